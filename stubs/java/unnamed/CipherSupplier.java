// Stand-in for the crypto library's cipher factory: one AES/GCM/NoPadding Cipher per thread.
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class CipherSupplier extends ThreadLocal<Cipher> {
    @Override
    protected Cipher initialValue() {
        try {
            return Cipher.getInstance("AES/GCM/NoPadding");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
