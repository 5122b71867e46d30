// Stand-in for the camera library's readable config: options are read from its config.
package unnamed;

public interface ReadableConfig {
    Config getConfig();

    int getInputFormat();

    default Object retrieveOption(Object key) {
        return getConfig().retrieveOption(key);
    }
}
