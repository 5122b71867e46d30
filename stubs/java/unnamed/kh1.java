// Stand-in for the camera library's options bundle: a config backed by a map.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class kh1 implements kv {
    public final Map<Object, Object> options = new HashMap<>();

    @Override
    public Object f(Object key) {
        return options.get(key);
    }
}
