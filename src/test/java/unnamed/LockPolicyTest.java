/*
 * Checks under Robolectric when LockPolicy starts LockActivity. Notifier.update stores a
 * lock-except flag, blocked and allowed lists and a grant end. onPackageChanged then gets a
 * package name, and the test reads the next started activity and LockPolicy's static
 * foregroundPackage and lockedPackage, which reset clears before each test. Other cases cover
 * packages that can never be locked, the screen-off and keyguard states, and how
 * getForegroundPackage finds the front app from the accessibility service or from usage events.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.draveto.draveto.DraveToAccessibilityService;
import com.draveto.draveto.LockActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockPolicyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        LockActivity.current = null;
        LockPolicy.foregroundPackage = null;
        LockPolicy.lockedPackage = null;
    }

    /** Runs the lock decision for the package; true when it brings up the lock screen. */
    private boolean locks(String packageName) {
        LockPolicy.onPackageChanged(app, packageName);
        // Idling the main looper runs whatever the decision posted there, so any lock screen start
        // has already happened before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call of locks
        // sees only the starts caused by its own package change.
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null && LockActivity.class.getName().equals(started.getComponent().getClassName());
    }

    @Test
    public void blockedAppsLockEvenDuringAGrant() {
        // A grant running for another minute does not exempt a blocked package.
        Notifier.update(app, false, Arrays.asList("com.game"), Collections.emptyList(), 1, System.currentTimeMillis() + 60_000L);
        // Spaces and capitals are dropped before matching, and lockedPackage keeps the normalised
        // name.
        assertTrue(locks(" Com.Game "));
        assertEquals("com.game", LockPolicy.lockedPackage);
        // An unblocked package starts no lock screen, yet lockedPackage still moves to it.
        assertFalse(locks("com.other"));
        assertEquals("com.other", LockPolicy.lockedPackage);
    }

    @Test
    public void lockExceptLocksEveryAppNotAllowedWhileNoGrantRuns() {
        // Lock-except is on, only com.school is allowed, and a grant end of 0 means no grant runs;
        // the allowed name also matches in capitals.
        Notifier.update(app, true, Collections.emptyList(), Arrays.asList("com.school"), 1, 0L);
        assertTrue(locks("com.game"));
        assertFalse(locks("COM.SCHOOL"));
        // The allowed list is now empty, but a grant ending in a minute lets com.game through.
        Notifier.update(app, true, Collections.emptyList(), Collections.emptyList(), 1, System.currentTimeMillis() + 60_000L);
        assertFalse(locks("com.game"));
    }

    @Test
    public void systemAppsLaunchersHomeAppsAndKeyboardsNeverLock() {
        // These packages count as a home app and a keyboard only because they are registered with
        // the package manager and the input method manager, not because of their names.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.vendor.home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
                Arrays.asList(new InputMethodInfo("com.vendor.keys", "com.vendor.keys.Ime", "Keys", null)));
        // Every candidate is also on the blocked list and lock-except is on, so only their
        // exemption can keep them unlocked.
        Notifier.update(app, true, Arrays.asList("com.android.settings", "com.vendor.launcher", "com.vendor.home",
                "com.vendor.keys", "com.android.systemui.x"), Collections.emptyList(), 1, 0L);
        for (String name : new String[] {"com.android.settings", "com.vendor.launcher", "com.vendor.home",
                "com.vendor.keys", "com.android.systemui.x", "", "com.draveto.draveto.other"}) {
            assertFalse(name, locks(name));
            assertFalse(name, LockPolicy.isLockable(app, name));
        }
        // com.game is on neither list, yet with lock-except on isBlocked reports it, so isBlocked
        // follows the flag while isLockable exempts the packages above.
        assertTrue(LockPolicy.isBlocked(app, "com.game"));
    }

    @Test
    public void ownAppAndKeyboardsLeaveTheLockStateAsItIs() {
        LockPolicy.lockedPackage = "com.game";
        LockActivity screen = Robolectric.buildActivity(LockActivity.class).setup().get();
        // These two keyboard names are not enabled input methods in this test, so they are
        // recognised by name alone; switching to them or to this app changes neither lockedPackage
        // nor the open screen.
        for (String name : new String[] {app.getPackageName(), "com.google.android.inputmethod.latin",
                "com.samsung.android.honeyboard"}) {
            LockPolicy.onPackageChanged(app, name);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("com.game", LockPolicy.lockedPackage);
            assertFalse(screen.isFinishing());
        }
        // An app that cannot be locked takes the lock screen away.
        LockPolicy.onPackageChanged(app, "com.android.settings");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LockPolicy.lockedPackage);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screenOffOrKeyguardUpTakesTheLockScreenAway() {
        Notifier.update(app, false, Arrays.asList("com.game"), Collections.emptyList(), 1, 0L);
        // Pass 0 turns the screen off with the keyguard down; pass 1 keeps the screen on with the
        // keyguard locked.
        for (int check = 0; check < 2; check++) {
            LockActivity.current = null;
            LockActivity screen = Robolectric.buildActivity(LockActivity.class).setup().get();
            shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(check == 1);
            shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(check == 1);
            // com.game is blocked, yet neither state starts a lock screen, and the screen already
            // open is finished.
            assertFalse(locks("com.game"));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void foregroundComesFromAccessibilityOrTheLastQuarterHourOfUsageEvents() {
        String ours = app.getPackageName();
        // Entries are colon-separated package/class pairs; this app's package is written in upper
        // case, so the match must ignore case.
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                "com.other/.Service:" + ours.toUpperCase() + "/" + DraveToAccessibilityService.class.getName());
        assertTrue(LockPolicy.isAccessibilityEnabled(app));
        LockPolicy.foregroundPackage = "com.game";
        assertEquals("com.game", LockPolicy.getForegroundPackage(app));
        // With this app's own screen in front, the locked app is reported.
        LockPolicy.foregroundPackage = ours;
        LockPolicy.lockedPackage = "com.locked";
        assertEquals("com.locked", LockPolicy.getForegroundPackage(app));

        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services", "com.other/.Service");
        assertFalse(LockPolicy.isAccessibilityEnabled(app));
        assertNull(LockPolicy.getForegroundPackage(app));
        long now = System.currentTimeMillis();
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        // An event 20 minutes old lies outside the last quarter hour, so with only that event the
        // result stays null.
        shadowOf(usage).addEvent("com.old", now - 20 * 60_000L, UsageEvents.Event.MOVE_TO_FOREGROUND);
        assertNull(LockPolicy.getForegroundPackage(app));
        // The newest event is this app's own and is passed over, so the earlier com.game is
        // reported, trimmed and lower-cased.
        shadowOf(usage).addEvent(" Com.Game ", now - 3000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usage).addEvent(ours, now - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        assertEquals("com.game", LockPolicy.getForegroundPackage(app));
        // A background event 2 s ago comes after com.game's foreground event 3 s ago, so no app
        // counts as in front.
        shadowOf(usage).addEvent("com.game", now - 2000, UsageEvents.Event.MOVE_TO_BACKGROUND);
        assertNull(LockPolicy.getForegroundPackage(app));
    }
}
