/*
 * Unit tests for the Pigeon helper singleton of the Firebase Auth plugin. They cover how replies
 * and errors are wrapped into lists, how FlutterError's mask hides fields, and how deepEquals and
 * deepHash treat nested values. They also check how ActionCodeInfoOperation maps raw integer codes
 * back to its entries.
 */
package io.flutter.plugins.firebase.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PigeonUtilsTest {
    private final GeneratedAndroidFirebaseAuthPigeonUtils utils = GeneratedAndroidFirebaseAuthPigeonUtils.INSTANCE;

    @Test
    public void repliesWrapResultsAndErrors() {
        // A null result still becomes a one-element list, so the reply always has a slot to read.
        assertEquals(Collections.singletonList(null), utils.wrapResult(null));
        // A FlutterError is flattened into code, message and details, in that order.
        assertEquals(Arrays.asList("code", "message", 5), utils.wrapError(new FlutterError("code", "message", 5)));
        // Any other throwable becomes its simple class name, its toString() text, and a string
        // holding the cause and the stack trace.
        List<Object> error = utils.wrapError(new IllegalStateException("boom", new RuntimeException("root")));
        assertEquals("IllegalStateException", error.get(0));
        assertEquals("java.lang.IllegalStateException: boom", error.get(1));
        assertTrue(((String) error.get(2)).startsWith("Cause: java.lang.RuntimeException: root, Stacktrace: "));
    }

    @Test
    public void flutterErrorMaskDropsMessageAndDetails() {
        // With mask 6 the code stays readable but the message and details read null; with mask 2
        // below, only the message is hidden.
        FlutterError both = new FlutterError("c", "m", "d", 6, null);
        assertEquals("c", both.getCode());
        assertNull(both.getMessage());
        assertNull(both.getDetails());
        FlutterError messageOnly = new FlutterError("c", "m", "d", 2, null);
        assertNull(messageOnly.getMessage());
        assertEquals("d", messageOnly.getDetails());
    }

    @Test
    public void deepEqualsComparesContentAndDeepHashAgrees() {
        // These pairs must compare equal and hash alike. Arrays compare by content, -0.0 equals
        // 0.0, NaN equals NaN, and lists and maps whose elements or keys are arrays also count as
        // equal.
        Object[][] equal = {
            {new byte[] {1, 2}, new byte[] {1, 2}},
            {new double[] {-0.0, Double.NaN}, new double[] {0.0, Double.NaN}},
            {new float[] {-0.0f}, new float[] {0.0f}},
            {Arrays.asList(new int[] {1}, "x"), Arrays.asList(new int[] {1}, "x")},
            {map(new long[] {4}, new Object[] {1.0}), map(new long[] {4}, new Object[] {1.0})},
            {Double.NaN, Double.NaN},
        };
        for (Object[] pair : equal) {
            assertTrue(utils.deepEquals(pair[0], pair[1]));
            assertEquals(utils.deepHash(pair[0]), utils.deepHash(pair[1]));
        }
        // These pairs must differ: by length, by element order, by map value, by map key, a Double
        // against a Float of the same value, and null against a value.
        Object[][] different = {
            {new double[] {1.0}, new double[] {1.0, 2.0}},
            {Arrays.asList(1, 2), Arrays.asList(2, 1)},
            {map("k", 1), map("k", 2)},
            {map("k", 1), map("j", 1)},
            {1.0, 1.0f},
            {null, "x"},
        };
        for (Object[] pair : different) {
            assertFalse(utils.deepEquals(pair[0], pair[1]));
        }
        // The same two entries go into LinkedHashMaps in opposite orders, so deepHash must not
        // depend on iteration order.
        Map<Object, Object> ab = map("a", 1);
        ab.put("b", 2);
        Map<Object, Object> ba = map("b", 2);
        ba.put("a", 1);
        assertEquals(utils.deepHash(ab), utils.deepHash(ba));
        assertEquals(0, utils.deepHash(null));
    }

    /**
     * Uses a LinkedHashMap so insertion order is fixed and more entries can be added later.
     */
    private static Map<Object, Object> map(Object key, Object value) {
        Map<Object, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void operationsMapBackFromTheirRawCodes() {
        // Raw code 3 maps to RECOVER_EMAIL; 7 has no entry, so ofRaw returns null.
        assertEquals(ActionCodeInfoOperation.RECOVER_EMAIL, ActionCodeInfoOperation.Companion.ofRaw(3));
        assertNull(ActionCodeInfoOperation.Companion.ofRaw(7));
        assertEquals(Arrays.asList(ActionCodeInfoOperation.values()), ActionCodeInfoOperation.getEntries());
    }
}
