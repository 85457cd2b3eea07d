package unnamed

import android.app.Activity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * MainActivity's start-up work in its lifecycle scope: telemetry set up when the user agreed at an
 * earlier start (otherwise the agreement dialog asks, AgreementTask), and the silent upgrade check.
 */
class StartupTask(val activity: Activity, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (PrivacyConsent.agreed.value && !TelemetryManager.initialized) setUpTelemetry()
        UpgradeChecker.checkForUpgrade(force = false, silent = true)
    }
}
