package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Android 14 and later want the foreground service type with startForeground. */
public abstract class ForegroundStarter {
    public static void start(Service service, Notification notification) {
        service.startForeground(42, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }
}
