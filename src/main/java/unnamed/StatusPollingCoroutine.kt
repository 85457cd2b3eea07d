package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Refreshes the gateway status every 3 s while the scope is active.
 */
suspend fun CoroutineScope.statusPollingCoroutine() {
    while (isActive) {
        GatewayManager.refreshStatus()
        // delay is cancellable, so cancelling the scope ends the loop here.
        delay(3000L)
    }
}
