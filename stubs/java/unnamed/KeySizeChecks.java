// Stand-in for the crypto library's key checks: AES keys of 16 or 32 bytes.
package unnamed;

import java.security.InvalidAlgorithmParameterException;

public abstract class KeySizeChecks {
    public static void validateAesKeySize(int size) throws InvalidAlgorithmParameterException {
        if (size != 16 && size != 32) {
            throw new InvalidAlgorithmParameterException("invalid key size " + size + "; only 16 or 32 bytes");
        }
    }
}
