// Stand-in for the camera library's config: an option's value, or null when it is not set.
package unnamed;

public interface Config {
    Object retrieveOption(Object key);
}
