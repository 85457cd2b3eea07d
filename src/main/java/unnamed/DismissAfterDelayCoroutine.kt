package unnamed

import kotlinx.coroutines.delay

/**
 * Calls [onDismiss] 1.5 seconds after start when the install state is
 * [ActiveInstallState] or an [IdleInstallState].
 */
internal class DismissAfterDelayCoroutine(
    private val installState: InstallState,
    private val onDismiss: () -> Unit,
) {

    suspend fun run() {
        val state = installState
        when {
            // Any other state returns at once, without waiting and without dismissing.
            state == ActiveInstallState || state is IdleInstallState -> {
                // Waits 1500 ms.
                delay(1_500)
                onDismiss()
            }
        }
    }
}
