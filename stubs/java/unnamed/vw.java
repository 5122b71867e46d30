// Stand-in for the Kotlin runtime's continuation: a marker type, no members are used.
package unnamed;

public interface vw {
}
