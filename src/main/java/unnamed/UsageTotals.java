/*
 * Reads foreground time per package over a time range from the usage-stats service, keeping the
 * order the aggregated map yields.
 */
package unnamed;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class UsageTotals {
    /** Foreground time in ms per package between startMs and endMs. */
    public static Map<String, Long> queryTotals(Context context, long startMs, long endMs) {
        // "usagestats" is the value of Context.USAGE_STATS_SERVICE.
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService("usagestats");
        Map<String, Long> totals = new LinkedHashMap<>();
        for (Map.Entry<String, UsageStats> entry : manager.queryAndAggregateUsageStats(startMs, endMs).entrySet()) {
            totals.put(entry.getKey(), entry.getValue().getTotalTimeInForeground());
        }
        return totals;
    }
}
