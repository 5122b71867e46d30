// Stand-in for a camera library state holder: a marker type, no members are used.
package unnamed;

public interface yl1 {
}
