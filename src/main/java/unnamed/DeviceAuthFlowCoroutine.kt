package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.flow

/**
 * Polls a Feishu device code until it ends. Approval hands the [AuthSuccess] to onConfirm; a
 * denial or an expired code shows its message and resets the display to its empty status.
 */
internal class DeviceAuthFlowCoroutine(
    private val deviceCode: String,
    private val interval: Int,
    private val onConfirm: suspend (Any?) -> Unit,
    private val msgDenied: String,
    private val msgExpired: String,
    private val mode: MutableState<Any?>,
) {
    suspend fun run() {
        flow { pollAuth(interval, deviceCode) }.collect { result ->
            when (result) {
                is AuthSuccess -> onConfirm(result)
                AuthDenied -> end(msgDenied)
                AuthExpired -> end(msgExpired)
            }
        }
    }

    private fun end(message: String) {
        MessageHelper.show(message)
        mode.value = if (mode.value is AuthQrStatus) AuthQrStatus() else AuthStatus()
    }
}
