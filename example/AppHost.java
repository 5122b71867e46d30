// The host of the app here: Robolectric stands in for Android, this class for the launcher, the
// user, the system and the Flutter front end. It launches MainActivity as the launcher would, then
// runs the script named by -Dscript, one action a line (README lists them), and after each step
// starts what the app started and prints one line of state.
//   mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -Dscript=example/walkthrough.txt

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import apiserver.ApiServer;

import com.draveto.draveto.DraveToAccessibilityService;
import com.draveto.draveto.EnforcementService;
import com.draveto.draveto.LockActivity;
import com.draveto.draveto.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import unnamed.LockPolicy;
import unnamed.PolicyManager;

/**
 * Keeps a model of the device that every action updates: the screen stack, the services created so
 * far, the API servers by port and the accessibility service once it is connected. After each
 * step, settle replays what the app started into that model.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /** The home screen's package. */
    private static final String LAUNCHER = "com.android.launcher3";
    private final Application app = RuntimeEnvironment.getApplication();
    /** What the user sees, top first: an ActivityController of the app's, or another app's name. */
    private final Deque<Object> screens = new ArrayDeque<>();
    /**
     * One controller per service class, so a later start of the same service reaches the existing
     * instance through onStartCommand instead of creating another.
     */
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    /**
     * Keyed by the port named in the script. A second server action on the same port stops the old
     * server first, and run stops every server in its finally block.
     */
    private final Map<Integer, ApiServer> servers = new HashMap<>();
    /**
     * Null until an accessibility action connects the service; bringToFront sends window events
     * only while it is set.
     */
    private DraveToAccessibilityService accessibility;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        // Without -Dscript there is nothing to run, so the test fails before launching anything.
        if (script == null) {
            throw new IllegalArgumentException("name the script with -Dscript=FILE");
        }
        // Static state outlives an earlier run in the same JVM.
        LockActivity.current = null;
        LockPolicy.foregroundPackage = null;
        LockPolicy.lockedPackage = null;
        try {
            // Launches MainActivity as the home screen would. launch builds it, sets it up and
            // pushes its controller onto screens.
            launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, MainActivity.class.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // Settling before the first printState lets whatever MainActivity started while being
            // set up run first.
            settle();
            printState();
            // The whole script is read up front. Blank lines and lines starting with # are skipped
            // without being echoed.
            for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // Any exception from a step ends the run, and the finally block still stops the
                // servers.
                step(line);
                settle();
                printState();
            }
        } finally {
            for (ApiServer server : servers.values()) {
                server.stop();
            }
        }
    }

    private void step(String line) throws Exception {
        // The limit of 3 keeps the spaces inside the last part: "install com.game Some Game" gives
        // arg "com.game" and rest "Some Game". A missing part becomes the empty string.
        String[] words = line.split("\\s+", 3);
        String arg = words.length > 1 ? words[1] : "";
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "call":
                // The rest is parsed as a JSON object and turned into plain maps and lists. With
                // no rest, the method is called with null arguments.
                call(arg, rest.isEmpty() ? null : toJava(new JSONObject(rest)));
                break;
            case "broadcast":
                app.sendBroadcast(new Intent(arg));
                break;
            case "accessibility":
                // Marks the service as enabled in secure settings before creating it, then
                // connects it as the system would.
                Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                        app.getPackageName() + "/" + DraveToAccessibilityService.class.getName());
                accessibility = Robolectric.buildService(DraveToAccessibilityService.class).create().get();
                accessibility.onServiceConnected();
                break;
            case "open":
                bringToFront(arg);
                break;
            case "install":
                install(arg, rest);
                break;
            case "usage": {
                // Adds one record that spans the last minute, with rest minutes of foreground
                // time. For example, "usage com.game 30" records 30 × 60000 = 1800000 ms.
                long now = System.currentTimeMillis();
                shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                        ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(arg)
                                .setFirstTimeStamp(now - 60_000L).setLastTimeStamp(now)
                                .setTotalTimeInForeground(Long.parseLong(rest) * 60_000L).build());
                break;
            }
            case "usage-access":
                // Sets the usage-stats app op for this app's uid. Any argument other than "on"
                // gives MODE_IGNORED.
                shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:get_usage_stats",
                        android.os.Process.myUid(), app.getPackageName(),
                        arg.equals("on") ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
                break;
            case "tap": {
                // Resolves the view by its resource name. getIdentifier returns 0 for an unknown
                // name, which is reported the same way as a view missing from the front activity.
                int id = app.getResources().getIdentifier(arg, "id", app.getPackageName());
                View view = id == 0 ? null : frontActivity().findViewById(id);
                if (view == null) {
                    throw new IllegalArgumentException("no view " + arg + " in front");
                }
                view.performClick();
                break;
            }
            case "back":
                // With an app activity in front, the activity handles back itself; if it finishes,
                // settle removes it. With another app in front, back goes to the home screen.
                if (screens.peek() instanceof ActivityController) {
                    frontActivity().onBackPressed();
                } else {
                    bringToFront(LAUNCHER);
                }
                break;
            case "wait":
                // Advances the clock one second at a time and settles after each second. Delayed
                // work posted to the main looper, and whatever it starts, is therefore handled
                // second by second rather than all at once.
                for (int second = 0; second < Integer.parseInt(arg); second++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    settle();
                }
                break;
            case "server": {
                // Any server already on this port is stopped before a new one is created there to
                // serve the file named by rest.
                ApiServer old = servers.remove(Integer.parseInt(arg));
                if (old != null) {
                    old.stop();
                }
                ApiServer server = new ApiServer(Integer.parseInt(arg), Paths.get(rest));
                servers.put(Integer.parseInt(arg), server);
                System.out.println("  serving " + rest + " at " + server.baseUrl());
                break;
            }
            default:
                throw new IllegalArgumentException("unknown action: " + line);
        }
    }

    /** The Dart side calls METHOD on the app's channel through the engine's messenger. */
    private void call(String method, Object arguments) {
        // screens iterates from the top down, and the main == null check keeps the first match, so
        // the topmost MainActivity receives the call.
        MainActivity main = null;
        for (Object screen : screens) {
            if (main == null && screen instanceof ActivityController
                    && ((ActivityController<?>) screen).get() instanceof MainActivity) {
                main = (MainActivity) ((ActivityController<?>) screen).get();
            }
        }
        // With no MainActivity anywhere on the stack, the call is reported and dropped.
        if (main == null) {
            System.out.println("  the app is not open");
            return;
        }
        // Sends the call on the "com.draveto/usage" channel. Only success and notImplemented print
        // anything; a success result prints as JSON through JSONObject.wrap.
        main.getFlutterEngine().getDartExecutor().send("com.draveto/usage", new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        System.out.println("  -> " + JSONObject.wrap(result));
                    }

                    @Override
                    public void notImplemented() {
                        System.out.println("  -> not implemented");
                    }
                });
    }

    /** A launchable app: a package with a MAIN/LAUNCHER activity. */
    private void install(String packageName, String label) {
        // Registers the package with the given label, then adds an activity named package +
        // ".Main" with a MAIN/LAUNCHER filter, so queries for launchable apps find it. For
        // example, com.game gets com.game.Main.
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

    /** Does what Android would until nothing is left: background work, the main looper, starts. */
    private void settle() throws Exception {
        // Repeats rounds until one round changes nothing, so a start that triggers further starts
        // is followed through. The limit of 50 rounds ends a chain that never stops starting
        // things.
        boolean changed = true;
        for (int round = 0; round < 50 && changed; round++) {
            // The single executor runs tasks in order, so an empty task ends after all queued ones.
            PolicyManager.executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
            // Runs everything already due on the main looper without advancing the clock.
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            // Robolectric hands the recorded starts back newest first.
            Deque<Intent> started = new ArrayDeque<>();
            // Each push puts the item in front, so newest-first input comes out oldest-first when
            // the deque is iterated, and starts replay in the order they happened.
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                started.push(intent);
            }
            for (Intent intent : started) {
                startService(intent);
                changed = true;
            }
            // Iterating does not empty the deque, so it is cleared before being reused for
            // activity starts.
            started.clear();
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.push(intent);
            }
            for (Intent intent : started) {
                launch(intent);
                changed = true;
            }
            // Finished activities are removed wherever they sit in the stack and then paused,
            // stopped and destroyed. Removing through the iterator keeps the loop valid.
            for (Iterator<Object> it = screens.iterator(); it.hasNext(); ) {
                Object screen = it.next();
                if (screen instanceof ActivityController && ((ActivityController<?>) screen).get().isFinishing()) {
                    it.remove();
                    ((ActivityController<?>) screen).pause().stop().destroy();
                    changed = true;
                }
            }
        }
    }

    private void startService(Intent intent) throws Exception {
        // The service class comes from the intent's component, so only explicit intents can be
        // started here.
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        ServiceController<?> controller = services.get(type);
        if (controller == null) {
            // Only the first start of a class builds and creates the service, so onCreate runs
            // once per class for the whole run.
            controller = Robolectric.buildService(type.asSubclass(Service.class), intent).create();
            services.put(type, controller);
        }
        // Every start delivers onStartCommand with flags 0 and start id 1.
        controller.withIntent(intent).startCommand(0, 1);
    }

    /** Starts an activity; one of another app (home, settings) is shown by its name. */
    private void launch(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // An intent without a component, or one for another package, becomes a named screen. A
        // HOME intent means the launcher; any other intent shows its action string, which is
        // "null" when it has none.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            if (intent.hasCategory(Intent.CATEGORY_HOME)) {
                bringToFront(LAUNCHER);
            } else {
                screens.push(String.valueOf(intent.getAction()));
            }
            return;
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        // Single top holds if the manifest entry's launch mode says so or the intent carries
        // FLAG_ACTIVITY_SINGLE_TOP.
        ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean reorder = (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0;
        // With REORDER_TO_FRONT, any existing instance of the class moves to the top; with single
        // top, only the current top qualifies. The chosen activity gets onNewIntent, and the
        // method returns at once, so the loop never continues over the changed deque.
        for (Object screen : screens) {
            if (screen instanceof ActivityController && type.isInstance(((ActivityController<?>) screen).get())
                    && (reorder || (singleTop && screen == screens.peek()))) {
                screens.remove(screen);
                screens.push(screen);
                ((ActivityController<?>) screen).newIntent(intent);
                return;
            }
        }
        // Otherwise a new activity is built, taken through setup and placed on top.
        screens.push(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * The user brings another app to the front: Android records usage events for it and for the
     * app it covers, and the connected accessibility service gets a window-state event.
     */
    private void bringToFront(String packageName) {
        // Only a named screen on top gets a background event; an app activity on top gets none.
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        // Usage events are queried up to now, exclusive.
        long now = System.currentTimeMillis();
        if (screens.peek() instanceof String) {
            // The timestamps now-2 and now-1 put background before foreground and both before now.
            usage.addEvent((String) screens.peek(), now - 2, UsageEvents.Event.MOVE_TO_BACKGROUND);
        }
        usage.addEvent(packageName, now - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Removing before pushing moves the package to the top without leaving a second entry
        // lower down.
        screens.remove(packageName);
        screens.push(packageName);
        if (accessibility != null) {
            AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            event.setPackageName(packageName);
            accessibility.onAccessibilityEvent(event);
        }
    }

    private Activity frontActivity() {
        // Throws when the stack is empty or its top is another app's name, so tap and back act
        // only on the app's activities.
        if (!(screens.peek() instanceof ActivityController)) {
            throw new IllegalStateException("no activity of the app is in front");
        }
        return ((ActivityController<?>) screens.peek()).get();
    }

    private void printState() {
        Object top = screens.peek();
        String front;
        if (top instanceof ActivityController) {
            Activity activity = ((ActivityController<?>) top).get();
            List<String> texts = new ArrayList<>();
            // Collects the visible, non-empty text of the whole window, so the line shows what is
            // on screen.
            collectText(activity.getWindow().getDecorView(), texts);
            front = activity.getClass().getSimpleName()
                    + (activity instanceof MainActivity ? " route " + ((MainActivity) activity).getInitialRoute() : "")
                    + (texts.isEmpty() ? "" : " " + texts);
        } else {
            // An empty stack prints as the launcher.
            front = top == null ? LAUNCHER : (String) top;
        }
        // Stays "none" until EnforcementService has been started through startService; otherwise
        // it shows the title of the last notification that service passed to startForeground.
        ServiceController<?> enforcement = services.get(EnforcementService.class);
        Notification notification = enforcement == null ? null
                : shadowOf(enforcement.get()).getLastForegroundNotification();
        System.out.println("  front: " + front + " | notification: "
                + (notification == null ? "none" : shadowOf(notification).getContentTitle())
                + " | lock screen: " + (LockActivity.current != null ? "up" : "down"));
    }

    private static void collectText(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** JSON as the Flutter codec hands it over: maps, lists, strings, numbers, booleans, null. */
    private static Object toJava(Object json) throws Exception {
        // Recurses through objects and arrays. JSONObject.NULL becomes null, and any other value
        // (string, number, boolean) passes through unchanged. Map keys keep JSONObject's iteration
        // order.
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
