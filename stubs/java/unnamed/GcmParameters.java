// Stand-in for the crypto library's AES-GCM parameters.
package unnamed;

/**
 * Stores AES-GCM key, IV and tag sizes.
 */
public final class GcmParameters {
    public final int keySize;
    public final int ivSize;
    public final int tagSize;
    public final GcmVariant variant;

    public GcmParameters(int keySize, int ivSize, int tagSize, GcmVariant variant) {
        this.keySize = keySize;
        this.ivSize = ivSize;
        this.tagSize = tagSize;
        this.variant = variant;
    }
}
