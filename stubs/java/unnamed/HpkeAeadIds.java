// Stand-in for the crypto library's HPKE constants: the AEAD ids of RFC 9180.
package unnamed;

public abstract class HpkeAeadIds {
    public static final byte[] AES_128_GCM = {0x00, 0x01};
    public static final byte[] AES_256_GCM = {0x00, 0x02};
}
