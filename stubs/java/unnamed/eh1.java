// Stand-in for the camera library's opened camera: a marker type, no members are used.
package unnamed;

public interface eh1 {
}
