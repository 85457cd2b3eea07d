package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether events are reported: off until the telemetry SDK has been set up. */
object TrackingSwitch {
    val enabled = MutableStateFlow(false)
}
