// Stand-in for the Play services module loader's version source.
package unnamed;

import android.content.Context;

public interface VersionProvider {
    int getPolicy(Context context, String module, boolean flag);

    int getVersion(Context context, String module);
}
