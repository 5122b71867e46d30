/*
 * Robolectric tests for the lock screen, the parent message screen and the enforcement service's
 * foreground notification. Each test builds an activity or service through Robolectric and drives
 * it with clicks, back presses or new intents. It then checks the intents started, whether the
 * screen is finishing, and the static fields LockActivity.current, LockPolicy.foregroundPackage
 * and LockPolicy.lockedPackage. Those fields are static and outlive a single test, so they are
 * cleared before each one.
 */
package com.draveto.draveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.draveto.draveto.dev.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.LockPolicy;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void reset() {
        LockActivity.current = null;
        LockPolicy.foregroundPackage = null;
        LockPolicy.lockedPackage = null;
    }

    @Test
    public void lockActivityShowsTheLockMessage() {
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.lock_message);
        assertEquals(activity.getString(R.string.lock_message), message.getText().toString());
        // Building the activity through setup() is enough to make it the current lock screen.
        assertEquals(activity, LockActivity.current);
    }

    @Test
    public void understoodAndBackGoHomeAndClearTheTrackedPackages() {
        // Runs the same checks twice: pass 0 leaves through the understood button and pass 1
        // through the back key, so both exits must behave alike.
        for (int exit = 0; exit < 2; exit++) {
            // Both packages are set before each build, so the null checks below show that the exit
            // clears them and not that they were never set.
            LockPolicy.foregroundPackage = "com.game";
            LockPolicy.lockedPackage = "com.game";
            LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
            if (exit == 0) {
                activity.findViewById(R.id.lock_understood).performClick();
            } else {
                activity.onBackPressed();
            }
            // Leaving must launch the home screen as well as finish the lock screen.
            Intent home = shadowOf(activity).getNextStartedActivity();
            assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
            assertTrue(activity.isFinishing());
            assertNull(LockPolicy.foregroundPackage);
            assertNull(LockPolicy.lockedPackage);
        }
    }

    @Test
    public void askButtonsOpenTheAppOnItsLockRoute() {
        // The 15 and 30 buttons must give the same outcome; only the locked package is set here.
        for (int button : new int[] {R.id.lock_ask_15, R.id.lock_ask_30}) {
            LockPolicy.lockedPackage = "com.game";
            LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
            activity.findViewById(button).performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            assertTrue(activity.isFinishing());
            assertNull(LockPolicy.lockedPackage);
            // Passing the started intent to a fresh MainActivity checks that the intent itself
            // makes it open on the lock route.
            assertEquals("/lock", Robolectric.buildActivity(MainActivity.class, open).setup().get().getInitialRoute());
        }
        // Built without that intent, MainActivity opens on "/", so the "/lock" above comes from
        // the intent.
        assertEquals("/", Robolectric.buildActivity(MainActivity.class).setup().get().getInitialRoute());
    }

    @Test
    public void destroyingAnOlderLockScreenKeepsTheNewerOneCurrent() {
        // Two lock screens exist at once, and the older one is destroyed after the newer one has
        // become current.
        ActivityController<LockActivity> older = Robolectric.buildActivity(LockActivity.class).setup();
        LockActivity newer = Robolectric.buildActivity(LockActivity.class).setup().get();
        older.pause().stop().destroy();
        // Destroying the older screen must leave current pointing at the newer one.
        assertEquals(newer, LockActivity.current);
    }

    @Test
    public void messageActivityShowsItsExtraAndEmptyTextWithout() {
        // The text travels in the "draveto_parent_message" extra, the same key the plugin test
        // expects on the intent it starts.
        Intent intent = new Intent().putExtra("draveto_parent_message", "Dinner at 7");
        MessageActivity withText = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertEquals("Dinner at 7", ((TextView) withText.findViewById(R.id.parent_message_body)).getText().toString());
        MessageActivity without = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Without the extra, the body shows empty text.
        assertEquals("", ((TextView) without.findViewById(R.id.parent_message_body)).getText().toString());
    }

    @Test
    public void aNewerMessageReplacesTheTextAndTheButtonCloses() {
        Intent first = new Intent().putExtra("draveto_parent_message", "First");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, first).setup();
        // newIntent hands a second message to the screen that is already running.
        controller.newIntent(new Intent().putExtra("draveto_parent_message", "Second"));
        MessageActivity activity = controller.get();
        assertEquals("Second", ((TextView) activity.findViewById(R.id.parent_message_body)).getText().toString());
        // The acknowledge button closes the screen.
        activity.findViewById(R.id.parent_message_ack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enforcementServiceGoesForegroundWithItsNotification() throws Exception {
        EnforcementService service = Robolectric.buildService(EnforcementService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The service must go foreground under id 42, with its title and body taken from string
        // resources.
        assertEquals(42, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(service.getString(R.string.enforcement_title), shadowOf(notification).getContentTitle().toString());
        assertEquals(service.getString(R.string.enforcement_body), shadowOf(notification).getContentText().toString());
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        // The channel the notification names must exist on the manager with the
        // enforcement_channel name.
        assertEquals(service.getString(R.string.enforcement_channel),
                manager.getNotificationChannel(notification.getChannelId()).getName().toString());
        // Its tap opens MainActivity.
        notification.contentIntent.send();
        // The main looper is idled briefly before the started activity is read, so that any work
        // queued by send() runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(MainActivity.class.getName(),
                shadowOf(service.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
