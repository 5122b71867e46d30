package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class s81 {
    /** A map of the pairs in their order; a later pair replaces an earlier one with the same key. */
    public static Map D(yi1[] pairs) {
        Map map = new LinkedHashMap<>();
        for (yi1 pair : pairs) {
            map.put(pair.a, pair.b);
        }
        return map;
    }
}
