/*
 * Writes the full policy to the draveto_policy preferences in a single edit.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;

/** Stores the policy in force under the keys that LockPolicy reads. */
public abstract class Notifier {
    /**
     * Both lists are copied into sets, so duplicates collapse. Because of apply, later reads of
     * the same preferences in this process see the new values at once.
     */
    public static void update(Context context, boolean locked, List blocked, List allowed, int version,
            long grantEndMs) {
        context.getApplicationContext().getSharedPreferences("draveto_policy", Context.MODE_PRIVATE).edit()
                .putBoolean("lock_except", locked)
                .putStringSet("blocked", new LinkedHashSet<String>(blocked))
                .putStringSet("allowed", new LinkedHashSet<String>(allowed))
                .putInt("policy_version", version)
                .putLong("grant_until_ms", grantEndMs)
                .apply();
    }
}
