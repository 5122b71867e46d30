/*
 * Forwards image queries to a wrapped image handle and adds close listeners. close closes the
 * delegate first and then notifies each registered listener, passing this proxy. addListener and
 * close share a lock around the listener set.
 */
package unnamed;

import android.media.Image;

import java.util.HashSet;
import java.util.Iterator;

public abstract class ForwardingImageProxy implements ImageHandle {
    public final ImageHandle delegate;
    /**
     * Because this is a set, a listener added twice is still notified only once per close.
     */
    public final HashSet listeners = new HashSet();
    public final Object lock = new Object();

    public ForwardingImageProxy(ImageHandle delegate) {
        this.delegate = delegate;
    }

    @Override
    public void close() {
        try {
            this.delegate.close();
            HashSet snapshot;
            synchronized(this.lock) {
                // The copy is taken under the lock and iterated outside it. Callbacks therefore
                // run without the lock held, and a callback that calls addListener does not
                // disturb the iteration.
                snapshot = new HashSet(this.listeners);
            }

            Iterator iterator = snapshot.iterator();
            while (iterator.hasNext()) {
                ((ImageCloseListener)iterator.next()).onImageClosed(this);
            }
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, propagates unchanged. A failure in
            // delegate.close skips every listener, and a listener that throws stops the ones after
            // it.
            throw rethrow(thrown);
        }

    }

    @Override
    public final Image getImage() {
        return this.delegate.getImage();
    }

    @Override
    public int getWidth() {
        return this.delegate.getWidth();
    }

    @Override
    public int getHeight() {
        return this.delegate.getHeight();
    }

    @Override
    public ImagePlane[] getPlanes() {
        return this.delegate.getPlanes();
    }

    @Override
    public final int getFormat() {
        return this.delegate.getFormat();
    }

    @Override
    public ImageMetadata getImageInfo() {
        return this.delegate.getImageInfo();
    }

    public final void addListener(ImageCloseListener listener) {
        synchronized(this.lock) {
            this.listeners.add(listener);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
