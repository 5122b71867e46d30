// Stand-in for the crypto library's primitive that decrypts a buffer holding its IV.
package unnamed;

import java.security.GeneralSecurityException;

public interface CipherPrimitive {
    byte[] decrypt(int offset, byte[] key, byte[] ciphertext) throws GeneralSecurityException;
}
