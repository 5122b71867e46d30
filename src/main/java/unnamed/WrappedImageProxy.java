package unnamed;

public final class WrappedImageProxy extends ForwardingBase {
    /**
     * Adds nothing to ForwardingBase and passes the source straight up.
     */
    public WrappedImageProxy(ForwardingSource source) {
        super(source);
    }
}
