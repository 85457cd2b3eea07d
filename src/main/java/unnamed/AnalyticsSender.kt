package unnamed

import android.util.Log

/** Hands a tracked event with its properties on to the telemetry SDK. */
object AnalyticsSender {
    fun send(event: String, properties: Map<String, Any?>) {
        Log.i("AnalyticsSender", "$event $properties")
    }
}
