// Stand-in for a listener of the window library: told an activity's window token once its view is
// attached.
package unnamed;

import android.app.Activity;
import android.os.IBinder;

public interface WindowTokenListener {
    void onWindowToken(IBinder token, Activity activity);
}
