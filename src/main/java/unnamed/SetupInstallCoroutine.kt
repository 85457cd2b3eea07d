package unnamed

import android.os.SystemClock
import kotlinx.coroutines.launch

/**
 * Resets the install state, records when the install step started and, if the claw service is
 * available, launches the install task.
 */
suspend fun InstallLogViewModel.startInstallStep() {
    installState.value = InstallStarted
    progressState.value = ProgressCleared
    // Monotonic clock, unaffected by wall-clock changes. Stored under the same key as the
    // analytics event.
    StepTimings.startTimes["setup_install_step_start"] = SystemClock.elapsedRealtime()
    AnalyticsTracker.trackEvent("setup_install_step_start", null)
    val service = clawService.value
    // Without a service the state is still reset and the event logged, but no task runs.
    if (service != null) {
        viewModelScopeOf(this).launch(block = InstallStepTask(null, this, service))
    }
}
