package io.flutter.plugins.firebase.auth;

import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ArrayLists;

final class GeneratedAndroidFirebaseAuthPigeonUtils {
    private GeneratedAndroidFirebaseAuthPigeonUtils() {
    }

    /**
     * A success reply is a one-element list holding the result, which may be null.
     */
    public final List<Object> wrapResult(Object result) {
        return ArrayLists.listOf(result);
    }

    /**
     * An error reply is a three-element list of code, message and details. A FlutterError supplies
     * its own fields. Any other throwable gives its simple class name, its toString(), and its
     * cause plus stack trace as details.
     */
    public final List<Object> wrapError(Throwable exception) {
        if (exception instanceof FlutterError) {
            FlutterError error = (FlutterError) exception;
            return ArrayLists.listOf(error.getCode(), error.getMessage(), error.getDetails());
        } else {
            List result = ArrayLists.listOf(exception.getClass().getSimpleName(), exception.toString(), "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
            return result;
        }
    }

    /**
     * Structural equality. Primitive arrays compare by content. Object arrays, lists and maps
     * recurse. Doubles and floats use the normalized comparisons below. Two nulls are equal;
     * exactly one null is not.
     */
    public final boolean deepEquals(Object a, Object b) {
        if (a == b) {
            return true;
        } else if (a != null && b != null) {
            if (a instanceof byte[] && b instanceof byte[]) {
                 return Arrays.equals((byte[])a, (byte[])b);
            } else if (a instanceof int[] && b instanceof int[]) {
                return Arrays.equals((int[]) a, (int[]) b);
            } else if (a instanceof long[] && b instanceof long[]) {
                 return Arrays.equals((long[])a, (long[])b);
            } else if (a instanceof double[] && b instanceof double[]) {
                 // Elements are compared with doubleEquals, so -0.0 matches 0.0, unlike
                 // Arrays.equals(double[]).
                 if (((double[])a).length != ((double[])b).length) {
                     return false;
                 } else {
                     int length = ((double[])a).length;
                     int i = 0;

                     for(int end = length; i < end; ++i) {
                          if (!this.doubleEquals(((double[])a)[i], ((double[])b)[i])) {
                              return false;
                          }
                     }

                     return true;
                 }
            } else if (a instanceof float[] && b instanceof float[]) {
                if (((float[])a).length != ((float[])b).length) {
                    return false;
                } else {
                    int length = ((float[])a).length;
                    int i = 0;

                    for(int end = length; i < end; ++i) {
                         if (!this.floatEquals(((float[])a)[i], ((float[])b)[i])) {
                              return false;
                         }
                    }

                    return true;
                }
            } else if (a instanceof Object[] && b instanceof Object[]) {
                 // Elements recurse, so nested arrays also compare by content.
                 if (((Object[])a).length != ((Object[])b).length) {
                     return false;
                 } else {
                     int length = ((Object[])a).length;

                     for(int i = 0; i < length; ++i) {
                          if (!this.deepEquals(((Object[])a)[i], ((Object[])b)[i])) {
                              return false;
                          }
                     }

                     return true;
                 }
            } else {
                boolean result;
                // Lists are compared in order. A List paired with a non-List falls through to the
                // later branches and, at the end, to equals.
                if (a instanceof List && b instanceof List) {
                    if (((List)a).size() != ((List)b).size()) {
                        return false;
                    } else {
                        result = true;
                        Iterator itrA = ((List)a).iterator();
                        Iterator itrB = ((List)b).iterator();

                        while (itrA.hasNext() && itrB.hasNext()) {
                            boolean equal = this.deepEquals(itrA.next(), itrB.next());
                            if (!equal) {
                                result = false;
                                break;
                            }
                        }

                        return result;
                    }
                } else if (a instanceof Map && b instanceof Map) {
                    // The maps are equal when sizes match and each key of a finds an equal key in
                    // b holding an equal value. Keys are matched by scanning b with deepEquals, so
                    // array keys match by content. The cost is quadratic in map size.
                    if (((Map)a).size() != ((Map)b).size()) {
                        return false;
                    } else {
                        for (Map.Entry entry : (Set<Map.Entry>) ((Map) a).entrySet()) {
                            Object key = entry.getKey();
                            Iterator itrB = ((Map) b).entrySet().iterator();

                            // The first entry of b with an equal key must also have an equal value.
                            while (true) {
                                if (itrB.hasNext()) {
                                    Map.Entry other = (Map.Entry) itrB.next();
                                    if (!this.deepEquals(key, other.getKey())) {
                                        continue;
                                    }
                                    if (this.deepEquals(entry.getValue(), other.getValue())) {
                                        break;
                                    }
                                }
                                // This is reached when b is exhausted, or when the first matching
                                // key holds a different value.
                                return false;
                            }
                        }
                        result = true;
                        return result;
                    }
                } else if (a instanceof Double && b instanceof Double) {
                    // A Double paired with a Float reaches equals and is never equal here.
                    return this.doubleEquals(((Number) a).doubleValue(), ((Number) b).doubleValue());
                } else if (a instanceof Float && b instanceof Float) {
                    return this.floatEquals(((Number) a).floatValue(), ((Number) b).floatValue());
                } else {
                    return a.equals(b);
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Values that deepEquals treats as equal get the same hash, for example 0.0 and -0.0, or two
     * byte arrays with equal content. Null hashes to 0.
     */
    public final int deepHash(Object value) {
        if (value == null) {
            return 0;
        } else {
            if (value instanceof byte[]) {
                return Arrays.hashCode((byte[]) value);
            } else if (value instanceof int[]) {
                return Arrays.hashCode((int[]) value);
            } else if (value instanceof long[]) {
                return Arrays.hashCode((long[]) value);
            } else if (value instanceof double[]) {

                // This is the same 31-based fold as Arrays.hashCode, but each element goes through
                // doubleHash, so zeros of either sign hash alike. For example, {1.0} gives 31 +
                // doubleHash(1.0).
                int hash = 1;
                double[] values = (double[]) value;
                int length = values.length;

                for (int i = 0; i < length; ++i) {
                    double it = values[i];
                    hash = hash * 31 + this.doubleHash(it);
                }

                return hash;
            } else if (value instanceof float[]) {
                int hash = 1;
                float[] values = (float[]) value;
                int length = values.length;

                for (int i = 0; i < length; ++i) {
                    float it = values[i];
                    hash = hash * 31 + this.floatHash(it);
                }

                return hash;
            } else if (value instanceof Object[]) {
                Object[] values = (Object[]) value;

                int hash = 1;
                for (Object o : values) {
                    hash = hash * 31 + this.deepHash(o);
                }
                return hash;
            } else if (value instanceof List) {
                int hash = 1;
                Iterable items = (Iterable) value;
                Iterator iterator = items.iterator();

                while (iterator.hasNext()) {
                    Object it = iterator.next();
                    hash = hash * 31 + this.deepHash(it);
                }

                return hash;
            } else if (value instanceof Map) {
                // Entry hashes are summed, so the result does not depend on iteration order. Each
                // entry adds valueHash XOR (keyHash * 31), and int overflow simply wraps.
                int hash = 0;
                Iterable entries = (Iterable) ((Map) value).entrySet();
                Iterator iterator = entries.iterator();

                while (iterator.hasNext()) {
                    Object it = iterator.next();
                    int keyHash = this.deepHash(((Map.Entry) it).getKey()) * 31;
                    hash += this.deepHash(((Map.Entry) it).getValue()) ^ keyHash;
                }

                return hash;
            } else if (value instanceof Double) {
                return this.doubleHash(((Number) value).doubleValue());
            } else {
                return value instanceof Float ? this.floatHash(((Number) value).floatValue()) : value.hashCode();
            }
        }
    }

    public final boolean doubleEquals(double a, double b) {
        // -0.0 == 0.0 is already true. NaN never equals itself, so NaN needs the separate check.
        double normalizedA = a == 0.0 ? 0.0 : a;
        double normalizedB = b == 0.0 ? 0.0 : b;
        return normalizedA == normalizedB || Double.isNaN(a) && Double.isNaN(b);
    }

    public final int doubleHash(double d) {
        double normalized = d == 0.0 ? 0.0 : d;
        // Normalizing first gives both zeros one bit pattern, and doubleToLongBits collapses all
        // NaNs to one value. Folding the high and low halves matches Double.hashCode. For example,
        // 1.0 has bits 0x3FF0000000000000, which folds to 0x3FF00000.
        long longValue = Double.doubleToLongBits(normalized);
        return (int) (longValue ^ longValue >>> 32);
    }

    public final boolean floatEquals(float a, float b) {
        float normalizedA = a == 0.0F ? 0.0F : a;
        float normalizedB = b == 0.0F ? 0.0F : b;
        return normalizedA == normalizedB || Float.isNaN(normalizedA) && Float.isNaN(normalizedB);
    }

    public final int floatHash(float f) {
        float normalized = f == 0.0F ? 0.0F : f;
        // floatToIntBits gives every NaN one pattern, so floats that floatEquals treats as equal
        // hash alike.
        return Float.floatToIntBits(normalized);
    }

    /**
     * A stateless singleton; the constructor is private.
     */
    public static final GeneratedAndroidFirebaseAuthPigeonUtils INSTANCE = new GeneratedAndroidFirebaseAuthPigeonUtils();
}
