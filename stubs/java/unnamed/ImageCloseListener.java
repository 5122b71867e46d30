// Stand-in for the camera library's listener of a closed image.
package unnamed;

public interface ImageCloseListener {
    void onImageClosed(ImageHandle image);
}
