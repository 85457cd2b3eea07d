/*
 * Times doctor repair actions and sends their start and end events to AnalyticsTracker. A start
 * records SystemClock.elapsedRealtime under the start event's name in a shared concurrent map. The
 * matching end call removes that entry and reports the elapsed milliseconds along with outcome
 * fields. Because the entry is removed, each start pairs with at most one end, and an end with no
 * recorded start reports a duration of -1. The OpenClaw fix starts through reportOpenClawFixStart;
 * for the CLI fix and JSON repair, markStart must be called with the exact key the end method
 * removes, such as doctor_cli_fix_start.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class DoctorTelemetry {
    /**
     * Maps a start event name to its elapsed-realtime start in milliseconds; the map is
     * concurrent, so starts and ends may run on different threads.
     */
    public static final ConcurrentHashMap startTimes = new ConcurrentHashMap();

    /**
     * Records the start time under the event name, replacing any unmatched earlier start, and logs
     * the event with no parameters.
     */
    public static void markStart(String event) {
        startTimes.put(event, Long.valueOf(SystemClock.elapsedRealtime()));
        AnalyticsTracker.trackTechEvent(event, null);
    }

    public static void reportCliFixEnd(String errorMessage, boolean success, boolean cliInstalled) {
        Long startTime = (Long) startTimes.remove("doctor_cli_fix_start");
        // The duration stays -1 when no start was recorded or an earlier end call already consumed
        // it.
        long j = -1;
        if (startTime != null) {
            j = SystemClock.elapsedRealtime() - startTime.longValue();
        }
        AnalyticsTracker analyticsLogger = AnalyticsTracker.INSTANCE;
        Map<String, Object> params = MapsKt.createMapBuilder();
        params.put("duration_ms", j);
        params.put("success", success);
        params.put("cli_installed", cliInstalled);
        // error_msg is left out of the parameters entirely when no message is given, rather than
        // sent as null.
        if (errorMessage != null) {
            params.put("error_msg", errorMessage);
        }
        AnalyticsTracker.trackTechEvent("doctor_cli_fix_end", MapsKt.build(params));
    }

    /**
     * The counts and the before and after health values are passed through unchanged as separate
     * parameters.
     */
    public static void reportJsonRepairEnd(int fixedCount, int skippedCount, int healthBefore, int healthAfter, boolean success) {
        Long startTime = (Long) startTimes.remove("doctor_json_repair_start");
        long j = -1;
        if (startTime != null) {
            j = SystemClock.elapsedRealtime() - startTime.longValue();
        }
        AnalyticsTracker analyticsLogger = AnalyticsTracker.INSTANCE;
        Map<String, Object> params = MapsKt.createMapBuilder();
        params.put("duration_ms", j);
        params.put("success", success);
        params.put("fixed_count", fixedCount);
        params.put("skipped_count", skippedCount);
        params.put("health_before", healthBefore);
        params.put("health_after", healthAfter);
        AnalyticsTracker.trackTechEvent("doctor_json_repair_end", MapsKt.build(params));
    }

    public static void reportOpenClawFixEnd(int exitCode, boolean success) {
        Long startTime = (Long) startTimes.remove("doctor_openclaw_fix_start");
        long j = -1;
        if (startTime != null) {
            j = SystemClock.elapsedRealtime() - startTime.longValue();
        }
        AnalyticsTracker analyticsLogger = AnalyticsTracker.INSTANCE;
        Map<String, Object> params = MapsKt.createMapBuilder();
        params.put("duration_ms", j);
        params.put("success", success);
        params.put("exit_code", exitCode);
        AnalyticsTracker.trackTechEvent("doctor_openclaw_fix_end", MapsKt.build(params));
    }

    /**
     * Unlike the other starts, this one writes its own map entry and sends the force flag as a
     * parameter.
     */
    public static void reportOpenClawFixStart(boolean force) {
        startTimes.put("doctor_openclaw_fix_start", Long.valueOf(SystemClock.elapsedRealtime()));
        AnalyticsTracker analyticsLogger = AnalyticsTracker.INSTANCE;
        AnalyticsTracker.trackTechEvent("doctor_openclaw_fix_start", MapsKt.mapOf(new Pair("force", Boolean.valueOf(force))));
    }
}
