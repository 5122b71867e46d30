package unnamed;

public abstract class ly0 {
    /** Reports a late-initialized property read before it was set. */
    public static void E(String property) {
        throw new IllegalStateException("lateinit property " + property + " has not been initialized");
    }
}
