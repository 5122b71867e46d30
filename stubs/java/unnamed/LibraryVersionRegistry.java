// Stand-in for the Firebase library version registry: a library's version is the "version"
// property of NAME.properties on the class path, else "UNKNOWN".
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class LibraryVersionRegistry {
    public static final LibraryVersionRegistry instance = new LibraryVersionRegistry();

    public String getVersion(String library) {
        try (InputStream in = LibraryVersionRegistry.class.getResourceAsStream("/" + library + ".properties")) {
            if (in != null) {
                Properties properties = new Properties();
                properties.load(in);
                return properties.getProperty("version", "UNKNOWN");
            }
        } catch (IOException e) {
            // an unreadable file is an unknown version
        }
        return "UNKNOWN";
    }
}
