/*
 * Robolectric tests for the plugin behind the "com.draveto/usage" method channel. Each test
 * launches MainActivity so that its Flutter engine carries the channel. It then sets up device
 * state through Robolectric shadows: app ops, the secure accessibility setting, installed
 * packages, usage stats and the "draveto_policy" preferences. One channel method is invoked
 * through call, and the test checks the stored preferences, the activity or service started and
 * the reply. The static lock fields are cleared first because they persist between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.draveto.draveto.DraveToAccessibilityService;
import com.draveto.draveto.EnforcementService;
import com.draveto.draveto.LockActivity;
import com.draveto.draveto.MainActivity;
import com.draveto.draveto.MessageActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class DraveToPluginTest {
    /**
     * Sentinel stored for a notImplemented reply, so it can be told apart from any value passed to
     * success, including null.
     */
    private static final Object NOT_IMPLEMENTED = new Object();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt before every test; the last test swaps it for a destroyed activity.
     */
    private MainActivity main;

    @Before
    public void launch() {
        LockActivity.current = null;
        LockPolicy.foregroundPackage = null;
        LockPolicy.lockedPackage = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The Flutter side calls METHOD on "com.draveto/usage" through the engine's messenger. */
    private Object call(String method, Object... keysAndValues) {
        // keysAndValues must hold name/value pairs: ("startMs", 0) becomes {startMs=0}.
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // A one-slot array lets the anonymous Result store the reply; the slot stays null if no
        // reply arrives.
        Object[] answer = new Object[1];
        main.getFlutterEngine().getDartExecutor().send("com.draveto/usage", new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer[0] = result;
                    }

                    @Override
                    public void notImplemented() {
                        answer[0] = NOT_IMPLEMENTED;
                    }
                });
        // The main looper is drained so that any work posted while handling the call runs before
        // the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    private SharedPreferences prefs() {
        // Opens the same preferences file the plugin writes its policy to; mode 0 is MODE_PRIVATE.
        return app.getSharedPreferences("draveto_policy", 0);
    }

    private void setUsageAccess(boolean allowed) {
        // Sets the usage-stats app op for this app's uid and package; MODE_IGNORED stands in for a
        // denied grant.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:get_usage_stats", android.os.Process.myUid(),
                app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /**
     * Registers a package with the given label, plus a launcher activity with a MAIN/LAUNCHER
     * filter so the package shows as launchable.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private void usage(String packageName, long ms) {
        // Each record spans the last minute but reports ms of foreground time, so the reported
        // time can exceed that span.
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now - 60_000L).setLastTimeStamp(now).setTotalTimeInForeground(ms).build());
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Explicit intents report their class name and implicit ones, such as the settings
        // screens, report their action; null means nothing was started.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void permissionStateReadsTheAppOpAndTheSecureSetting() {
        // With the app op denied and no accessibility entry, all three grants read false.
        setUsageAccess(false);
        Map<?, ?> state = (Map<?, ?>) call("getPermissionState");
        assertEquals(false, state.get("usageAccessGranted"));
        assertEquals(false, state.get("accessibilityGranted"));
        assertEquals(false, state.get("deviceAdminGranted"));
        setUsageAccess(true);
        // The secure setting lists the service as "package/class".
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                app.getPackageName() + "/" + DraveToAccessibilityService.class.getName());
        state = (Map<?, ?>) call("getPermissionState");
        assertEquals(true, state.get("usageAccessGranted"));
        assertEquals(true, state.get("accessibilityGranted"));
        assertEquals(true, call("hasUsageAccess"));
    }

    @Test
    public void applyPolicyStoresThePolicyLocksAnOpenBlockedAppAndStartsEnforcement() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                app.getPackageName() + "/" + DraveToAccessibilityService.class.getName());
        // The blocked app is already in front when the policy arrives, so applying it must lock at
        // once.
        LockPolicy.foregroundPackage = "com.game";
        long grantEnd = System.currentTimeMillis() + 60_000L;
        // " Com.Game " is stored as "com.game" and the empty id is dropped, so ids are trimmed,
        // lowercased and cleared of blanks.
        call("applyPolicy", "permanentlyBlockedIds", Arrays.asList(" Com.Game ", ""), "alwaysAllowedIds",
                Arrays.asList("com.school"), "lockExceptAlwaysAllowed", true, "grantEndsAtMs", grantEnd, "policyVersion", 5);
        assertEquals(new HashSet<>(Arrays.asList("com.game")), prefs().getStringSet("blocked", null));
        assertEquals(new HashSet<>(Arrays.asList("com.school")), prefs().getStringSet("allowed", null));
        assertTrue(prefs().getBoolean("lock_except", false));
        assertEquals(grantEnd, prefs().getLong("grant_until_ms", 0L));
        assertEquals(5, prefs().getInt("policy_version", 0));
        // Applying the policy both shows the lock screen and starts the enforcement service.
        assertEquals(LockActivity.class.getName(), nextStarted());
        assertEquals(EnforcementService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockNowLocksTheAppInFrontAndUnlockNowTakesTheLockAway() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                app.getPackageName() + "/" + DraveToAccessibilityService.class.getName());
        // A grant still running is set first, so the test shows that lockNow ends it by writing 0.
        prefs().edit().putLong("grant_until_ms", System.currentTimeMillis() + 60_000L).commit();
        LockPolicy.foregroundPackage = "com.game";
        call("lockNow");
        assertTrue(prefs().getBoolean("lock_except", false));
        assertEquals(0L, prefs().getLong("grant_until_ms", -1L));
        assertEquals(LockActivity.class.getName(), nextStarted());

        // A live lock screen is needed so there is something for unlockNow to close.
        LockActivity screen = Robolectric.buildActivity(LockActivity.class).setup().get();
        call("unlockNow");
        // unlockNow turns off lock_except and finishes the current lock screen.
        assertFalse(prefs().getBoolean("lock_except", true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void usageSummaryGivesTheTopThirtyAppsAndADayAtMost() {
        // App i gets i + 1 hours, so com.app34 has the most (35 h) and com.app0 the least (1 h).
        for (int i = 0; i < 35; i++) {
            usage("com.app" + i, (i + 1) * 3_600_000L);
        }
        Map<?, ?> summary = (Map<?, ?>) call("usageSummary", "startMs", 0);
        List<?> apps = (List<?>) summary.get("apps");
        // Only 30 of the 35 apps come back, longest first; the 30th is com.app5 with 6 h, so
        // com.app0 to com.app4 are cut.
        assertEquals(30, apps.size());
        assertEquals("com.app34", ((Map<?, ?>) apps.get(0)).get("packageName"));
        assertEquals(35 * 3_600_000L, ((Map<?, ?>) apps.get(0)).get("totalMs"));
        assertEquals("com.app5", ((Map<?, ?>) apps.get(29)).get("packageName"));
        // The apps add up to 630 h (1 + 2 + ... + 35), yet the total is capped at 86_400_000 ms,
        // one day.
        assertEquals(86_400_000L, summary.get("totalMs"));

        setUsageAccess(false);
        // Without usage access the summary is empty and zero even though stats exist; startMs is
        // left out of this call.
        summary = (Map<?, ?>) call("usageSummary");
        assertEquals(0L, summary.get("totalMs"));
        assertTrue(((List<?>) summary.get("apps")).isEmpty());
    }

    @Test
    public void listSelectableAppsGivesLockableLaunchableAppsByName() {
        // The padded label tests trimming and the long label tests truncation.
        install("com.zebra", " Zebra ");
        install("com.alpha", "Alpha");
        install("com.long", "L" + "o".repeat(80));
        install("com.android.settings", "Settings");
        install("com.vendor.launcher", "Launcher");
        install("com.whatsapp", "WhatsApp");
        List<?> apps = (List<?>) call("listSelectableApps");
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) ((Map<?, ?>) apps.get(i)).get("displayName");
        }
        // Names come back trimmed, cut to 64 characters and sorted by name, and the settings and
        // launcher packages are left out.
        assertEquals(Arrays.asList("Alpha", "L" + "o".repeat(63), "WhatsApp", "Zebra"), Arrays.asList(names));
    }

    @Test
    public void configureAgentStoresTheAgentAndStartsEnforcement() {
        // The four agent values are stored exactly as given, under snake_case keys.
        call("configureAgent", "apiBase", "http://127.0.0.1:1/", "deviceId", "dev", "childId", "kid", "deviceToken", "tok");
        assertEquals("http://127.0.0.1:1/", prefs().getString("api_base", null));
        assertEquals("dev", prefs().getString("device_id", null));
        assertEquals("kid", prefs().getString("child_id", null));
        assertEquals("tok", prefs().getString("device_token", null));
        assertEquals(EnforcementService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void showParentMessageShowsEachCommandOnce() {
        // Messages are deduplicated by commandId: repeating "c1" starts nothing, while a new id,
        // "c2", is shown again.
        call("showParentMessage", "commandId", "c1", "text", "Come home");
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("Come home", shown.getStringExtra("draveto_parent_message"));
        call("showParentMessage", "commandId", "c1", "text", "Come home");
        assertNull(nextStarted());
        call("showParentMessage", "commandId", "c2", "text", "Now");
        assertEquals(MessageActivity.class.getName(), nextStarted());
    }

    @Test
    public void settingsScreensOpenAndOtherMethodsOrADetachedPluginAreNotImplemented() {
        call("openAccessibilitySettings");
        // The settings methods start implicit intents, so nextStarted reports their actions.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextStarted());
        call("openUsageAccessSettings");
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStarted());
        // An unknown method answers notImplemented.
        assertEquals(NOT_IMPLEMENTED, call("noSuchMethod"));
        // Once MainActivity is gone the engine detaches the plugin from the channel.
        main = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
        assertEquals(NOT_IMPLEMENTED, call("hasUsageAccess"));
    }
}
