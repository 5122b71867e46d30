// Stand-in for the crypto library's AES-GCM output variants.
package unnamed;

public enum GcmVariant {
    SUPPORTED
}
