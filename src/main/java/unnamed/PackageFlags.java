/*
 * Supplies ApplicationInfoFlags with no flags set.
 */
package unnamed;

import android.content.pm.PackageManager;

public abstract class PackageFlags {
    public static PackageManager.ApplicationInfoFlags defaults() {
        return PackageManager.ApplicationInfoFlags.of(0);
    }
}
