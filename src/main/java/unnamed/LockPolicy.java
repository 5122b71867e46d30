/*
 * Decides whether the package in the foreground should be locked, and answers the package
 * questions that decision uses. onPackageChanged normalises the name by trimming and lower-casing
 * it, and leaves this app, keyboards and always-on display packages alone. It dismisses the lock
 * screen when the screen is off, the keyguard is locked or the package cannot be locked. Otherwise
 * it records lockedPackage and posts a task to the main thread when the package is blocked, or
 * when the grant period has ended and lock_except is set. Policy is read from the draveto_policy
 * shared preferences.
 */
package unnamed;

import android.app.KeyguardManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.draveto.draveto.LockActivity;
import com.draveto.draveto.DraveToAccessibilityService;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class LockPolicy {

    /**
     * Normalised name of the last package onPackageChanged found lockable, or null after a
     * dismissal. It is volatile so a write on one thread is visible to getForegroundPackage on
     * another.
     */
    public static volatile String lockedPackage;
    /**
     * Read by getForegroundPackage as the foreground package while the accessibility service is
     * enabled.
     */
    public static volatile String foregroundPackage;
    /**
     * Exact lower-case names that are never locked: system UI, telephony and emergency, settings
     * and permission, installer, Play services and common launcher packages.
     */
    public static final Set SYSTEM_PACKAGES;

    public static void onPackageChanged(Context context, String packageName) {
        Object powerService = context.getSystemService("power");
        boolean isPowerManager = powerService instanceof PowerManager;
        String normalizedTarget = null;
        PowerManager powerManager;
        if (isPowerManager) {
            powerManager = (PowerManager)powerService;
        } else {
            powerManager = null;
        }

        // A missing PowerManager or KeyguardManager counts as interactive and unlocked, so the
        // decision goes ahead rather than dismissing.
        if (powerManager == null || powerManager.isInteractive()) {
            Object keyguardService = context.getSystemService("keyguard");
            KeyguardManager keyguardManager;
            if (keyguardService instanceof KeyguardManager) {
                keyguardManager = (KeyguardManager)keyguardService;
            } else {
                keyguardManager = null;
            }

            if (keyguardManager == null || !keyguardManager.isKeyguardLocked()) {
                String trimmed;
                String candidate;
                // Lower-casing with Locale.ROOT keeps comparisons independent of the device
                // language.
                if (packageName != null && (trimmed = StringExt.trim(packageName).toString()) != null) {
                    candidate = trimmed.toLowerCase(Locale.ROOT);
                } else {
                    candidate = null;
                }

                String target = "";
                if (candidate == null) {
                    candidate = "";
                }

                // Own app, keyboards and always-on display services leave the state unchanged
                if (isOwnPackage(context, candidate) || candidate.length() > 0
                        && (StringExt.contains(candidate, "inputmethod") || StringExt.contains(candidate, "honeyboard")
                        || StringExt.contains(candidate, "aodservice"))) {
                    return;
                }

                // An empty name or one that cannot be locked clears lockedPackage and dismisses
                // any lock screen.
                if (candidate.length() == 0 || !isLockable(context, candidate)) {
                    lockedPackage = null;
                    LockActivity current = LockActivity.current;
                    LockScreens.dismiss();
                    return;
                }

                // getForegroundPackage returns this value when this app itself is reported in
                // front.
                lockedPackage = candidate;
                String retrimmed = StringExt.trim(candidate).toString();
                if (retrimmed != null) {
                    normalizedTarget = retrimmed.toLowerCase(Locale.ROOT);
                }

                if (normalizedTarget != null) {
                    target = normalizedTarget;
                }

                int length = target.length();
                boolean shouldLock = false;
                // The package must pass the own-app, system and lockable checks again and must not
                // be allowlisted. A name in the blocked set always locks. Otherwise lock_except
                // decides, but only once the current time has reached grant_until_ms. That value
                // defaults to 0, so with no grant stored lock_except applies at once.
                if (length != 0 && !isOwnPackage(context, target) && !SYSTEM_PACKAGES.contains(target)
                        && isLockable(context, target) && !isAllowlisted(context, target)) {
                    SharedPreferences preferences = context.getApplicationContext()
                            .getSharedPreferences("draveto_policy", Context.MODE_PRIVATE);
                    Set emptySet = EmptySetHolder.INSTANCE;
                    Set<String> blocked = preferences.getStringSet("blocked", emptySet);
                    if ((blocked != null ? blocked : emptySet).contains(target)) {
                        shouldLock = true;
                    } else if (System.currentTimeMillis() >= context.getApplicationContext()
                            .getSharedPreferences("draveto_policy", Context.MODE_PRIVATE).getLong("grant_until_ms", 0L)) {
                        shouldLock = context.getApplicationContext().getSharedPreferences("draveto_policy", Context.MODE_PRIVATE)
                                .getBoolean("lock_except", false);
                    }
                }

                if (shouldLock) {
                    LockActivity current = LockActivity.current;
                    Context applicationContext = context.getApplicationContext();
                    // The work is posted to the main looper instead of running inline, so it runs
                    // on the main thread whichever thread called this, and it carries the
                    // application context rather than the caller's.
                    new Handler(Looper.getMainLooper()).post(new ContextTask(applicationContext, 1));
                    return;
                }

                LockActivity current = LockActivity.current;
                LockScreens.dismiss();
                return;
            }
        }

        // Reached when the screen is not interactive or the keyguard is locked; any lock screen is
        // dismissed.
        LockActivity current = LockActivity.current;
        LockScreens.dismiss();
    }

    public static boolean isAccessibilityEnabled(Context context) {
        // The setting is a colon-separated list of component names. The service counts as enabled
        // when StringMatch.matches accepts an entry against "<this
        // package>/<DraveToAccessibilityService class name>". A missing setting means disabled.
        String enabledServices = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
        if (enabledServices != null) {
            String component = Concat.joinThree(context.getPackageName(), "/",
                    DraveToAccessibilityService.class.getName());
            List entries = StringExt.split(enabledServices, new char[]{':'});
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                if (StringMatch.matches((String)iterator.next(), component)) {
                    return true;
                }
            }
        }

        return false;
    }

    // Falls back to usage events of the last 15 minutes when the accessibility service is off
    public static String getForegroundPackage(Context context) {
        if (isAccessibilityEnabled(context)) {
            String current = foregroundPackage;
            // When the accessibility source reports this app itself, lockedPackage is returned
            // instead, so this app's own windows are not reported as the foreground package.
            if (current != null && isOwnPackage(context, current)) {
                return lockedPackage;
            }
            return current;
        }

        Object usageService = context.getSystemService("usagestats");
        UsageStatsManager usageStatsManager;
        if (usageService instanceof UsageStatsManager) {
            usageStatsManager = (UsageStatsManager)usageService;
        } else {
            usageStatsManager = null;
        }

        if (usageStatsManager != null) {
            long now = System.currentTimeMillis();
            long start = now - 900000L;
            // The start time is clamped at 0 so the query window never starts before the epoch.
            UsageEvents events = usageStatsManager.queryEvents(start < 0L ? 0L : start, now);
            UsageEvents.Event event = new UsageEvents.Event();
            long latestTimestamp = -1L;
            String latestPackage = null;
            boolean latestResumed = false;

            while (events.hasNextEvent()) {
                events.getNextEvent(event);
                String eventPackage = event.getPackageName();
                String trimmed;
                String normalized;
                if (eventPackage != null && (trimmed = StringExt.trim(eventPackage).toString()) != null) {
                    normalized = trimmed.toLowerCase(Locale.ROOT);
                } else {
                    normalized = null;
                }

                if (normalized == null) {
                    normalized = "";
                }

                // Events with no package name, or from this app, are skipped.
                if (normalized.length() == 0 || isOwnPackage(context, normalized)) {
                    continue;
                }

                int eventType = event.getEventType();
                boolean resumed;
                // MOVE_TO_FOREGROUND counts as resumed on every version, and ACTIVITY_RESUMED is
                // added only from Android Q (API 29) up. Likewise MOVE_TO_BACKGROUND always counts
                // as paused, and ACTIVITY_PAUSED and ACTIVITY_STOPPED count only from Q up.
                if (eventType != UsageEvents.Event.MOVE_TO_FOREGROUND && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || eventType != UsageEvents.Event.ACTIVITY_RESUMED)) {
                    resumed = false;
                } else {
                    resumed = true;
                }

                boolean paused = true;
                if (eventType != UsageEvents.Event.MOVE_TO_BACKGROUND && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || eventType != UsageEvents.Event.ACTIVITY_PAUSED && eventType != UsageEvents.Event.ACTIVITY_STOPPED)) {
                    paused = false;
                }

                if (!resumed && !paused) {
                    continue;
                }

                long timeStamp = event.getTimeStamp();
                // An event with the same timestamp as the current latest replaces it, so the later
                // event in iteration order wins ties.
                if (timeStamp < latestTimestamp) {
                    continue;
                }

                latestPackage = normalized;
                latestTimestamp = timeStamp;
                latestResumed = resumed;
            }

            // The latest package is returned only if its latest event was a resume. For example,
            // app A resumed at t=100 and paused at t=200 gives null. null is also returned when
            // there is no usage service or no event qualifies.
            if (latestResumed) {
                return latestPackage;
            }
        }

        return null;
    }

    public static boolean isOwnPackage(Context context, String packageName) {
        // packageName must be non-null here, because unlike the other helpers there is no null
        // guard.
        String trimmed = StringExt.trim(packageName).toString();
        Locale locale = Locale.ROOT;
        String normalized = trimmed.toLowerCase(locale);
        String ownPackage = context.getPackageName().toLowerCase(locale);
        // Matches this app's package name or any package starting with the
        // com.draveto.draveto prefix.
        return normalized.equals(ownPackage) || StringMatch.startsWith(normalized, "com.draveto.draveto", false);
    }

    /**
     * An empty name is never allowlisted. Otherwise the name passes when the allowed set contains
     * it exactly, or when StringMatch.matches accepts some allowed entry against it.
     */
    public static boolean isAllowlisted(Context context, String packageName) {
        String normalized = StringExt.trim(packageName).toString().toLowerCase(Locale.ROOT);
        if (normalized.length() != 0) {
            SharedPreferences preferences = context.getApplicationContext()
                    .getSharedPreferences("draveto_policy", Context.MODE_PRIVATE);
            Set allowed = EmptySetHolder.INSTANCE;
            Set<String> stored = preferences.getStringSet("allowed", allowed);
            if (stored != null) {
                allowed = stored;
            }

            if (!allowed.contains(normalized)) {
                if (allowed.isEmpty()) {
                    return false;
                }

                Iterator iterator = allowed.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    if (StringMatch.matches((String)iterator.next(), normalized)) {
                        break;
                    }
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Blocked means lockable and not allowlisted. Unlike the decision in onPackageChanged, this
     * ignores the blocked set, grant_until_ms and lock_except.
     */
    public static boolean isBlocked(Context context, String packageName) {
        if (!isLockable(context, packageName)) {
            return false;
        }

        String trimmed;
        String normalized;
        if (packageName != null && (trimmed = StringExt.trim(packageName).toString()) != null) {
            normalized = trimmed.toLowerCase(Locale.ROOT);
        } else {
            normalized = null;
        }

        return !isAllowlisted(context, normalized == null ? "" : normalized);
    }

    /**
     * Returns true only for a non-empty name that is not this app and not in SYSTEM_PACKAGES. The
     * name must contain none of systemui, aodservice, inputmethod, honeyboard or .launcher, and
     * must not end in launcher. It must also belong to neither a home activity nor an enabled
     * keyboard. For example, com.example.launcher is rejected by the name checks before any system
     * query runs.
     */
    public static boolean isLockable(Context context, String packageName) {
        InputMethodManager inputMethodManager = null;
        String trimmed;
        String normalized;
        if (packageName != null && (trimmed = StringExt.trim(packageName).toString()) != null) {
            normalized = trimmed.toLowerCase(Locale.ROOT);
        } else {
            normalized = null;
        }

        if (normalized == null) {
            normalized = "";
        }

        if (normalized.length() != 0) {
            String ownPackage = context.getPackageName().toLowerCase(Locale.ROOT);
            if (!normalized.equals(ownPackage) && !StringMatch.startsWith(normalized, "com.draveto.draveto", false)
                    && !SYSTEM_PACKAGES.contains(normalized) && !StringExt.contains(normalized, "systemui")
                    && !StringExt.contains(normalized, "aodservice") && !StringExt.contains(normalized, "inputmethod")
                    && !StringExt.contains(normalized, "honeyboard") && !StringExt.contains(normalized, ".launcher")
                    && !normalized.endsWith("launcher")) {
                Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
                List<ResolveInfo> homeActivities;
                // From Android 13 (TIRAMISU) up the flags-object overload is used; older versions
                // pass the int flag 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    homeActivities = context.getPackageManager().queryIntentActivities(intent, ResolveFlagsCompat.noFlags());
                } else {
                    homeActivities = context.getPackageManager().queryIntentActivities(intent, 0);
                }

                // Home screen apps are never locked
                for (ResolveInfo resolveInfo : homeActivities) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    String activityPackage;
                    String homePackage;
                    if (activityInfo != null && (activityPackage = activityInfo.packageName) != null) {
                        homePackage = activityPackage.toLowerCase(Locale.ROOT);
                    } else {
                        homePackage = null;
                    }

                    if (Equality.areEqual(homePackage, normalized)) {
                        return false;
                    }
                }

                Object inputService = context.getSystemService("input_method");
                if (inputService instanceof InputMethodManager) {
                    inputMethodManager = (InputMethodManager)inputService;
                }

                // Enabled keyboards are never locked
                if (inputMethodManager != null) {
                    List<InputMethodInfo> enabledInputMethods = inputMethodManager.getEnabledInputMethodList();
                    for (InputMethodInfo inputMethodInfo : enabledInputMethods) {
                        // The keyboard's package is lower-cased before the comparison because
                        // normalized is lower-case.
                        String imePackage = inputMethodInfo.getPackageName().toLowerCase(Locale.ROOT);
                        if (imePackage.equals(normalized)) {
                            return false;
                        }
                    }
                }

                return true;
            }
        }

        return false;
    }

    static {
        SYSTEM_PACKAGES = SetFactory.setOf(new String[]{"android", "com.android.systemui", "com.android.phone",
                "com.android.server.telecom", "com.android.dialer", "com.google.android.dialer", "com.android.incallui",
                "com.android.emergency", "com.google.android.emergency", "com.android.settings",
                "com.android.settings.intelligence", "com.google.android.permissioncontroller",
                "com.android.permissioncontroller", "com.google.android.packageinstaller", "com.android.packageinstaller",
                "com.google.android.gms", "com.google.android.gsf", "com.android.intentresolver",
                "com.google.android.apps.nexuslauncher", "com.android.launcher", "com.android.launcher3", "com.miui.home",
                "com.mi.android.globallauncher", "com.huawei.android.launcher", "com.sec.android.app.launcher"});
    }

}
