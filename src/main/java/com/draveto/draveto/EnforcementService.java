package com.draveto.draveto;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.draveto.draveto.dev.R;

import unnamed.ApiCompat;
import unnamed.DispatchRunnable;
import unnamed.ForegroundStarter;

public final class EnforcementService extends Service {
  private static final int NOTIFICATION_ID = 42;

  public int counter;
  public final Handler handler = new Handler(Looper.getMainLooper());
  public final DispatchRunnable enforcementTask = new DispatchRunnable(this, 16);

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The intent is never read, so a null intent when the system recreates this sticky service
    // needs no check.
    return START_STICKY;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Notification notification = buildNotification();
    // From Android 14 the foreground start goes through ForegroundStarter. Older releases call
    // startForeground directly with id 42.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      ForegroundStarter.start(this, notification);
    } else {
      startForeground(NOTIFICATION_ID, notification);
    }
    // The task is posted only after the foreground start. onDestroy removes it, so no queued run
    // fires after destruction.
    this.handler.post(this.enforcementTask);
  }

  @Override
  public void onDestroy() {
    this.handler.removeCallbacks(this.enforcementTask);
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  private Notification buildNotification() {
    // Notification channels exist only from Android O, and the channel is created before the
    // builder uses it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager manager = getSystemService(NotificationManager.class);
      ApiCompat.checkChannelApi();
      NotificationChannel channel = ApiCompat.createChannel(getString(R.string.enforcement_channel));
      ApiCompat.configureChannel(channel);
      manager.createNotificationChannel(channel);
    }

    Notification.Builder builder = ApiCompat.notificationBuilder(this);
    // The notification is ongoing, and tapping it opens MainActivity. FLAG_IMMUTABLE is required
    // for PendingIntents on Android 12 and later.
    return
        builder
            .setContentTitle(getString(R.string.enforcement_title))
            .setContentText(getString(R.string.enforcement_body))
            .setSmallIcon(android.R.drawable.ic_lock_idle_lock)
            .setOngoing(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    this,
                    0,
                    new Intent(this, MainActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            )
        )
            .build();
  }
}
