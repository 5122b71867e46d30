package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.draveto.draveto.EnforcementService;

/**
 * Starts EnforcementService. From Android O a start from the background has to be a
 * foreground-service start; EnforcementService goes foreground in its onCreate.
 */
public abstract class EnforcementLauncher {
    public static void start(Context context) {
        Intent intent = new Intent(context, EnforcementService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }
}
