package unnamed;

import android.content.Context;
import android.content.Intent;

import com.draveto.draveto.LockActivity;

/**
 * Work posted to the main looper. Kind 1 brings up the lock screen unless one is already up;
 * kind 2 runs the lock decision again for the foreground app.
 */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 1) {
            if (LockActivity.current == null) {
                Intent intent = new Intent(this.context, LockActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            }
        } else {
            LockPolicy.onPackageChanged(this.context, LockPolicy.getForegroundPackage(this.context));
        }
    }
}
