package unnamed

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.json.JSONObject

// The log-JSON field readers DailyLogTailer calls. The same helpers stand in AppUtils' companion
// (pending, the lead's merged helper file); these are their copies until that file builds.

/** Formats an ISO date-time as Shanghai "HH:mm:ss"; on failure returns the first time found in [value]. */
fun toShanghaiTime(value: String): String {
    if (value.isEmpty()) return ""
    return try {
        ZonedDateTime.parse(value.replace("z", "Z"))
            .withZoneSameInstant(ZoneId.of("Asia/Shanghai"))
            .format(DateTimeFormatter.ofPattern("HH:mm:ss"))
    } catch (e: Exception) {
        Regex("(\\d{2}:\\d{2}:\\d{2})").find(value)?.groupValues?.get(1) ?: value
    }
}

/** The level name: _meta.logLevelName, else _meta.logLevelId (1=TRACE … 6=FATAL), else INFO. */
fun getLogLevelName(json: JSONObject): String {
    val meta = json.optJSONObject("_meta")
    if (meta != null) {
        if (meta.has("logLevelName")) return meta.optString("logLevelName", "INFO")
        if (meta.has("logLevelId")) {
            return when (meta.optInt("logLevelId", 3)) {
                1 -> "TRACE"
                2 -> "DEBUG"
                3 -> "INFO"
                4 -> "WARN"
                5 -> "ERROR"
                6 -> "FATAL"
                else -> "INFO"
            }
        }
    }
    return "INFO"
}

/** The message: field "1", else field "0" unless it names the subsystem, else _meta.message. */
fun getLogMessage(json: JSONObject): String {
    if (json.has("1")) {
        val msg = json.get("1")
        return if (msg is String) msg else msg.toString()
    }
    if (json.has("0")) {
        val field0 = json.optString("0", "")
        if (!field0.contains("subsystem")) return field0
    }
    val meta = json.optJSONObject("_meta")
    if (meta != null && meta.has("message")) return meta.optString("message", "")
    return ""
}
