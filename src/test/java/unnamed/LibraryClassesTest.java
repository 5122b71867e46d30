/*
 * Unit tests for a range of library classes: semantic versions, camera ids, array intersection,
 * and FirebaseVersionKey in its version-string, AES-GCM and HPKE-id forms. They also cover a
 * forwarding image proxy with close listeners, a parcelable with no fields, a cache-source task, a
 * filtering operator, and equality of snapshot and window-metrics value types. Each test builds
 * its inputs in place, using small stub types where an interface is needed. Outputs are checked
 * against literal values or, for encryption, against javax.crypto.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.Image;
import android.os.Parcel;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryClassesTest {
    @Test
    public void semanticVersionsOrderByNumbersAndPrintTheirPreRelease() {
        SemanticVersion beta = new SemanticVersion(1, 2, 3, "beta");
        // Parts compare as numbers, so 1.10.0 ranks above 1.9.99.
        assertTrue(new SemanticVersion(1, 10, 0, "").compareTo(new SemanticVersion(1, 9, 99, "")) > 0);
        // A patch of 4_000_000 does not spill into the minor part, so 0.0.4000000 still ranks
        // below 0.1.0.
        assertTrue(new SemanticVersion(0, 0, 4_000_000, "").compareTo(new SemanticVersion(0, 1, 0, "")) < 0);
        // The pre-release tag is ignored by compareTo and equals but printed by toString.
        assertEquals(0, beta.compareTo(new SemanticVersion(1, 2, 3, "")));
        assertEquals(new SemanticVersion(1, 2, 3, ""), beta);
        assertEquals(507473, beta.hashCode());
        assertEquals("1.2.3-beta", beta.toString());
        assertEquals("0.1.0", SemanticVersion.BASE_VERSION.toString());
    }

    @Test
    public void cameraIdsMustNotBeBlankAndPrintWithTheirPrefix() {
        // A non-blank id passes, while null, empty and whitespace-only ids each throw with the
        // same message.
        CameraId.validate("0");
        for (String blank : new String[] {null, "", " \t"}) {
            assertEquals("CameraId cannot be null or blank!",
                    assertThrows(IllegalArgumentException.class, () -> CameraId.validate(blank)).getMessage());
        }
        assertEquals("CameraId-0", new CameraId("0").toString());
        assertEquals(new CameraId("1"), new CameraId("1"));
        assertEquals(new CameraId("1").hashCode(), new CameraId("1").hashCode());
        assertNotEquals(new CameraId("1"), new CameraId("2"));
    }

    @Test
    public void intersectKeepsTheFirstArraysOrderAndRepeats() {
        // The result keeps the first array's elements that also occur in the second, in
        // first-array order and with repeats: "a" twice, then "c"; "b" is dropped.
        Object[] both = ArrayUtils.intersect(new Object[] {"a", "b", "a", "c"}, new Object[] {"c", "a"});
        assertArrayEquals(new String[] {"a", "a", "c"}, both);
        // The result is a String[] even though both inputs are typed Object[].
        assertTrue(both instanceof String[]);
    }

    @Test
    public void versionCodesComeFromTheFirstThreeParts() {
        // The first three parts become major * 1_000_000 + minor * 1_000 + patch, so 1.2.3 gives
        // 1_000_000 + 2_000 + 3 = 1002003; the fourth part is ignored.
        assertEquals(1002003, new FirebaseVersionKey("1.2.3.4").getVersion(null, "m"));
        // A lone "7" yields 7, while "1.2", "1.x.3" and the forFirebaseAuth instance yield -1.
        assertEquals(7, new FirebaseVersionKey("7").getKeySize());
        assertEquals(-1, new FirebaseVersionKey("1.2").getKeySize());
        assertEquals(-1, new FirebaseVersionKey("1.x.3").getKeySize());
        assertEquals(-1, FirebaseVersionKey.forFirebaseAuth().getKeySize());
    }

    @Test
    public void aesGcmMatchesJavaxCryptoAndChecksItsParameters() throws Exception {
        // The same fixed non-zero key and IV feed both javax.crypto and FirebaseVersionKey, so
        // their outputs can be compared byte for byte.
        byte[] key = new byte[16];
        byte[] iv = new byte[12];
        Arrays.fill(key, (byte) 7);
        Arrays.fill(iv, (byte) 3);
        byte[] plaintext = "twelve bytes".getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        // Two bytes of associated data are covered by the tag.
        cipher.updateAAD(new byte[] {1, 2});
        byte[] sealed = cipher.doFinal(plaintext);

        FirebaseVersionKey aead = new FirebaseVersionKey(16);
        // The argument 2 leaves two leading bytes in the output; after them, the output must equal
        // javax.crypto's ciphertext plus tag.
        byte[] out = aead.encrypt(key, iv, plaintext, 2, new byte[] {1, 2});
        assertArrayEquals(sealed, Arrays.copyOfRange(out, 2, out.length));
        // A 32-byte key is rejected by the instance built for 16, and 24 is not accepted as a size
        // at all.
        assertThrows(InvalidAlgorithmParameterException.class, () -> aead.encrypt(new byte[32], iv, plaintext, 0, null));
        assertThrows(InvalidAlgorithmParameterException.class, () -> new FirebaseVersionKey(24));

        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, new byte[12]));
        // Layout read by decrypt(1, ...): 1 leading byte, a 12-byte zero IV at 1..12, then 12
        // ciphertext bytes and a 16-byte tag at 13..40, 41 bytes in all.
        byte[] buffer = new byte[40 + 1];
        // 28 is 12 plaintext bytes plus the 16-byte tag, copied to offset 13 = 1 + 12.
        System.arraycopy(cipher.doFinal(plaintext), 0, buffer, 13, 28);
        assertArrayEquals(plaintext, aead.decrypt(1, key, buffer));
        // Flipping one bit of the last tag byte must make the tag check fail.
        buffer[40] ^= 1;
        assertThrows(AEADBadTagException.class, () -> aead.decrypt(1, key, buffer));
        // Starting at 14 leaves 41 - 14 = 27 bytes, fewer than a 12-byte IV plus a 16-byte tag.
        assertThrows(GeneralSecurityException.class, () -> aead.decrypt(14, key, buffer));
        // A key of the wrong length is also rejected at decryption.
        assertThrows(GeneralSecurityException.class, () -> aead.decrypt(1, new byte[32], buffer));

        // Built from GcmParameters, the instance reports the key size; setting the second argument
        // to 16, setting the third to 12, or passing a null variant each throws.
        assertEquals(16, new FirebaseVersionKey(new GcmParameters(16, 12, 16, GcmVariant.SUPPORTED)).getKeySize());
        assertThrows(GeneralSecurityException.class, () -> new FirebaseVersionKey(new GcmParameters(16, 16, 16, GcmVariant.SUPPORTED)));
        assertThrows(GeneralSecurityException.class, () -> new FirebaseVersionKey(new GcmParameters(16, 12, 12, GcmVariant.SUPPORTED)));
        assertThrows(GeneralSecurityException.class, () -> new FirebaseVersionKey(new GcmParameters(16, 12, 16, null)));
    }

    @Test
    public void hpkeAeadIdsAndGeneratorTargetIds() throws Exception {
        // Key size 16 gives AEAD id {0, 1} and 32 gives {0, 2}; an instance built from a version
        // string throws instead.
        assertArrayEquals(new byte[] {0, 1}, new FirebaseVersionKey(16).getAeadId());
        assertArrayEquals(new byte[] {0, 2}, new FirebaseVersionKey(32).getAeadId());
        assertThrows(GeneralSecurityException.class, () -> new FirebaseVersionKey("1.2.3").getAeadId());
        // With a first argument of 1, the value 5 is accepted and reported as the key size while 4
        // throws; a first argument of 2 fails with the reserved-bits message.
        assertEquals(5, new FirebaseVersionKey(1, 5).getKeySize());
        assertThrows(IllegalArgumentException.class, () -> new FirebaseVersionKey(1, 4));
        assertEquals("Generator ID 2 contains more than 1 reserved bits",
                assertThrows(IllegalArgumentException.class, () -> new FirebaseVersionKey(2, 0)).getMessage());
    }

    /** An image whose close is counted; it fails when told to. */
    private static final class CountingImage implements ImageHandle {
        /**
         * Counts every close call, including ones that throw.
         */
        int closes;
        boolean fail;

        @Override public void close() {
            closes++;
            if (fail) {
                throw new IllegalStateException("close failed");
            }
        }

        @Override public Image getImage() {
            return null;
        }

        @Override public int getWidth() {
            return 640;
        }

        @Override public int getHeight() {
            return 480;
        }

        @Override public ImagePlane[] getPlanes() {
            return new ImagePlane[2];
        }

        @Override public int getFormat() {
            return 35;
        }

        @Override public ImageMetadata getImageInfo() {
            return null;
        }
    }

    @Test
    public void forwardingImagesForwardAndTellListenersOnceClosed() {
        CountingImage image = new CountingImage();
        WrappedImageProxy proxy = new WrappedImageProxy(image);
        assertEquals(640, proxy.getWidth());
        assertEquals(480, proxy.getHeight());
        assertEquals(35, proxy.getFormat());
        assertEquals(2, proxy.getPlanes().length);
        List<ImageHandle> closed = new ArrayList<>();
        ImageCloseListener listener = closed::add;
        // The same listener is added twice but must be told only once.
        proxy.addListener(listener);
        proxy.addListener(listener);
        proxy.close();
        // One close reaches the wrapped image once and notifies the listener once.
        assertEquals(1, image.closes);
        assertEquals(Arrays.asList(proxy), closed);
        image.fail = true;
        // A failing second close passes its exception through, and listeners are not told again.
        assertThrows(IllegalStateException.class, proxy::close);
        assertEquals(1, closed.size());
    }

    @Test
    public void emptySafeParcelableIsReadBackFromItsParcel() {
        Parcel parcel = Parcel.obtain();
        new EmptySafeParcelable().writeToParcel(parcel, 0);
        // The 99 written after the object shows that reading consumes exactly what writeToParcel
        // wrote, no more.
        parcel.writeInt(99);
        // Rewinds so reading starts at the beginning of the parcel.
        parcel.setDataPosition(0);
        assertTrue(EmptySafeParcelable.CREATOR.createFromParcel(parcel) instanceof EmptySafeParcelable);
        assertEquals(99, parcel.readInt());
        parcel.recycle();
    }

    /**
     * Minimal snapshot stub with fixed existence and cache origin.
     */
    private static DocumentSnapshotResult document(boolean exists, boolean fromCache) {
        return new DocumentSnapshotResult() {
            @Override public boolean exists() {
                return exists;
            }

            @Override public boolean isFromCache() {
                return fromCache;
            }
        };
    }

    @Test
    public void aDocumentMissingFromTheCacheFailsAsUnavailable() throws Exception {
        CacheSourceTask task = new CacheSourceTask();
        DocumentSnapshotResult found = document(true, true);
        // A document that exists is returned as the same object.
        assertSame(found, task.then(() -> found));
        // A missing document from the cache yields null; a missing document not from the cache
        // throws.
        assertNull(task.then(() -> document(false, true)));
        CacheMissException miss = assertThrows(CacheMissException.class, () -> task.then(() -> document(false, false)));
        // The thrown exception carries the UNAVAILABLE code.
        assertEquals(FirestoreErrorCode.UNAVAILABLE, miss.code);
    }

    /**
     * Three distinct stub instances used as input entries; IS_YES tells them apart only by
     * identity.
     */
    private static final zc1 YES = new zc1() { };
    private static final zc1 NO = new zc1() { };
    private static final zc1 NONE = new zc1() { };

    /**
     * Condition named "isYes": c yields a function that gives null for NONE and otherwise a value
     * that is true only for YES.
     */
    private static final ua0 IS_YES = new ua0() {
        @Override public tm0 c(bv1 scope) {
            return document -> (e90) () -> document == NONE ? null : (ck2) () -> document == YES;
        }

        @Override public ck2 e(u71 scope) {
            return () -> true;
        }

        @Override public String a() {
            return "isYes";
        }
    };

    @Test
    public void whereKeepsTheMatchingSnapshotsInOrder() {
        WhereOperator where = new WhereOperator(IS_YES, new wx0("opts"));
        // Only the YES entries survive, in input order; NO fails the condition and NONE yields no
        // value.
        assertEquals(Arrays.asList(YES, YES), where.c(null, Arrays.asList(YES, NO, NONE, YES)));
        // The description wraps the condition's name.
        assertEquals("where(isYes)", where.b());
        assertEquals(1, where.a(null).a.size());
        // Operators with the same condition and options built from the same text are equal and
        // hash alike, while different option text makes them differ.
        assertEquals(where, new WhereOperator(IS_YES, new wx0("opts")));
        assertEquals(where.hashCode(), new WhereOperator(IS_YES, new wx0("opts")).hashCode());
        assertNotEquals(where, new WhereOperator(IS_YES, new wx0("other")));
    }

    @Test
    public void snapshotsAndWindowMetricsAreEqualByTheirFields() {
        Query query = new Query() { };
        DocumentSet documents = new DocumentSet() { };
        ViewSnapshot snapshot = new ViewSnapshot(query, documents, documents, new ArrayList(), true,
                new ImmutableSortedSet(new HashSet<>(Arrays.asList("k"))), false, false, true);
        ViewSnapshot same = new ViewSnapshot(query, documents, documents, new ArrayList(), true,
                new ImmutableSortedSet(new HashSet<>(Arrays.asList("k"))), false, false, true);
        // Two snapshots built from the same query, documents, separate but equal key sets and the
        // same flags are equal and hash alike.
        assertEquals(snapshot, same);
        assertEquals(snapshot.hashCode(), same.hashCode());
        // Changing only the last flag breaks equality.
        assertNotEquals(snapshot, new ViewSnapshot(query, documents, documents, new ArrayList(), true,
                new ImmutableSortedSet(new HashSet<>(Arrays.asList("k"))), false, false, false));
        // An empty key set in place of {"k"} also breaks equality, so the set is compared by
        // content.
        assertNotEquals(snapshot, new ViewSnapshot(query, documents, documents, new ArrayList(), true,
                new ImmutableSortedSet(new HashSet<>()), false, false, true));

        Bounds bounds = new Bounds() { };
        WindowInsetsCompat insets = new WindowInsetsCompat() { };
        // Window metrics compare their bounds and insets; a different insets instance makes them
        // differ, and equals(null) is false.
        assertEquals(new WindowMetrics(bounds, insets), new WindowMetrics(bounds, insets));
        assertEquals(new WindowMetrics(bounds, insets).hashCode(), new WindowMetrics(bounds, insets).hashCode());
        assertNotEquals(new WindowMetrics(bounds, insets), new WindowMetrics(bounds, new WindowInsetsCompat() { }));
        assertFalse(new WindowMetrics(bounds, insets).equals(null));
    }
}
