// Stand-in for the camera library's readable config: options are read from its config.
package unnamed;

public interface cc2 {
    kv r();

    int u();

    default Object f(Object key) {
        return r().f(key);
    }
}
