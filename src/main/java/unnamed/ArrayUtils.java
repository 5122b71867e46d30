/*
 * Holds shared constants and an intersection helper that keeps, for each element of the first
 * array, the first equal element found in the second array, in first-array order.
 */
package unnamed;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.ArrayList;

public abstract class ArrayUtils {
    public static final String[] EMPTY_STRING_ARRAY = new String[0];
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static Object[] intersect(Object[] first, Object[] second) {
        ArrayList matches = new ArrayList();
        int firstLength = first.length;
        int i;
        for(i = 0; i < firstLength; ++i) {
            Object item = first[i];
            int secondLength = second.length;
            int j;
            for(j = 0; true; ++j) {
                if(j >= secondLength) {
                    break;
                }

                Object candidate = second[j];
                if(item.equals(candidate)) {
                    matches.add(candidate);
                    break;
                }
            }
        }

        // Every match must be a String because the result array has String as its component type.
        // A value repeated in first is matched again, so {"a","a"} against {"a"} gives {"a","a"}.
        return matches.toArray(((Object[])Array.newInstance(String.class, matches.size())));
    }
}
