package unnamed

import android.app.Activity
import kotlin.coroutines.Continuation
import com.garnolio.kimiclaw.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * MainActivity's start-up work in its lifecycle scope: telemetry set up when the user agreed at an
 * earlier start (otherwise the agreement dialog asks, AgreementTask), the checklist's requests (the
 * setup wizard's and the dashboard's cards) sent out through the activity's launchers, whose results
 * refresh the checklist, and the silent upgrade check.
 */
class StartupTask(val activity: Activity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (PrivacyConsent.agreed.value && !TelemetryManager.initialized) setUpTelemetry()
        val main = activity as MainActivity
        val checklist = main.serviceViewModel
        scope.launch { checklist.notifyEvents.collect { main.notificationPermissionLauncher.launch(it) } }
        scope.launch { checklist.overlayEvents.collect { main.overlayPermissionLauncher.launch(it) } }
        scope.launch { checklist.batteryEvents.collect { main.storagePermissionLauncher.launch(it) } }
        scope.launch { checklist.settingsEvents.collect { main.batteryOptimizationLauncher.launch(it) } }
        scope.launch { checklist.storageEvents.collect { main.exactAlarmLauncher.launch(it) } }
        UpgradeChecker.checkForUpgrade(force = false, silent = true)
    }
}
