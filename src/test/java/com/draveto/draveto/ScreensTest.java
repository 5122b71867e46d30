package com.draveto.draveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;


import com.draveto.draveto.dev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void lockActivityShowsTheLockMessage() {
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.lock_message);
        assertEquals(activity.getString(R.string.lock_message), message.getText().toString());
        assertEquals(activity, LockActivity.current);
        System.out.println("NOW " + System.currentTimeMillis());
    }

    @Test
    public void messageActivityShowsItsExtraAndEmptyTextWithout() {
        Intent intent = new Intent().putExtra("draveto_parent_message", "Dinner at 7");
        MessageActivity withText = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertEquals("Dinner at 7", ((TextView) withText.findViewById(R.id.parent_message_body)).getText().toString());
        MessageActivity without = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals("", ((TextView) without.findViewById(R.id.parent_message_body)).getText().toString());
    }

    @Test
    public void enforcementServiceGoesForegroundWithItsNotification() {
        EnforcementService service = Robolectric.buildService(EnforcementService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(service.getString(R.string.enforcement_title), shadowOf(notification).getContentTitle().toString());
        assertEquals(service.getString(R.string.enforcement_body), shadowOf(notification).getContentText().toString());
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        assertEquals(service.getString(R.string.enforcement_channel),
                manager.getNotificationChannel(notification.getChannelId()).getName().toString());
        assertTrue(shadowOf(service).isForegroundStopped() == false);
    }
}
