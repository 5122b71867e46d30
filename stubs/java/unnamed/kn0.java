// Stand-in for a Kotlin runtime marker interface: a marker type, no members are used.
package unnamed;

public interface kn0 {
}
