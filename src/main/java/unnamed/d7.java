package unnamed;

import java.io.Closeable;

public abstract class d7 {
    /** Closes the resource after a failure; a failure to close is added to it as suppressed. */
    public static void l(Closeable closeable, Throwable failure) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            failure.addSuppressed(closeFailure);
        }
    }
}
