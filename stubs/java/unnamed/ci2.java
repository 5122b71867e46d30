// Stand-in for a camera library config interface: a marker type, no members are used.
package unnamed;

public interface ci2 {
}
