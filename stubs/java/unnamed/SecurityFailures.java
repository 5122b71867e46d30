// Stand-in for the crypto library's failure helper: throws a GeneralSecurityException, undeclared.
package unnamed;

import java.security.GeneralSecurityException;

public abstract class SecurityFailures {
    public static void raise(String message) {
        throw SecurityFailures.<RuntimeException>rethrow(new GeneralSecurityException(message));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
