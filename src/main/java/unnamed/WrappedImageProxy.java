package unnamed;

public final class WrappedImageProxy extends ForwardingImageProxy {
    /**
     * Adds nothing to ForwardingImageProxy and passes the source straight up.
     */
    public WrappedImageProxy(ImageHandle source) {
        super(source);
    }
}
