package unnamed

import androidx.lifecycle.viewModelScope
import com.garnolio.kimiclaw.model.ClawAuthData
import kotlinx.coroutines.launch

/**
 * The view model's end of a Kimi sign-in: valid data becomes the saved account and goes on to the
 * gateway as [AuthCompleted] (API key, and the bot for the kimi-claw channel); a failure ends the
 * loading state and shows its message.
 */
class ResultHandler(private val viewModel: KimiAuthViewModel) : AuthFlowController {
    override val state: AuthUiState
        get() = viewModel

    override fun onAuthSucceeded(data: ClawAuthData, scope: Int) {
        AccountManager.saveAuthData(data)
        viewModel.launchState.value = false
        val event = AuthCompleted(data.apiKey.apiKey, data.bot.botToken, data.bot.botId, false, "kimi_auth")
        viewModel.viewModelScope.launch { viewModel.events.emit(event) }
    }

    override fun onAuthFailed(message: String) {
        viewModel.launchState.value = false
        MessageHelper.show(message)
    }
}
