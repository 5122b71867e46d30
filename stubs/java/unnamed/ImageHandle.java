// Stand-in for the camera library's image proxy.
package unnamed;

import android.media.Image;

public interface ImageHandle extends AutoCloseable {
    @Override
    void close();

    Image getImage();

    int getWidth();

    int getHeight();

    ImagePlane[] getPlanes();

    int getFormat();

    ImageMetadata getImageInfo();
}
