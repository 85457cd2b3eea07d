package unnamed

import android.os.SystemClock
import com.garnolio.kimiclaw.KimiClawService
import com.garnolio.kimiclaw.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * State is one immutable snapshot replaced through compare-and-set loops, so concurrent writers do
 * not lose each other's fields.
 */
object GatewayManager {
    // --- State & Events ---

    val _state = MutableStateFlow(
        OpenClawState(
            gatewayStatus = GatewayStatus.STOPPED,
            gatewayUptime = "—",
            apiKey = "",
            channels = emptyList(),
        ),
    )

    /** Read-only view of the gateway state. */
    val status = _state.asStateFlow()

    val _events = MutableSharedFlow<ServiceException>()

    /** Read-only view of [_events]. */
    val eventChannel = _events.asSharedFlow()

    val _restartRequests = MutableSharedFlow<ConfigEvent>()

    // --- Job References ---

    @JvmField
    var service: KimiClawService? = null

    @JvmField
    var startJob: Job? = null

    @JvmField
    var channelJob: Job? = null

    @JvmField
    var restartJob: Job? = null

    @JvmField
    var watchdogJob: Job? = null

    @JvmField
    var stopJob: Job? = null

    // --- Restart State ---

    /** Consecutive polls that found the gateway stopped. */
    @JvmField
    var unexpectedStopCount = 0

    /** Suppresses auto-restart while set. */
    @Volatile
    @JvmField
    var restarting = false

    /**
     * Loads the API key and channels the first time the object is accessed.
     */
    init {
        refreshChannels()
    }

    suspend fun refreshStatus() {
        // Fetch raw status from the gateway process
        val fetched = GatewayStatusChecker.fetchStatus(service)
        // Any state other than "starting" counts as stopped when the gateway is not running.
        val fetchedStatus = when {
            fetched.running -> GatewayStatus.RUNNING
            fetched.state == "starting" -> GatewayStatus.STARTING
            else -> GatewayStatus.STOPPED
        }

        val prevStatus = _state.value.gatewayStatus

        // Merge fetched status with current UI state
        do {
            val current = _state.value
            val status = when {
                current.gatewayStatus == GatewayStatus.STOPPING -> GatewayStatus.STOPPING

                else -> fetchedStatus
            }

            val next = current.copy(
                gatewayStatus = status,
                gatewayUptime = if (fetched.running) fetched.uptime else "—",
                channels = ClawConfigStore.loadChannels(),
            )
        } while (!_state.compareAndSet(current, next))

        val newStatus = _state.value.gatewayStatus
        // prevStatus was read before the merge, so only a real change is logged.
        if (prevStatus != newStatus) {
            GatewayAnalytics.logStatusChanged(prevStatus.name, newStatus.name, "poll")
        }

        // Auto-restart on consecutive stops, but suppress while a restart is in progress
        // (restartJob active) or the restarting flag is set.
        val skipRestart = restarting ||
                restartJob?.isActive == true
        // While skipped, the stop counter is neither raised nor reset.
        if (!skipRestart) {
            if (fetchedStatus == GatewayStatus.STOPPED) {
                unexpectedStopCount++
            } else {
                unexpectedStopCount = 0
            }
            // Three consecutive stopped polls trigger one restart. The counter is cleared first,
            // so another trigger needs three more.
            if (unexpectedStopCount >= 3) {
                unexpectedStopCount = 0
                AnalyticsTracker.trackTechEvent("openclaw_gateway_auto_restart", null)
                autoRestart("auto_restart:unexpected_stop", false)
            }
        }
    }

    // --- Public Actions ---

    /** Binds the service and starts the status and channel jobs if they are not running. */
    fun bind(service: KimiClawService) {
        // Set before launching so getScope returns the service's scope.
        this.service = service
        // Each job is launched only when missing or finished, so repeated binds do not duplicate
        // them.
        if (startJob?.isActive != true) {
            startJob = getScope().launch(Dispatchers.IO) { statusPollingCoroutine() }
        }
        if (channelJob?.isActive == true) {
            return
        }
        channelJob = getScope().launch { syncChannelEvents() }
    }

    /** Cancels the running restart job, if any. */
    fun cancelRestart() {
        restartJob?.takeIf { it.isActive }?.cancel(null)
        // Cleared even when the job had already finished.
        restartJob = null
    }

    /** Dispatches the intent on the manager's scope. */
    fun dispatch(intent: ConfigEvent) {
        getScope().launch { _restartRequests.emit(intent) }
    }

    /** Emits the event on the manager's scope. */
    fun emitError(error: ServiceException) {
        getScope().launch { _events.emit(error) }
    }

    /** Get the coroutine scope, falling back to the application scope if the service is not bound. */
    fun getScope(): CoroutineScope = service?.scope ?: AppContextHolder.scope

    /** Re-reads the API key and channels from storage. */
    fun refreshChannels() {
        val oldApiKeyCount = _state.value.channels.size

        // Prefer the stored config key, fall back to the account's key.
        val configApiKey = ClawConfigStore.loadApiKey()
        val accountApiKey = AccountManager.authStateHolder.value
            ?.apiKey
            ?.apiKey
        // Blank keys count as absent; with neither key set the state holds an empty string.
        val apiKey = when {
            !configApiKey.isNullOrBlank() -> configApiKey
            !accountApiKey.isNullOrBlank() -> accountApiKey
            else -> ""
        }

        do {
            val current = _state.value
            val next = current.copy(
                apiKey = apiKey,
                channels = ClawConfigStore.loadChannels(),
            )
        } while (!_state.compareAndSet(current, next))

        val newApiKeyCount = _state.value.channels.size
        // oldApiKeyCount and newApiKeyCount hold channel counts; the event is logged only when the
        // count changes.
        if (oldApiKeyCount != newApiKeyCount) {
            AnalyticsTracker.trackTechEvent(
                "openclaw_channels_changed",
                mapOf("from_count" to oldApiKeyCount, "to_count" to newApiKeyCount),
            )
        }
    }

    /**
     * Cancels any running gateway, then launches a fresh one and shows the
     * "gateway_auto_restarted" toast.
     */
    fun autoRestart(reason: String, launchFlag: Boolean) {
        // Cleared first, so even a skipped launch re-enables automatic restarts.
        restarting = false
        if (_state.value.channels.isEmpty()) {
            GatewayAnalytics.logLaunchSkipped(reason, "no_channels")
            return
        }
        val service = this.service
        if (service == null) {
            GatewayAnalytics.logLaunchSkipped(reason, "service_not_bound")
            return
        }
        // The running gateway, any pending restart and the watchdog are all cancelled, so only the
        // new launch runs.
        service.gatewayJob?.cancel(null)
        service.gatewayJob = null
        cancelRestart()
        watchdogJob?.cancel(null)
        watchdogJob = null
        emitError(
            ShowToast(AppContextHolder.getString(R.string.gateway_auto_restarted)),
        )
        val params = mapOf("reason" to reason)
        // The start time is stored under the launch event's name before the event is logged.
        GatewayAnalytics.pendingStarts.put("openclaw_gateway_launch_start", SystemClock.elapsedRealtime())
        AnalyticsTracker.trackTechEvent("openclaw_gateway_launch_start", params)
        restartJob = getScope().launch(Dispatchers.IO) { launchGateway(reason, service, launchFlag) }
    }

    /** Resets the stop counter and starts the restart watch job unless it is already running. */
    fun requestRestart() {
        unexpectedStopCount = 0
        // At most one watchdog runs; the counter is reset even when one already does.
        if (watchdogJob?.isActive == true) return
        watchdogJob = getScope().launch { watchRestart() }
    }
}
