package unnamed

import com.garnolio.kimiclaw.model.ClawAuthData
import kotlinx.coroutines.flow.MutableStateFlow

/** Where the Kimi app's answer goes once it is decrypted and checked. */
interface AuthFlowController {
    val state: AuthUiState

    fun onAuthSucceeded(data: ClawAuthData, scope: Int)

    fun onAuthFailed(message: String)
}

/** The sign-in screen state: [loading] is true while the Kimi app is open for an answer. */
interface AuthUiState {
    val loading: MutableStateFlow<Boolean>
}
