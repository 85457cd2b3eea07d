package unnamed

import android.util.Log
import com.apm.insight.MonitorCrash
import com.bytedance.applog.IDataObserver

/**
 * Holds what the telemetry setup (SwitchFactory kind 3) makes: the crash monitor, and whether AppLog
 * is initialised, which is the switch AnalyticsTracker reads. It also watches AppLog for its ids.
 */
object TelemetryManager : IDataObserver {
    var initialized: Boolean
        get() = TrackingSwitch.enabled.value
        set(value) {
            TrackingSwitch.enabled.value = value
        }

    var monitorCrash: MonitorCrash? = null

    override fun onIdLoaded(did: String, iid: String, ssid: String) {
        Log.i("TelemetryManager", "AppLog ids did=$did ssid=$ssid")
    }
}
