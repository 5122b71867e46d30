// Stand-in for a request key of the Firebase libraries: a marker type, no members are used.
package unnamed;

public interface RequestKey {
}
