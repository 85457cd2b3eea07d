package unnamed

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garnolio.kimiclaw.KimiClawService
import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.model.ClawAuthData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class InstallLogViewModel(application: Application) : AndroidViewModel(application) {
    private var started = false
    private val statusText = MutableStateFlow("")
    private val logLines = MutableStateFlow(emptyList<String>())
    val logs: StateFlow<List<String>> = logLines

    private val _events = MutableStateFlow<InstallStatus>(IdleStatus)
    val installStatus: StateFlow<InstallStatus> = _events
    private val _logEvents = MutableSharedFlow<LogEvent>()
    val installResult = MutableLiveData<KimiClawService?>(null)
    private val _stepResult = MutableStateFlow<Result<Unit>?>(null)
    val stepResult: StateFlow<Result<Unit>?> = _stepResult
    /** The step's state and its progress text, as the install step (SetupInstallCoroutine, InstallStepRunner) sets them. */
    val installState = MutableStateFlow<InstallState>(IdleInstallState)
    val progressState get() = statusText

    fun startInstall() {
        // started is never reset, so only the first call syncs.
        if (started) return
        started = true

        viewModelScope.launch {
            syncAuthConfig()
        }
    }

    fun appendLogLine(message: String) {
        // Keep only the most recent 500 lines
        logLines.update { lines ->
            val appended = lines + message
            // With 500 lines held, appending one drops the oldest and keeps 500.
            if (appended.size > 500) appended.takeLast(500) else appended
        }
    }

    fun finishInstall(message: String) {
        // The end event is paired with the start event name to measure the install duration.
        InstallTracer.markEnd("install_openclaw_end", "install_openclaw_start", message, false)
        Logger.logMessage(Log.ERROR, "InstallLog", message)
        _events.value = StatusEvent(message)
    }

    /** The install's error lines (installOpenClaw's onError); the last one is what a failure reports. */
    fun setStepProgress(message: String) {
        statusText.value = message
    }

    /**
     * The install's end (installOpenClaw's onComplete): a failure ends the install with its last error, a success
     * goes on with InstallStepRunner's last step (the config's init, the sign-in, the after_install script).
     */
    fun setStepComplete(success: Boolean) {
        if (success) InstallStepRunner(this, 2).invoke()
        if (!success) finishInstall(AppContextHolder.getFormattedString(R.string.installation_failed_format, statusText.value))
        _stepResult.value = if (success) Result.success(Unit) else Result.failure(IllegalStateException(statusText.value))
    }

    companion object {
        @JvmStatic
        fun syncAuthConfig() {
            try {
                // With no auth state, nothing is saved.
                val authData: ClawAuthData = AccountManager.authStateHolder.value ?: return
                val apiKey = authData.apiKey.apiKey

                // Empty values are not saved. An exception from saving the API key skips the bot
                // save as well.
                if (apiKey.isNotEmpty()) {
                    ClawConfigStore.saveApiKey(apiKey)
                }

                val botToken = authData.bot.botToken
                if (botToken.isNotEmpty()) {
                    ClawConfigStore.saveChannel(KimiClaw(bridgeToken = botToken, botId = authData.bot.botId))
                }
            } catch (e: Exception) {
                // Failures while storing credentials are ignored
            }
        }
    }
}
