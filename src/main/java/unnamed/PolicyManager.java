/*
 * Works out whether the device should be locked and talks to a JSON web API. applyPolicy reads
 * blocked and always-allowed app ids, a grant end time, manual lock and release flags, weekly
 * routines and per-weekday time limits from a policy object. It decides the lock state in the São
 * Paulo time zone, passes it to Notifier, then posts a ContextTask to the main thread. syncPolicy
 * and showPendingMessages read the API base, device token and child id from shared preferences;
 * the first queues a PolicyFetchTask on a single background thread, and the second posts pending
 * messages to the main thread. postJson is the only network call and returns null for any reply
 * that is not a 2xx with ok set to true.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PolicyManager {
    /**
     * A single thread, so queued fetch tasks run one at a time in the order they were submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * A negative grantEndMillis means none was supplied, so the value is read from grantEndsAt
     * instead; it becomes 0 when that text is missing or unparseable.
     */
    public static void applyPolicy(Context context, JSONObject policy, long grantEndMillis) {
        // Each list merges matching entries of the apps array with a legacy id array, trimmed,
        // lowercased and without duplicates.
        List blockedIds = collectAppIds("permanentlyBlocked", "blockedAppIds", policy);
        List allowedIds = collectAppIds("alwaysAllowed", "alwaysAllowedAppIds", policy);
        if (grantEndMillis < 0L) {
            String grantEndsAt = policy.optString("grantEndsAt");
            grantEndMillis = parseTimestamp(grantEndsAt);
        }
        // manualLock overrides everything else. manualRelease skips both the routine check and the
        // usage limit, so the device stays unlocked unless manualLock is also set.
        boolean manualRelease = policy.optBoolean("manualRelease", false);
        boolean locked;
        if (policy.optBoolean("manualLock", false)) {
            locked = true;
        } else {
            boolean hasActiveRoutine = false;
            if (!manualRelease) {
                JSONArray routines = policy.optJSONArray("routines");
                if (routines != null) {
                    Calendar x = Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"));
                    // Calendar's day of week mapped to ISO numbering (Monday = 1, Sunday = 7)
                    int isoDay;
                    // Field 7 is DAY_OF_WEEK, where Sunday is 1 and Saturday 7, so Sunday falls
                    // through to the default and becomes 7.
                    switch(x.get(7)) {
                        case 2:
                            isoDay = 1;
                            break;
                        case 3:
                            isoDay = 2;
                            break;
                        case 4:
                            isoDay = 3;
                            break;
                        case 5:
                            isoDay = 4;
                            break;
                        case 6:
                            isoDay = 5;
                            break;
                        case 7:
                            isoDay = 6;
                            break;
                        default:
                            isoDay = 7;
                    }

                    // Fields 11 and 12 are HOUR_OF_DAY and MINUTE, giving minutes since local
                    // midnight; 14:30 gives 14 * 60 + 30 = 870.
                    int minutesNow = x.get(11) * 60 + x.get(12);
                    int i = 0;

                    for(int len = routines.length(); i < len; ++i) {
                        JSONObject routine = routines.optJSONObject(i);
                        if (routine != null) {
                            JSONArray weekdays = routine.optJSONArray("weekdays");
                            if (weekdays != null) {
                                int j = 0;

                                for(int daysLen = weekdays.length(); j < daysLen; ++j) {
                                    // Only the first matching weekday of a routine is tested; the
                                    // break then moves on to the next routine, and any later
                                    // routine can still set the flag.
                                    if (weekdays.optInt(j) == isoDay) {
                                        int startMin = routine.optInt("startMinutes");
                                        int endMin = routine.optInt("endMinutes");
                                        // Equal start and end form an empty window that never
                                        // matches. Example for the wrap-around case: start 1320
                                        // (22:00) and end 360 (06:00) are active at 1400 or 100,
                                        // but not at 720.
                                        if (startMin != endMin) {
                                            if (startMin < endMin) {
                                                if (minutesNow >= startMin && minutesNow < endMin) {
                                                    hasActiveRoutine = true;
                                                }
                                            } else if (minutesNow >= startMin || minutesNow < endMin) {
                                                // the routine spans midnight
                                                hasActiveRoutine = true;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached only without manualLock; true when any routine covers the current minute.
            locked = hasActiveRoutine;
        }

        // With no active routine, the lock falls back to the daily usage limit.
        if (!locked && !manualRelease) {
            Calendar today = Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"));
            int weekday;
            // Same DAY_OF_WEEK to ISO mapping as above, taken again from a fresh Calendar.
            switch(today.get(7)) {
                case 2:
                    weekday = 1;
                    break;
                case 3:
                    weekday = 2;
                    break;
                case 4:
                    weekday = 3;
                    break;
                case 5:
                    weekday = 4;
                    break;
                case 6:
                    weekday = 5;
                    break;
                case 7:
                    weekday = 6;
                    break;
                default:
                    weekday = 7;
            }

            JSONObject map = policy.optJSONObject("weekdayLimitMinutes");
            // The default is 120 minutes, or 7,200,000 ms. It applies when the map is missing, and
            // also when the weekday's value is negative.
            long limitMillis = 7200000L;
            if (map != null) {
                String key = String.valueOf(weekday);
                Object v = map.opt(key);
                // A numeric value is used directly; anything else goes through optInt with 120 as
                // its fallback. Example: 90 gives 90 * 60 * 1000 = 5,400,000 ms, and 0 gives a
                // limit of 0, which locks even when no usage is counted.
                int limitMinutes = v instanceof Number ? ((Number)v).intValue() : map.optInt(key, 120);
                if (limitMinutes >= 0) {
                    limitMillis = (long)limitMinutes * 60L * 1000L;
                }
            }

            AppOpsManager appOps = (AppOpsManager)context.getSystemService("appops");
            long usedToday = 0L;
            // Usage is counted only when the usage-stats app op is allowed; otherwise usedToday
            // stays 0 and only a limit of 0 causes a lock.
            if (appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED) {
                long now = System.currentTimeMillis();
                Calendar midnight = Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"));
                midnight.set(Calendar.HOUR_OF_DAY, 0);
                midnight.set(Calendar.MINUTE, 0);
                midnight.set(Calendar.SECOND, 0);
                midnight.set(Calendar.MILLISECOND, 0);
                // The start is local midnight in São Paulo, clamped to now if it is later, so the
                // query range is never reversed.
                long start = midnight.getTimeInMillis();
                // The per-entry totals returned for that range are summed below.
                Iterable usage = UsageTotals.queryTotals(context, start > now ? now : start, now).values();

                for (Number value : (Iterable<Number>) usage) {
                    usedToday += value.longValue();
                }

                // never count more than one day of usage
                usedToday = usedToday > 86400000L ? 86400000L : usedToday;
            }

            locked = usedToday >= limitMillis;
        }

        // The version is 0 when the policy has none.
        Notifier.update(context, locked, blockedIds, allowedIds, policy.optInt("version", 0), grantEndMillis);
        (new Handler(Looper.getMainLooper())).post(new ContextTask(context, 2));
    }

    /**
     * accessMode is matched exactly against each app entry's access field; legacyKey names a plain
     * array of id strings that is read afterwards.
     */
    public static List collectAppIds(String accessMode, String legacyKey, JSONObject payload) {
        // LinkedHashSet removes duplicates across both sources and keeps first-seen order; for
        // example, " Com.App " and "com.app" yield one entry.
        Set set = new LinkedHashSet<>();
        JSONArray apps = payload.optJSONArray("apps");
        if (apps == null) {
            apps = new JSONArray();
        }

        int i = 0;

        for(int n = apps.length(); i < n; ++i) {
            JSONObject item = apps.optJSONObject(i);
            // Entries that are not objects, or that carry another access value, are skipped.
            if (item != null && Equality.areEqual(item.optString("access"), accessMode)) {
                String rawId = item.optString("id");
                String id = StringExt.trim(rawId).toString().toLowerCase(Locale.ROOT);
                // Ids that are blank after trimming are dropped.
                if (id.length() > 0) {
                    set.add(id);
                }
            }
        }

        JSONArray legacyIds = payload.optJSONArray(legacyKey);
        if (legacyIds == null) {
            legacyIds = new JSONArray();
        }

        int j = 0;

        for(int n = legacyIds.length(); j < n; ++j) {
            String rawId = legacyIds.optString(j);
            String id = StringExt.trim(rawId).toString().toLowerCase(Locale.ROOT);
            if (id.length() > 0) {
                set.add(id);
            }
        }

        return CollectionsKt.toMutableList(set);
    }

    /**
     * Returns epoch milliseconds, or 0 for blank text, the text null, or text that neither parser
     * accepts; callers treat 0 as no time.
     */
    public static long parseTimestamp(String value) {
        String raw = StringExt.trim(value).toString();
        if (raw.length() == 0 || raw.equals("null")) {
            return 0L;
        } else {
            // Instant.parse is available from API 26 and accepts ISO-8601 instants with a trailing
            // Z, including fractional seconds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    return Instant.parse(raw).toEpochMilli();
                } catch (Exception ignored) {
                    // fall back to SimpleDateFormat below
                }
            }

            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The Z pattern letter needs a numeric offset, so a literal Z becomes +0000; text
                // with fractional seconds still fails here and gives 0.
                String normalized = StringsKt.replace(raw, "Z", "+0000", false);
                Date parsed = formatter.parse(normalized);
                return parsed != null ? parsed.getTime() : 0L;
            } catch (Exception e) {
                return 0L;
            }
        }
    }

    /**
     * Posts a grantsForDevice request for childId and returns the latest end among grants active
     * right now. It returns 0 when no grant is active or the reply is rejected.
     */
    public static long getGrantEndMillis(final String baseUrl, final String deviceToken, final String childId) throws IOException, JSONException {
        JSONObject payload = new JSONObject().put("action", "grantsForDevice").put("deviceId", childId);
        JSONObject response = postJson(baseUrl, deviceToken, payload);
        JSONArray data = response != null ? response.optJSONArray("data") : null;
        if (data == null) {
            return 0L;
        } else {
            long now = System.currentTimeMillis();
            long bestEnd = 0L;
            int i = 0;

            for(int n = data.length(); i < n; ++i) {
                JSONObject item = data.optJSONObject(i);
                if (item != null) {
                    String startsAt = item.optString("startsAt");
                    long starts = parseTimestamp(startsAt);
                    String endsAt = item.optString("endsAt");
                    long ends = parseTimestamp(endsAt);
                    // only grants that have started and not yet ended count
                    if (1L <= starts && starts <= now && now < ends && ends > bestEnd) {
                        bestEnd = ends;
                    }
                }
            }

            return bestEnd;
        }
    }

    /**
     * Appends a trailing slash, then sends body as UTF-8 JSON with a bearer token. The parsed
     * reply comes back only for a 2xx status whose ok flag is true; otherwise the result is null,
     * and network or JSON errors propagate.
     */
    public static JSONObject postJson(String raw, String token, JSONObject body) throws IOException, JSONException {
        String finalUrl = raw;
        if (!raw.endsWith("/")) {
            finalUrl = raw.concat("/");
        }

        URL url = new URL(finalUrl);
        URLConnection connection = url.openConnection();
        HttpURLConnection conn = (HttpURLConnection)connection;

        try {
            conn.setRequestMethod("POST");
            // Waits at most 15 seconds for the connection and 15 seconds for each read.
            conn.setConnectTimeout(15_000);
            conn.setReadTimeout(15_000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Authorization", "Bearer ".concat(token));
            conn.setDoOutput(true);
            OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(), ArrayUtils.UTF_8);

            try {
                writer.write(body.toString());
            } catch (Throwable writeError) {
                CloseableKt.closeFinally(writer, writeError);
                throw writeError;
            }

            // Closing flushes the body before getResponseCode waits for the reply.
            writer.close();
            int code = conn.getResponseCode();
            if (200 > code || code >= 300) {
                return null;
            }

            InputStream iss = conn.getInputStream();
            InputStreamReader reader = new InputStreamReader(iss, ArrayUtils.UTF_8);
            String response = TextStreamsKt.readText(new BufferedReader(reader, 8192));
            JSONObject json = new JSONObject(response);
            return json.optBoolean("ok", false) ? json : null;
        } finally {
            // Runs on every exit, including the early null for a non-2xx status and any thrown
            // error.
            conn.disconnect();
        }
    }

    /**
     * Does nothing unless all three preferences are non-empty; the fetch runs later on the
     * executor, so this method returns at once.
     */
    public static void syncPolicy(final Context context) {
        Context appCtx = context.getApplicationContext();
        SharedPreferences prefs = appCtx.getApplicationContext().getSharedPreferences("draveto_policy", Context.MODE_PRIVATE);
        String baseUrl = prefs.getString("api_base", "");
        if (baseUrl == null) {
            baseUrl = "";
        }

        String deviceToken = appCtx.getApplicationContext().getSharedPreferences("draveto_policy", Context.MODE_PRIVATE).getString("device_token", "");
        if (deviceToken == null) {
            deviceToken = "";
        }

        String childId = appCtx.getApplicationContext().getSharedPreferences("draveto_policy", Context.MODE_PRIVATE).getString("child_id", "");
        if (childId == null) {
            childId = "";
        }

        if (baseUrl.length() != 0 && deviceToken.length() != 0 && childId.length() != 0) {
            PolicyFetchTask task = new PolicyFetchTask(appCtx, baseUrl, deviceToken, childId, 6);
            executor.execute(task);
        }
    }

    /**
     * Makes a blocking network call. An empty deviceId, a missing base URL or token, or a rejected
     * reply ends the method without doing anything.
     */
    public static void showPendingMessages(final Context context, final String deviceId) throws IOException, JSONException {
        if (deviceId.length() != 0) {
            Context appCtx = context.getApplicationContext();
            SharedPreferences prefs = appCtx.getSharedPreferences("draveto_policy", Context.MODE_PRIVATE);
            String baseUrl = prefs.getString("api_base", "");
            if (baseUrl == null) {
                baseUrl = "";
            }

            String deviceToken = context.getApplicationContext().getSharedPreferences("draveto_policy", Context.MODE_PRIVATE).getString("device_token", "");
            if (deviceToken == null) {
                deviceToken = "";
            }

            if (baseUrl.length() != 0 && deviceToken.length() != 0) {
                JSONObject payload = new JSONObject().put("action", "pendingCommandsForDevice").put("deviceId", deviceId);
                JSONObject response = postJson(baseUrl, deviceToken, payload);
                if (response == null) {
                    return;
                }

                Object data = response.opt("data");
                JSONArray commands;
                // A data value that is neither an array nor an object ends the method with nothing
                // shown.
                if (data instanceof JSONArray) {
                    commands = (JSONArray)data;
                } else {
                    if (!(data instanceof JSONObject)) {
                        return;
                    }

                    // a single command may come as a bare object
                    commands = (new JSONArray()).put(data);
                }

                int i = 0;

                for(int n = commands.length(); i < n; ++i) {
                    JSONObject item = commands.optJSONObject(i);
                    if (item != null) {
                        String type = item.optString("type");
                        // Only showMessage commands in pending status, with non-blank trimmed text
                        // and a non-empty id, are posted; each goes to the main thread as its own
                        // MessageTask.
                        if (Equality.areEqual(type, "showMessage")) {
                            String status = item.optString("status");
                            if (Equality.areEqual(status, "pending")) {
                                JSONObject messagePayload = item.optJSONObject("payload");
                                if (messagePayload == null) {
                                    messagePayload = new JSONObject();
                                }

                                String rawText = messagePayload.optString("text");
                                String text = StringExt.trim(rawText).toString();
                                String id = item.optString("id");
                                if (text.length() > 0) {
                                    if (id.length() > 0) {
                                        (new Handler(Looper.getMainLooper())).post(new MessageTask(context, id, text, 24));
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }
}
