/*
 * Serves several roles through the single int field keySize, whose meaning depends on the
 * constructor. It can hold a library version code parsed from a dotted string, an AES key length
 * in bytes used for AES-GCM decryption and HPKE AEAD ids, or a target id checked against a
 * generator id. The variant field records which constructor ran. decrypt, encrypt and getAeadId
 * compare key lengths against keySize, so they give meaningful results only on an instance built
 * with a key length.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public final class FirebaseVersionKey implements CipherPrimitive, HpkeAead, VersionProvider {
   public int keySize;
   public final int variant;

   public FirebaseVersionKey(String version) {
      this.variant = 4;
      int code;

      try {
         List parts = VersionSplitter.getInstance().split(version);
         // A single part is parsed as a plain integer, so "42" gives 42. Three or more parts are
         // packed as major*1000000+minor*1000+patch, so "21.3.0" gives 21003000 and parts past the
         // third are ignored. Exactly two parts give -1.
         if(parts.size() == 1) {
            code = Integer.parseInt(version);
         } else if(parts.size() >= 3) {
            code = Integer.parseInt((String)parts.get(0)) * 1000000 + Integer.parseInt((String)parts.get(1)) * 1000 + Integer.parseInt((String)parts.get(2));
         } else {
            code = -1;
         }
      } catch (IllegalArgumentException e) {
         // NumberFormatException is an IllegalArgumentException, so a non-numeric part lands here
         // and yields -1. The debug message is logged only when the tag is loggable at level 3,
         // Log.DEBUG.
         if(Log.isLoggable("LibraryVersionContainer", 3)) {
            Object[] args = new Object[]{version, e};
            Log.d("LibraryVersionContainer", String.format("Version code parsing failed for: %s with exception %s.", args));
         }

         code = -1;
      }

      this.keySize = code;
   }

   public static FirebaseVersionKey forFirebaseAuth() {
      String version = LibraryVersionRegistry.instance.getVersion("firebase-auth");
      // An empty version or "UNKNOWN" is replaced with "-1", which parses as a single part to code
      // -1.
      return new FirebaseVersionKey(TextUtils.isEmpty(version) || version.equals("UNKNOWN") ? "-1" : version);
   }

   @Override
   public final byte[] decrypt(int offset, byte[] key, byte[] ciphertext) throws InvalidAlgorithmParameterException,
           InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
      // The checks run in order: a ciphertext shorter than offset, then a key length other than
      // keySize, then a ciphertext with no room after offset for a 12-byte IV and a 16-byte tag.
      if(ciphertext.length < offset) {
         SecurityFailures.raise("ciphertext too short");
         return null;
      } else if(key.length != this.keySize) {
         SecurityFailures.raise("invalid key size");
         return null;
      } else {
         CipherSupplier supplier = AesGcmCiphers.supplier;
         KeySizeChecks.validateAesKeySize(key.length);
         SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
         // 12-byte IV and 16-byte tag around the ciphertext
         if(ciphertext.length < offset + 28) {
            SecurityFailures.raise("ciphertext too short");
            return null;
         } else {
            // The IV is the 12 bytes starting at offset, and mode 2 is Cipher.DECRYPT_MODE.
            // Everything after the IV, tag included, goes to doFinal, so offset 0 with 60 bytes
            // passes 48 bytes.
            AlgorithmParameterSpec params = AesGcmCiphers.parameterSpec(ciphertext, offset, 12);
            Cipher cipher = AesGcmCiphers.newCipher();
            cipher.init(2, keySpec, params);
            return cipher.doFinal(ciphertext, offset + 12, ciphertext.length - offset - 12);
         }
      }
   }

   @Override
   public final byte[] encrypt(byte[] key, byte[] first, byte[] second, int position, byte[] third)
           throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
           IllegalBlockSizeException {
      // Unlike decrypt, a wrong key length throws InvalidAlgorithmParameterException directly. The
      // sealing itself is done by AeadCipherCore built from the key.
      if(key.length != this.keySize) {
         throw new InvalidAlgorithmParameterException(Concat.joinInt(key.length, "Unexpected key length: "));
      } else {
         return (new AeadCipherCore(key)).process(first, second, position, third);
      }
   }

   @Override
   public final byte[] getAeadId() {
      int size = this.keySize;
      byte[] aeadId;
      // A 16-byte key maps to the AES-128-GCM id and a 32-byte key to the AES-256-GCM id; any
      // other size is reported as a failure.
      if(size != 16) {
         if(size == 32) {
            aeadId = HpkeAeadIds.AES_256_GCM;
         } else {
            SecurityFailures.raise("Could not determine HPKE AEAD ID");
            aeadId = null;
         }
      } else {
         aeadId = HpkeAeadIds.AES_128_GCM;
      }

      return aeadId;
   }

   public final String describe() {
      return Concat.join("X", Integer.toString(this.keySize));
   }

   @Override
   public final int getKeySize() {
      // Both branches return keySize, so the variant never changes the result.
      switch (this.variant) {
         case 5:
            return this.keySize;
         default:
            return this.keySize;
      }
   }

   @Override
   public final int getPolicy(Context context, String module, boolean flag) {
      return 0;
   }

   @Override
   public final int getVersion(Context context, String module) {
      return this.keySize;
   }

   public FirebaseVersionKey(int keySize, int variant, byte marker) {
      this.variant = variant;
      this.keySize = keySize;
   }

   public FirebaseVersionKey(GcmParameters parameters) {
      this.variant = 6;
      // GCM parameters are accepted only with a 12-byte IV, a 16-byte tag and the supported
      // variant, checked in that order.
      if (parameters.ivSize != 12) {
         SecurityFailures.raise("invalid IV size");
         throw null;
      }
      if (parameters.tagSize != 16) {
         SecurityFailures.raise("invalid tag size");
         throw null;
      }
      if (parameters.variant != GcmVariant.SUPPORTED) {
         SecurityFailures.raise("invalid variant");
         throw null;
      }
      this.keySize = parameters.keySize;
   }

   public FirebaseVersionKey(int keySize) throws InvalidAlgorithmParameterException {
      this.variant = 5;
      // Only 16- and 32-byte AES keys are accepted, which are the two sizes getAeadId can map to
      // an id.
      if (keySize != 16 && keySize != 32) {
         throw new InvalidAlgorithmParameterException(Concat.joinInt(keySize, "Unsupported key length: "));
      }
      this.keySize = keySize;
   }

   public FirebaseVersionKey(int variant, byte marker) {
      // keySize is left at 0 by this constructor.
      this.variant = variant;
   }

   public FirebaseVersionKey(int generatorId, int targetId) {
      this.variant = 3;
      // The generator id must fit in one bit (0 or 1), and the target id's low bit must equal it.
      // For example, generator 1 accepts target 5 (5 & 1 = 1) but rejects target 4.
      SupportUtils.checkArgument("Generator ID %d contains more than %d reserved bits", (generatorId & 1) == generatorId, generatorId, 1);
      SupportUtils.checkArgument("Cannot supply target ID from different generator ID", (targetId & 1) == generatorId);
      this.keySize = targetId;
   }
}
