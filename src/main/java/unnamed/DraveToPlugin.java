/*
 * Serves the Flutter method channel com.draveto/usage. It reports permission state, summarizes
 * per-app usage time from a start time until now, and lists launchable apps that LockPolicy
 * accepts. It also writes lock and agent settings to the draveto_policy SharedPreferences, then
 * re-evaluates the foreground app or starts enforcement. onAttachedToEngine must run before any
 * call, because it sets the context and channel that every handler reads; otherwise an
 * UninitializedPropertyAccessException is thrown. Package IDs from Dart and from the package
 * manager are normalized the same way, trimmed and lowercased with Locale.ROOT, before use. Method
 * names that aren't matched are answered with notImplemented.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class DraveToPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Fixed package IDs probed one by one in listSelectableApps, so they can be added even when
     * the launcher query didn't return them. Any that aren't installed are skipped.
     */
    public static final List<String> blockedPackages;
    /**
     * Null until onAttachedToEngine; only onDetachedFromEngine reads it.
     */
    public MethodChannel channel;
    /**
     * Application context taken from the binding, null until onAttachedToEngine runs.
     */
    public Context context;

    static {
        blockedPackages = ArrayLists.listOf(new String[]{"com.whatsapp", "com.whatsapp.w4b", "com.instagram.android", "com.google.android.youtube", "com.google.android.apps.youtube.kids", "", "com.ss.android.ugc.trill", "com.facebook.katana", "com.facebook.orca", "com.netflix.mediaclient", "com.spotify.music", "com.roblox.client"});
    }

    /**
     * Adds one package to the map under its normalized ID. It skips empty IDs, IDs already
     * present, packages LockPolicy.isLockable rejects, and blank labels. Example: "
     * Com.Example.App " is stored as com.example.app with its trimmed label cut to at most 64
     * characters.
     */
    public final void addLaunchableApp(LinkedHashMap map, String packageName, String label) {
        String lowerCase;
        String normalized = null;
        // Locale.ROOT keeps lowercasing independent of the device language, so the same package
        // always produces the same key.
        if (packageName != null && (lowerCase = StringExt.trim(packageName).toString().toLowerCase(Locale.ROOT)) != null) {
            normalized = lowerCase;
        }
        if (normalized == null) {
            normalized = "";
        }
        // The first label stored for a package wins. Launcher entries are added before
        // installed-app and fixed-list entries, so their labels take precedence.
        if (normalized.length() != 0 && !map.containsKey(normalized)) {
            Context context = this.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            if (LockPolicy.isLockable(context, normalized)) {
                String trim = StringExt.trim(label).toString();
                if (trim.length() == 0) {
                    return;
                }
                // A 100-character label keeps only its first 64 characters; shorter labels are
                // kept whole.
                String substring = trim.length() > 64 ? trim.substring(0, 64) : trim;
                map.put(normalized, substring);
            }
        }
    }

    /**
     * Checks the usage-stats app-op for this app's own uid and package name. The result is true
     * only for MODE_ALLOWED, and every other mode, including MODE_DEFAULT, counts as not granted.
     */
    public final boolean hasUsageAccess() {
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
        int myUid = android.os.Process.myUid();
        Context context2 = this.context;
        if (context2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        return appOpsManager.checkOpNoThrow("android:get_usage_stats", myUid, context2.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public final void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        this.context = flutterPluginBinding.getApplicationContext();
        MethodChannel methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.draveto/usage");
        this.channel = methodChannel;
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public final void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        MethodChannel methodChannel = this.channel;
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
            throw null;
        }
        // Only the handler is cleared; the channel and context fields keep their values.
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        String method = methodCall.method;
        if (method != null) {
            String value = "";
            switch (method) {
                case "getPermissionState": {
                    // Answers with three flags; deviceAdminGranted is hard-coded to false here.
                    Boolean valueOf = Boolean.valueOf(hasUsageAccess());
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    Pair[] pairArr = new Pair[3];
                    pairArr[0] = new Pair("usageAccessGranted", valueOf);
                    pairArr[1] = new Pair("accessibilityGranted", Boolean.valueOf(LockPolicy.isAccessibilityEnabled(context)));
                    pairArr[2] = new Pair("deviceAdminGranted", Boolean.FALSE);
                    result.success(MapsKt.mapOf(pairArr));
                    return;
                }
                case "applyPolicy": {
                    // Both ID lists go through toLowerStringList, so a missing or non-list
                    // argument becomes an empty list.
                    List blocked = toLowerStringList(methodCall.argument("permanentlyBlockedIds"));
                    List allowed = toLowerStringList(methodCall.argument("alwaysAllowedIds"));
                    // Only an actual true enables lock-except mode; a missing, null or non-boolean
                    // argument counts as false.
                    boolean lockExceptAllowed = Equality.areEqual(methodCall.argument("lockExceptAlwaysAllowed"), Boolean.TRUE);
                    Object argument = methodCall.argument("grantEndsAtMs");
                    // Dart ints arrive as Integer or Long depending on their size, so both types,
                    // and any other Number, are accepted. A missing or non-numeric value leaves 0.
                    long grantEndsAtMs = 0;
                    if (argument instanceof Long) {
                        grantEndsAtMs = ((Number) argument).longValue();
                    } else if (argument instanceof Integer) {
                        grantEndsAtMs = ((Number) argument).intValue();
                    } else if (argument instanceof Number) {
                        grantEndsAtMs = ((Number) argument).longValue();
                    }
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    Object versionArgument = methodCall.argument("policyVersion");
                    int policyVersion = 0;
                    if (versionArgument instanceof Integer) {
                        policyVersion = ((Number) versionArgument).intValue();
                    } else if (versionArgument instanceof Long) {
                        // A Long version is narrowed to int and keeps only the low 32 bits, so
                        // 4294967297 becomes 1.
                        policyVersion = (int) ((Number) versionArgument).longValue();
                    } else if (versionArgument instanceof Number) {
                        policyVersion = ((Number) versionArgument).intValue();
                    }
                    // The policy is handed over first, then the app currently in front is
                    // re-evaluated so the new rules apply to it right away, and only then is
                    // enforcement started.
                    Notifier.update(context, lockExceptAllowed, blocked, allowed, policyVersion, grantEndsAtMs);
                    Context context2 = this.context;
                    if (context2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    LockPolicy.onPackageChanged(context2, LockPolicy.getForegroundPackage(context2));
                    Context context3 = this.context;
                    if (context3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    EnforcementLauncher.start(context3);
                    // Replies with a single-entry map whose value is TRUE once every step above
                    // has returned.
                    result.success(Collections.singletonMap("", Boolean.TRUE));
                    return;
                }
                case "usageSummary": {
                    // Accepts the same numeric types as grantEndsAtMs. Without a number, the start
                    // becomes midnight of the current day in the America/Sao_Paulo time zone:
                    // fetching the calendar at the current instant and zeroing hour, minute,
                    // second and millisecond gives that day's start.
                    Object startArgument = methodCall.argument("startMs");
                    long timeInMillis;
                    if (startArgument instanceof Long) {
                        timeInMillis = ((Number) startArgument).longValue();
                    } else if (startArgument instanceof Integer) {
                        timeInMillis = ((Number) startArgument).intValue();
                    } else if (startArgument instanceof Number) {
                        timeInMillis = ((Number) startArgument).longValue();
                    } else {
                        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"));
                        instance.set(Calendar.HOUR_OF_DAY, 0);
                        instance.set(Calendar.MINUTE, 0);
                        instance.set(Calendar.SECOND, 0);
                        instance.set(Calendar.MILLISECOND, 0);
                        timeInMillis = instance.getTimeInMillis();
                    }
                    // Without usage access the reply has a total of 0 and an empty app list
                    // instead of an error.
                    if (!hasUsageAccess()) {
                        Pair[] emptyPairs = new Pair[2];
                        emptyPairs[0] = new Pair("totalMs", 0L);
                        emptyPairs[1] = new Pair("apps", CollectionsKt.emptyList());
                        result.success(MapsKt.mapOf(emptyPairs));
                        return;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // A start in the future is pulled back to now, so the queried range is never
                    // inverted.
                    if (timeInMillis > currentTimeMillis) {
                        timeInMillis = currentTimeMillis;
                    }
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    Map<String, Long> queryTotals = UsageTotals.queryTotals(context, timeInMillis, currentTimeMillis);
                    ArrayList usedApps = new ArrayList();
                    for (Map.Entry<String, Long> entry : queryTotals.entrySet()) {
                        // Apps with zero or negative time are dropped before sorting and before
                        // summing.
                        if (entry.getValue() > 0) {
                            usedApps.add(entry);
                        }
                    }
                    // Top 30 apps by usage, most used first.
                    Iterable topApps = CollectionsKt.take(CollectionsKt.sortedWith(usedApps, new Comparator<Map.Entry>() {
                        @Override
                        public int compare(Map.Entry t, Map.Entry t2) {
                            return Long.compare(((Number) t2.getValue()).longValue(), ((Number) t.getValue()).longValue());
                        }
                    }), 30);
                    // The capacity hint comes from the size of topApps, with 10 used when the size
                    // can't be read cheaply.
                    ArrayList apps = new ArrayList(CollectionsKt.collectionSizeOrDefault(topApps, 10));
                    for (Object item : topApps) {
                        Map.Entry app = (Map.Entry) item;
                        Pair[] appPairs = new Pair[2];
                        appPairs[0] = new Pair("packageName", app.getKey());
                        appPairs[1] = new Pair("totalMs", app.getValue());
                        apps.add(MapsKt.mapOf(appPairs));
                    }
                    // The total sums every used app, not only the 30 listed, so the listed times
                    // can add up to less than totalMs.
                    long totalMs = 0;
                    for (Object item : usedApps) {
                        Map.Entry used = (Map.Entry) item;
                        totalMs += ((Number) used.getValue()).longValue();
                    }
                    // The total is capped at 86,400,000 ms, which is 24 hours. Apps at 10 h, 9 h
                    // and 8 h sum to 27 h and are reported as 24 h.
                    if (totalMs > 86400000) {
                        totalMs = 86400000;
                    }
                    Pair[] pairArr2 = new Pair[2];
                    pairArr2[0] = new Pair("totalMs", Long.valueOf(totalMs));
                    pairArr2[1] = new Pair("apps", apps);
                    result.success(MapsKt.mapOf(pairArr2));
                    return;
                }
                case "openAccessibilitySettings": {
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context rather than from an Activity.
                    Intent addFlags = new Intent("android.settings.ACCESSIBILITY_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    context.startActivity(addFlags);
                    // Replies as soon as the settings screen is requested; the result doesn't say
                    // whether the user granted anything.
                    result.success(null);
                    return;
                }
                case "openUsageAccessSettings": {
                    Intent addFlags2 = new Intent("android.settings.USAGE_ACCESS_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    context.startActivity(addFlags2);
                    result.success(null);
                    return;
                }
                case "configureAgent": {
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // Missing arguments are stored as empty strings rather than left absent, so
                    // all four keys are always written.
                    String apiBase = methodCall.argument("apiBase");
                    if (apiBase == null) {
                        apiBase = "";
                    }
                    String deviceId = methodCall.argument("deviceId");
                    if (deviceId == null) {
                        deviceId = "";
                    }
                    String childId = methodCall.argument("childId");
                    if (childId == null) {
                        childId = "";
                    }
                    String deviceToken = methodCall.argument("deviceToken");
                    if (deviceToken != null) {
                        value = deviceToken;
                    }
                    // All four values go in one edit. apply() writes to disk asynchronously, but
                    // reads from the same preferences object see the new values immediately.
                    context.getApplicationContext().getSharedPreferences("draveto_policy", Context.MODE_PRIVATE).edit().putString("api_base", apiBase).putString("device_id", deviceId).putString("child_id", childId).putString("device_token", value).apply();
                    Context context2 = this.context;
                    if (context2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // Enforcement is started after the configuration is written, so it can read
                    // the new values.
                    EnforcementLauncher.start(context2);
                    result.success(null);
                    return;
                }
                case "hasUsageAccess":
                    result.success(Boolean.valueOf(hasUsageAccess()));
                    return;
                case "lockNow": {
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // Lock-except is turned on and any grant end time is reset to 0 in two
                    // separate edits applied in order. Then the foreground app is re-evaluated.
                    context.getApplicationContext().getSharedPreferences("draveto_policy", Context.MODE_PRIVATE).edit().putBoolean("lock_except", true).apply();
                    Context context2 = this.context;
                    if (context2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    context2.getApplicationContext().getSharedPreferences("draveto_policy", Context.MODE_PRIVATE).edit().putLong("grant_until_ms", 0L).apply();
                    Context context3 = this.context;
                    if (context3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    LockPolicy.onPackageChanged(context3, LockPolicy.getForegroundPackage(context3));
                    result.success(null);
                    return;
                }
                case "showParentMessage": {
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    String commandId = methodCall.argument("commandId");
                    if (commandId == null) {
                        commandId = "";
                    }
                    String messageText = methodCall.argument("text");
                    if (messageText != null) {
                        value = messageText;
                    }
                    // Missing commandId or text arguments are passed on as empty strings.
                    MessageLauncher.launchMessage(context, commandId, value);
                    result.success(null);
                    return;
                }
                case "listSelectableApps": {
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    PackageManager packageManager = context.getPackageManager();
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    // Candidates come from three sources in this order: launcher activities,
                    // installed apps that have a launch intent, and the fixed package list.
                    // Because addLaunchableApp keeps the first entry per package, that order
                    // decides which label is shown.
                    Intent addCategory = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
                    int i = Build.VERSION.SDK_INT;
                    List<ResolveInfo> launchers;
                    // From API 33 on, the package manager calls use the overloads that take flag
                    // objects; older versions use the int-flag overloads with 0.
                    if (i >= Build.VERSION_CODES.TIRAMISU) {
                        launchers = packageManager.queryIntentActivities(addCategory, ResolveFlagsCompat.noFlags());
                    } else {
                        launchers = packageManager.queryIntentActivities(addCategory, 0);
                    }
                    for (ResolveInfo resolveInfo : launchers) {
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        addLaunchableApp(linkedHashMap, activityInfo != null ? activityInfo.packageName : null, resolveInfo.loadLabel(packageManager).toString());
                    }
                    List<ApplicationInfo> installedApplications = i >= Build.VERSION_CODES.TIRAMISU ? packageManager.getInstalledApplications(PackageFlags.defaults()) : packageManager.getInstalledApplications(0);
                    for (ApplicationInfo applicationInfo : installedApplications) {
                        // Installed apps without a launch intent are left out.
                        if (packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null) {
                            addLaunchableApp(linkedHashMap, applicationInfo.packageName, packageManager.getApplicationLabel(applicationInfo).toString());
                        }
                    }
                    for (String blockedPackage : blockedPackages) {
                        try {
                            // Throws NameNotFoundException when the package isn't installed, which
                            // the catch below turns into a skip.
                            ApplicationInfo applicationInfo2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? packageManager.getApplicationInfo(blockedPackage, PackageFlags.defaults()) : packageManager.getApplicationInfo(blockedPackage, 0);
                            if (packageManager.getLaunchIntentForPackage(blockedPackage) != null) {
                                addLaunchableApp(linkedHashMap, blockedPackage, packageManager.getApplicationLabel(applicationInfo2).toString());
                            }
                        } catch (PackageManager.NameNotFoundException unused) {
                        }
                    }
                    Set entrySet = linkedHashMap.entrySet();
                    // At most 400 apps, ordered by display name.
                    Iterable shownApps = CollectionsKt.take(CollectionsKt.sortedWith(entrySet, new Comparator<Map.Entry>() {
                        @Override
                        public int compare(Map.Entry t, Map.Entry t2) {
                            return ((String) t.getValue()).compareTo((String) t2.getValue());
                        }
                    }), 400);
                    ArrayList selectable = new ArrayList(CollectionsKt.collectionSizeOrDefault(shownApps, 10));
                    for (Object item : shownApps) {
                        Map.Entry selected = (Map.Entry) item;
                        Pair[] appPairs = new Pair[2];
                        appPairs[0] = new Pair("", selected.getKey());
                        appPairs[1] = new Pair("displayName", selected.getValue());
                        selectable.add(MapsKt.mapOf(appPairs));
                    }
                    result.success(selectable);
                    return;
                }
                case "unlockNow": {
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // Only lock-except is cleared; grant_until_ms is left unchanged, and any lock
                    // screens are then dismissed.
                    context.getApplicationContext().getSharedPreferences("draveto_policy", Context.MODE_PRIVATE).edit().putBoolean("lock_except", false).apply();
                    LockScreens.dismiss();
                    result.success(null);
                    return;
                }
                default:
                    break;
            }
        }
        // Reached when the method name is null or matches no case, since the default branch only
        // breaks out of the switch.
        result.notImplemented();
    }

    /**
     * Turns a Dart list into trimmed, lowercased strings and drops those that end up empty; any
     * non-list becomes an empty list. Elements go through String.valueOf, so [" Com.A ", "", null]
     * yields com.a and null: a null element becomes the text null, while the empty entry is
     * removed.
     */
    public static List toLowerStringList(Object obj) {
        if (!(obj instanceof List)) {
            return CollectionsKt.emptyList();
        }
        Iterable iterable = (Iterable) obj;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Object obj2 : iterable) {
            String lowerCase = StringExt.trim(String.valueOf(obj2)).toString().toLowerCase(Locale.ROOT);
            arrayList.add(lowerCase);
        }
        List list = new ArrayList();
        for (Object obj3 : arrayList) {
            if (((String) obj3).length() > 0) {
                list.add(obj3);
            }
        }
        return list;
    }
}
