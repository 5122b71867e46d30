/*
 * Supplies ResolveInfoFlags with no flags set.
 */
package unnamed;

import android.content.pm.PackageManager;

public abstract class ResolveFlagsCompat {
    public static PackageManager.ResolveInfoFlags noFlags() {
        return PackageManager.ResolveInfoFlags.of(0);
    }
}
