package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.draveto.draveto.LockActivity;

public abstract class LockScreens {
    /** Finishes the lock screen that is up, if any, on the main thread. */
    public static void dismiss() {
        LockActivity current = LockActivity.current;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(current::finishAndRemoveTask);
        }
    }
}
