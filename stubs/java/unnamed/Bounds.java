// Stand-in for the window library's bounds: a marker type, no members are used.
package unnamed;

public interface Bounds {
}
