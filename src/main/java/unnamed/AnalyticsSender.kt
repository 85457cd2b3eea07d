package unnamed

import com.bytedance.applog.AppLog
import org.json.JSONObject

/** Hands a tracked event with its properties on to the telemetry SDK. */
object AnalyticsSender {
    fun send(event: String, properties: Map<String, Any?>) {
        AppLog.onEventV3(event, JSONObject(properties))
    }
}
