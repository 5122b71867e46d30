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
    public static final List<String> blockedPackages;
    public MethodChannel channel;
    public Context context;

    static {
        List<String> listOf;
        listOf = ArrayLists.listOf(new String[]{"com.whatsapp", "com.whatsapp.w4b", "com.instagram.android", "com.google.android.youtube", "com.google.android.apps.youtube.kids", "", "com.ss.android.ugc.trill", "com.facebook.katana", "com.facebook.orca", "com.netflix.mediaclient", "com.spotify.music", "com.roblox.client"});
        blockedPackages = listOf;
    }

    public final void addLaunchableApp(LinkedHashMap map, String str, String str2) {
        boolean isLockable;
        String lowerCase;
        String str3 = null;
        if (str != null && (lowerCase = StringExt.trim(str).toString().toLowerCase(Locale.ROOT)) != null) {
            str3 = lowerCase;
        }
        if (str3 == null) {
            str3 = "";
        }
        if (str3.length() != 0 && !map.containsKey(str3)) {
            Context context = this.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            isLockable = LockPolicy.isLockable(context, str3);
            if (isLockable) {
                String trim = StringExt.trim(str2).toString();
                if (trim.length() == 0) {
                    return;
                }
                String substring = trim.length() > 64 ? trim.substring(0, 64) : trim;
                map.put(str3, substring);
            }
        }
    }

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
        Context applicationContext = flutterPluginBinding.getApplicationContext();
        this.context = applicationContext;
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
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        String str = methodCall.method;
        if (str != null) {
            String str2 = "";
            switch (str) {
                case "getPermissionState": {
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
                    List list3 = toLowerStringList(methodCall.argument("permanentlyBlockedIds"));
                    List list4 = toLowerStringList(methodCall.argument("alwaysAllowedIds"));
                    boolean areEqual = Equality.areEqual(methodCall.argument("lockExceptAlwaysAllowed"), Boolean.TRUE);
                    Object argument = methodCall.argument("grantEndsAtMs");
                    long j2 = 0;
                    if (argument instanceof Long) {
                        j2 = ((Number) argument).longValue();
                    } else if (argument instanceof Integer) {
                        j2 = ((Number) argument).intValue();
                    } else if (argument instanceof Number) {
                        j2 = ((Number) argument).longValue();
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
                        policyVersion = (int) ((Number) versionArgument).longValue();
                    } else if (versionArgument instanceof Number) {
                        policyVersion = ((Number) versionArgument).intValue();
                    }
                    Notifier.update(context, areEqual, list3, list4, policyVersion, j2);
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
                    Map singletonMap = Collections.singletonMap("", Boolean.TRUE);
                    result.success(singletonMap);
                    return;
                }
                case "usageSummary": {
                    Object argument2 = methodCall.argument("startMs");
                    long timeInMillis;
                    if (argument2 instanceof Long) {
                        timeInMillis = ((Number) argument2).longValue();
                    } else if (argument2 instanceof Integer) {
                        timeInMillis = ((Number) argument2).intValue();
                    } else if (argument2 instanceof Number) {
                        timeInMillis = ((Number) argument2).longValue();
                    } else {
                        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"));
                        instance.set(Calendar.HOUR_OF_DAY, 0);
                        instance.set(Calendar.MINUTE, 0);
                        instance.set(Calendar.SECOND, 0);
                        instance.set(Calendar.MILLISECOND, 0);
                        timeInMillis = instance.getTimeInMillis();
                    }
                    if (!hasUsageAccess()) {
                        Pair[] emptyPairs = new Pair[2];
                        emptyPairs[0] = new Pair("totalMs", 0L);
                        emptyPairs[1] = new Pair("apps", CollectionsKt.emptyList());
                        result.success(MapsKt.mapOf(emptyPairs));
                        return;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    if (timeInMillis > currentTimeMillis) {
                        timeInMillis = currentTimeMillis;
                    }
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    Map<String, Long> queryTotals = UsageTotals.queryTotals(context, timeInMillis, currentTimeMillis);
                    ArrayList arrayList = new ArrayList();
                    for (Map.Entry<String, Long> entry : queryTotals.entrySet()) {
                        if (((Number) entry.getValue()).longValue() > 0) {
                            arrayList.add(entry);
                        }
                    }
                    // Top 30 apps by usage, most used first.
                    Iterable list = CollectionsKt.take(CollectionsKt.sortedWith(arrayList, new Comparator<Map.Entry>() {
                        @Override
                        public int compare(Map.Entry t, Map.Entry t2) {
                            return Long.compare(((Number) t2.getValue()).longValue(), ((Number) t.getValue()).longValue());
                        }
                    }), 30);
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                    for (Object item : list) {
                        Map.Entry entry2 = (Map.Entry) item;
                        Pair[] appPairs = new Pair[2];
                        appPairs[0] = new Pair("packageName", entry2.getKey());
                        appPairs[1] = new Pair("totalMs", entry2.getValue());
                        arrayList2.add(MapsKt.mapOf(appPairs));
                    }
                    long j = 0;
                    for (Object item : arrayList) {
                        Map.Entry entry3 = (Map.Entry) item;
                        j += ((Number) entry3.getValue()).longValue();
                    }
                    if (j > 86400000) {
                        j = 86400000;
                    }
                    Pair[] pairArr2 = new Pair[2];
                    pairArr2[0] = new Pair("totalMs", Long.valueOf(j));
                    pairArr2[1] = new Pair("apps", arrayList2);
                    result.success(MapsKt.mapOf(pairArr2));
                    return;
                }
                case "openAccessibilitySettings": {
                    Intent addFlags = new Intent("android.settings.ACCESSIBILITY_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    context.startActivity(addFlags);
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
                    String string = methodCall.argument("apiBase");
                    if (string == null) {
                        string = "";
                    }
                    String string2 = methodCall.argument("deviceId");
                    if (string2 == null) {
                        string2 = "";
                    }
                    String string3 = methodCall.argument("childId");
                    if (string3 == null) {
                        string3 = "";
                    }
                    String string4 = methodCall.argument("deviceToken");
                    if (string4 != null) {
                        str2 = string4;
                    }
                    context.getApplicationContext().getSharedPreferences("draveto_policy", Context.MODE_PRIVATE).edit().putString("api_base", string).putString("device_id", string2).putString("child_id", string3).putString("device_token", str2).apply();
                    Context context2 = this.context;
                    if (context2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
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
                    String string5 = methodCall.argument("commandId");
                    if (string5 == null) {
                        string5 = "";
                    }
                    String string6 = methodCall.argument("text");
                    if (string6 != null) {
                        str2 = string6;
                    }
                    MessageLauncher.launchMessage(context, string5, str2);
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
                    Intent addCategory = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
                    int i = Build.VERSION.SDK_INT;
                    List<ResolveInfo> list2;
                    if (i >= Build.VERSION_CODES.TIRAMISU) {
                        list2 = packageManager.queryIntentActivities(addCategory, ResolveFlagsCompat.noFlags());
                    } else {
                        list2 = packageManager.queryIntentActivities(addCategory, 0);
                    }
                    for (ResolveInfo resolveInfo : list2) {
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        addLaunchableApp(linkedHashMap, activityInfo != null ? activityInfo.packageName : null, resolveInfo.loadLabel(packageManager).toString());
                    }
                    List<ApplicationInfo> installedApplications = i >= Build.VERSION_CODES.TIRAMISU ? packageManager.getInstalledApplications(PackageFlags.defaults()) : packageManager.getInstalledApplications(0);
                    for (ApplicationInfo applicationInfo : installedApplications) {
                        if (packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null) {
                            addLaunchableApp(linkedHashMap, applicationInfo.packageName, packageManager.getApplicationLabel(applicationInfo).toString());
                        }
                    }
                    for (String str6 : blockedPackages) {
                        try {
                            ApplicationInfo applicationInfo2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? packageManager.getApplicationInfo(str6, PackageFlags.defaults()) : packageManager.getApplicationInfo(str6, 0);
                            if (packageManager.getLaunchIntentForPackage(str6) != null) {
                                addLaunchableApp(linkedHashMap, str6, packageManager.getApplicationLabel(applicationInfo2).toString());
                            }
                        } catch (PackageManager.NameNotFoundException unused) {
                        }
                    }
                    Set entrySet = linkedHashMap.entrySet();
                    // At most 400 apps, ordered by display name.
                    Iterable take = CollectionsKt.take(CollectionsKt.sortedWith(entrySet, new Comparator<Map.Entry>() {
                        @Override
                        public int compare(Map.Entry t, Map.Entry t2) {
                            return ((String) t.getValue()).compareTo((String) t2.getValue());
                        }
                    }), 400);
                    ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(take, 10));
                    for (Object item : take) {
                        Map.Entry entry4 = (Map.Entry) item;
                        Pair[] appPairs = new Pair[2];
                        appPairs[0] = new Pair("", entry4.getKey());
                        appPairs[1] = new Pair("displayName", entry4.getValue());
                        arrayList4.add(MapsKt.mapOf(appPairs));
                    }
                    result.success(arrayList4);
                    return;
                }
                case "unlockNow": {
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    context.getApplicationContext().getSharedPreferences("draveto_policy", Context.MODE_PRIVATE).edit().putBoolean("lock_except", false).apply();
                    LockScreens.dismiss();
                    result.success(null);
                    return;
                }
                default:
                    break;
            }
        }
        result.notImplemented();
    }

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
