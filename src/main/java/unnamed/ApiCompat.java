package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Calls that exist only on newer Android releases. Callers check the release first.
 */
public abstract class ApiCompat {
    /** The enforcement notification's channel, shared by createChannel and notificationBuilder. */
    public static final String CHANNEL_ID = "draveto_enforcement";

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /** The channel calls below need Android O; callers check the release before calling them. */
    public static void checkChannelApi() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new IllegalStateException("Notification channels need Android O");
        }
    }

    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
    }

    /** An ongoing status notification: no badge on the launcher icon. */
    public static void configureChannel(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static Notification.Builder notificationBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(context, CHANNEL_ID);
        }
        return new Notification.Builder(context);
    }
}
