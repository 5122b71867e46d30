// Stand-in for the crypto library's HPKE AEAD interface.
package unnamed;

import java.security.GeneralSecurityException;

public interface HpkeAead {
    byte[] encrypt(byte[] key, byte[] nonce, byte[] plaintext, int ciphertextOffset, byte[] associatedData)
            throws GeneralSecurityException;

    byte[] getAeadId();

    int getKeySize();
}
