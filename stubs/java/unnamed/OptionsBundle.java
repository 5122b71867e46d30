// Stand-in for the camera library's options bundle: a config backed by a map.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class OptionsBundle implements Config {
    public final Map<Object, Object> options = new HashMap<>();

    @Override
    public Object retrieveOption(Object key) {
        return options.get(key);
    }
}
