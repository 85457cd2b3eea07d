/*
 * Sends named analytics events with a shared set of device properties merged into each, doing
 * nothing while the tracking switch is off.
 */
package unnamed

import android.os.Build

object AnalyticsTracker {

    /**
     * Computed once, on the first event sent while tracking is enabled, and then reused.
     */
    private val defaultProperties = lazy {
        mapOf(
            "platform" to "Android",
            "model" to Build.MANUFACTURER + " " + Build.MODEL,
            "version" to App.versionName
        )
    }

    private fun mergeProperties(properties: Map<String, Any?>?): Map<String, Any?> {
        val default = defaultProperties.value
        return if (properties.isNullOrEmpty()) {
            default
        } else {
            // Caller keys win on a clash, so passing "platform" to "x" replaces the default value.
            default + properties
        }
    }

    @JvmStatic
    fun trackEvent(event: String, properties: Map<String, Any?>? = null) {
        if (!TrackingSwitch.enabled.value) return
        AnalyticsSender.send(event, mergeProperties(properties))
    }

    @JvmStatic
    fun trackTechEvent(event: String, properties: Map<String, Any?>? = null) {
        if (!TrackingSwitch.enabled.value) return
        AnalyticsSender.send("tech_" + event, mergeProperties(properties))
    }

}
