// Stand-in for the camera library's image info: a marker type, no members are used.
package unnamed;

public interface ImageMetadata {
}
