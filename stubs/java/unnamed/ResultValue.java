// Stand-in for a result of the Firebase libraries: a marker type, no members are used.
package unnamed;

public interface ResultValue {
}
