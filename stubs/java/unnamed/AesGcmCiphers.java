// Stand-in for the crypto library's AES-GCM helpers, through javax.crypto: 16-byte tags.
package unnamed;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

public abstract class AesGcmCiphers {
    public static final CipherSupplier supplier = new CipherSupplier();

    /** The IV is length bytes of buffer from offset. */
    public static AlgorithmParameterSpec parameterSpec(byte[] buffer, int offset, int length) {
        return new GCMParameterSpec(128, buffer, offset, length);
    }

    public static Cipher newCipher() {
        return supplier.get();
    }
}
