// Stand-in for the crypto library's AES-GCM seal: ciphertext and 16-byte tag after
// ciphertextOffset free bytes.
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals plaintext with AES-GCM under a 16- or 32-byte key, returning ciphertext and 128-bit tag
 * after ciphertextOffset zero bytes.
 */
public final class AeadCipherCore {
    private final SecretKeySpec key;

    public AeadCipherCore(byte[] key) throws InvalidAlgorithmParameterException {
        KeySizeChecks.validateAesKeySize(key.length);
        this.key = new SecretKeySpec(key, "AES");
    }

    public byte[] process(byte[] nonce, byte[] plaintext, int ciphertextOffset, byte[] associatedData)
            throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        Cipher cipher = AesGcmCiphers.newCipher();
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
        if (associatedData != null) {
            cipher.updateAAD(associatedData);
        }
        byte[] sealed = cipher.doFinal(plaintext);
        byte[] out = new byte[ciphertextOffset + sealed.length];
        System.arraycopy(sealed, 0, out, ciphertextOffset, sealed.length);
        return out;
    }
}
