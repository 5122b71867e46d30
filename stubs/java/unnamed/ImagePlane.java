// Stand-in for the camera library's image plane: a marker type, no members are used.
package unnamed;

public interface ImagePlane {
}
