/*
 * Runs PolicyManager against an ApiServer that answers from a per-test JSON file. configure writes
 * the server address, token and child and device ids into the draveto_policy preferences, and
 * serve rewrites the file with a policy, grants and message commands for those ids. sync starts a
 * sync and waits for its background and main-thread work, after which the tests read the stored
 * preferences and the started activities. Other cases call applyPolicy, collectAppIds and
 * parseTimestamp directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import apiserver.ApiServer;

import com.draveto.draveto.DraveToAccessibilityService;
import com.draveto.draveto.LockActivity;
import com.draveto.draveto.MessageActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class PolicySyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Path data;
    private ApiServer server;

    @Before
    public void start() throws Exception {
        LockActivity.current = null;
        LockPolicy.lockedPackage = null;
        data = Files.createTempFile("api", ".json");
        server = new ApiServer(0, data);
    }

    @After
    public void stop() {
        server.stop();
    }

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; the checks read back the same preferences file the sync
        // writes.
        return app.getSharedPreferences("draveto_policy", 0);
    }

    private void configure(String apiBase, String token) {
        // child_id and device_id pick the kid and dev entries that serve writes.
        prefs().edit().putString("api_base", apiBase).putString("device_token", token)
                .putString("child_id", "kid").putString("device_id", "dev").commit();
    }

    private void serve(JSONObject policy, JSONArray grants, JSONArray commands) throws Exception {
        // Policies and grants are keyed by child id and commands by device id; the top-level token
        // is what a device token has to match for a sync to take effect.
        JSONObject file = new JSONObject().put("token", "tok").put("policies", new JSONObject().put("kid", policy))
                .put("grants", new JSONObject().put("kid", grants)).put("commands", new JSONObject().put("dev", commands));
        Files.write(data, file.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void sync() throws Exception {
        PolicyManager.syncPolicy(app);
        // Waiting up to 30 seconds on an empty task submitted after the sync lets work already
        // queued on PolicyManager's executor finish first; idling the main looper then runs any
        // activity starts posted from it.
        PolicyManager.executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject grant(long startOffsetMs, long endOffsetMs) throws Exception {
        long now = System.currentTimeMillis();
        // Offsets are counted from now, so grant(-60_000L, 3_600_000L) began a minute ago and ends
        // in an hour, written as ISO-8601 UTC text.
        return new JSONObject().put("startsAt", Instant.ofEpochMilli(now + startOffsetMs).toString())
                .put("endsAt", Instant.ofEpochMilli(now + endOffsetMs).toString());
    }

    private static JSONObject message(String id, String type, String status, String text) throws Exception {
        return new JSONObject().put("id", id).put("type", type).put("status", status)
                .put("payload", new JSONObject().put("text", text));
    }

    @Test
    public void syncAppliesThePolicyTheLatestRunningGrantAndPendingMessagesOnce() throws Exception {
        // With the accessibility service enabled and com.game in front, the lock decision made
        // after the sync sees com.game.
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services",
                app.getPackageName() + "/" + DraveToAccessibilityService.class.getName());
        LockPolicy.foregroundPackage = "com.game";
        // Of the two grants already running, the one started a second ago and ending in two hours
        // sets grant_until_ms; the grant starting in a minute and the unparseable one are not
        // used.
        long end = System.currentTimeMillis() + 7_200_000L;
        JSONObject policy = new JSONObject().put("version", 9).put("weekdayLimitMinutes", new JSONObject())
                .put("apps", new JSONArray().put(new JSONObject().put("id", " Com.Game ").put("access", "permanentlyBlocked")))
                .put("alwaysAllowedAppIds", new JSONArray().put("com.school"));
        serve(policy, new JSONArray().put(grant(-60_000L, 3_600_000L)).put(grant(-1000L, 7_200_000L))
                        .put(grant(60_000L, 9_000_000L)).put(new JSONObject().put("startsAt", "bad").put("endsAt", "bad")),
                new JSONArray().put(message("m1", "showMessage", "pending", " Hi ")).put(message("m2", "showMessage", "done", "Old"))
                        .put(message("m3", "other", "pending", "x")).put(message("m4", "showMessage", "pending", " ")));
        configure(server.baseUrl(), "tok");
        sync();
        // The blocked id arrives as " Com.Game " and is stored trimmed and lower-cased.
        assertEquals(new HashSet<>(Arrays.asList("com.game")), prefs().getStringSet("blocked", null));
        assertEquals(new HashSet<>(Arrays.asList("com.school")), prefs().getStringSet("allowed", null));
        assertEquals(9, prefs().getInt("policy_version", 0));
        // grant() reads the clock separately from end, hence the one-second tolerance.
        assertTrue(Math.abs(prefs().getLong("grant_until_ms", 0L) - end) < 1000);
        // The lock screen for com.game starts before the message, since a running grant does not
        // exempt a permanently blocked app.
        Intent lock = shadowOf(app).getNextStartedActivity();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(MessageActivity.class.getName(), shown.getComponent().getClassName());
        // Only m1 is shown, trimmed: m2 is done, m3 has another type, and m4 is blank once
        // trimmed.
        assertEquals("Hi", shown.getStringExtra("draveto_parent_message"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Without a running grant the policy's grantEndsAt counts; a shown message is not shown again.
        serve(policy.put("grantEndsAt", "2031-05-06T07:08:09.123+02:00"), new JSONArray(),
                new JSONArray().put(message("m1", "showMessage", "pending", "Hi")));
        // With no front app, the second sync starts no lock screen, so any started activity could
        // only come from the message.
        LockPolicy.foregroundPackage = null;
        sync();
        // The +02:00 offset is taken off, so the stored value is two hours earlier in UTC, with
        // the milliseconds kept.
        assertEquals(Instant.parse("2031-05-06T05:08:09.123Z").toEpochMilli(), prefs().getLong("grant_until_ms", 0L));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void nothingChangesUntilTheServerAnswersOk() throws Exception {
        // requests counts the calls that reach the local server; answer holds the status and body
        // it replies with, and is changed between syncs.
        AtomicInteger requests = new AtomicInteger();
        String[] answer = {"500", "{}"};
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        String otherUrl = "http://127.0.0.1:" + other.getAddress().getPort();
        try {
            // Address and token are set but no child or device id, so the sync sends no request at
            // all.
            prefs().edit().putString("api_base", otherUrl).putString("device_token", "tok").commit();
            sync();
            assertEquals(0, requests.get());
            configure(otherUrl, "tok");
            // A 500 answer; both requests this sync makes count toward the total below.
            sync();
            answer[0] = "200";
            // A 200 whose body says ok false is treated as a failure, so its manualLock is not
            // applied.
            answer[1] = "{\"ok\": false, \"data\": {\"manualLock\": true}}";
            sync();
            // Each sync asks for the policy and for the pending messages.
            assertEquals(4, requests.get());
        } finally {
            other.stop(0);
        }
        configure(otherUrl, "tok");
        sync();
        serve(new JSONObject().put("manualLock", true), new JSONArray(), new JSONArray());
        // The real server holds manualLock, but this token does not match the served one, so
        // lock_except stays unset through every failed sync.
        configure(server.baseUrl(), "wrong");
        sync();
        assertFalse(prefs().contains("lock_except"));

        configure(server.baseUrl(), "tok");
        sync();
        // Only the sync with the matching token applies manualLock, which turns lock_except on.
        assertTrue(prefs().getBoolean("lock_except", false));
    }

    @Test
    public void lockFollowsManualLockReleaseRoutinesAndTheDailyLimit() throws Exception {
        // Today and the minute are worked out in the America/Sao_Paulo zone, so the checks hold
        // only if applyPolicy uses that same zone.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"));
        // In the last two seconds of a minute the test waits three seconds, so the minute cannot
        // roll over between here and the applyPolicy calls.
        if (now.get(Calendar.SECOND) >= 58) {
            Thread.sleep(3000);
            now = Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"));
        }
        // Calendar numbers Sunday 1 to Saturday 7; this maps to Monday 1 to Sunday 7. Sunday gives
        // (1+5)%7+1 = 7, and Monday gives (2+5)%7+1 = 1.
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // A 1440-minute limit covers the whole day, while a 0 limit allows no time at all.
        JSONObject noLimit = new JSONObject().put(String.valueOf(today), 1440);
        JSONObject zeroLimit = new JSONObject().put(String.valueOf(today), 0);

        assertLock(true, new JSONObject().put("manualLock", true).put("manualRelease", true));
        // manualRelease overrides both a zero limit and a routine running now.
        assertLock(false, new JSONObject().put("manualRelease", true).put("weekdayLimitMinutes", zeroLimit)
                .put("routines", routines(today, minute, (minute + 1) % 1440)));
        // Start inclusive, end exclusive; a routine may run past midnight; equal ends never lock.
        assertLock(true, new JSONObject().put("weekdayLimitMinutes", noLimit).put("routines", routines(today, minute, (minute + 1) % 1440)));
        // Ending one minute before it starts, the routine runs past midnight and covers now; at
        // minute 600 it runs from 600 through midnight to 599.
        assertLock(true, new JSONObject().put("weekdayLimitMinutes", noLimit).put("routines", routines(today, minute, (minute + 1439) % 1440)));
        assertLock(false, new JSONObject().put("weekdayLimitMinutes", noLimit).put("routines", routines(today, (minute + 1) % 1440, (minute + 2) % 1440)));
        assertLock(false, new JSONObject().put("weekdayLimitMinutes", noLimit).put("routines", routines(today, minute, minute)));
        // today % 7 + 1 is the next weekday, with Sunday 7 wrapping to Monday 1, so this routine
        // is not for today.
        assertLock(false, new JSONObject().put("weekdayLimitMinutes", noLimit).put("routines", routines(today % 7 + 1, minute, (minute + 1) % 1440)));

        assertLock(true, new JSONObject().put("weekdayLimitMinutes", zeroLimit));
        long nowMs = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.game").setFirstTimeStamp(nowMs - 60_000L)
                        .setLastTimeStamp(nowMs).setTotalTimeInForeground(119 * 60_000L).build());
        // The 119 minutes of com.game use recorded above do not lock when the policy sets no
        // limit.
        assertLock(false, new JSONObject());
        // 119 minutes used against a 119-minute limit locks, so reaching the limit is enough.
        assertLock(true, new JSONObject().put("weekdayLimitMinutes", new JSONObject().put(String.valueOf(today), 119)));
    }

    private static JSONArray routines(int weekday, int start, int end) throws Exception {
        return new JSONArray().put(new JSONObject().put("weekdays", new JSONArray().put(weekday))
                .put("startMinutes", start).put("endMinutes", end));
    }

    private void assertLock(boolean locked, JSONObject policy) {
        PolicyManager.applyPolicy(app, policy, 0L);
        // The default is the opposite of the expected value, so a missing lock_except fails the
        // check; the policy text serves as the failure message.
        assertEquals(policy.toString(), locked, prefs().getBoolean("lock_except", !locked));
    }

    @Test
    public void idsAndTimestampsAreReadAsTheServerSendsThem() throws Exception {
        JSONObject policy = new JSONObject("{\"apps\": [{\"id\": \" A.One \", \"access\": \"alwaysAllowed\"},"
                + " {\"id\": \"b.two\", \"access\": \"permanentlyBlocked\"}, {\"id\": \"\", \"access\": \"alwaysAllowed\"}],"
                + " \"alwaysAllowedAppIds\": [\"a.one\", \"C.Three\"]}");
        // Ids from matching apps entries come first, then the id list. Each is trimmed,
        // lower-cased and kept once, and the empty id is dropped, giving a.one then c.three.
        assertEquals(Arrays.asList("a.one", "c.three"), PolicyManager.collectAppIds("alwaysAllowed", "alwaysAllowedAppIds", policy));
        assertEquals(Arrays.asList("b.two"), PolicyManager.collectAppIds("permanentlyBlocked", "blockedAppIds", policy));

        long expected = Instant.parse("2026-03-04T05:06:07Z").toEpochMilli();
        assertEquals(expected, PolicyManager.parseTimestamp(" 2026-03-04T05:06:07Z "));
        // An offset without a colon is accepted: 02:06:07 at -0300 is 05:06:07 UTC.
        assertEquals(expected, PolicyManager.parseTimestamp("2026-03-04T02:06:07-0300"));
        // An empty string, the text null, a word, and a date with no time all give 0.
        for (String bad : new String[] {"", "null", "yesterday", "2026-03-04"}) {
            assertEquals(bad, 0L, PolicyManager.parseTimestamp(bad));
        }
    }
}
