/*
 * Probes three endpoints at once, a fixed URL plus a random primary and a random fallback host,
 * and counts the network reachable as soon as any probe yields true. Each loop round selects over
 * the still-pending probes. The outcome is stored in reachableState and offered to results, and
 * that offer's return value is returned.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext

public class ConnectivityCheck {
    public suspend fun CoroutineScope.check(): Any? {
        val endpoints = listOf(
            "https://www.probe.example",
            NetworkProbe.primaryHosts.random(),
            NetworkProbe.fallbackHosts.random()
        )

        val startTime = System.currentTimeMillis()
        val pending = endpoints.map {
            ComposeUtils.startAsync(this, kotlinx.coroutines.Dispatchers.IO, ProbeEndpointTask(startTime, it, null), 2)
        }.toMutableList()

        var result = false

        // Wait for probes one at a time until one succeeds or none are left
        while (pending.isNotEmpty() && !result) {
            val selector = SelectBuilder(currentCoroutineContext())
            pending.forEach {
                selector.register(it.awaitClause(), ProbeResultHandler(pending, it, null))
            }

            // Uses an already chosen clause directly instead of suspending.
            val outcome = if (SelectBuilder.stateUpdater.get(selector) is SelectedClause) {
                selector.complete()
            } else {
                selector.selectSuspend()
            }
            result = outcome as Boolean
        }

        // The loop ends with result false only once pending is empty, so cancelling matters only
        // after a success.
        if (result && pending.isNotEmpty()) {
            pending.forEach {
                (it as JobBase).cancel(null)
            }
        }

        System.currentTimeMillis()

        NetworkProbe.reachableState.updateState(null, result)
        return NetworkProbe.results.offer(result)
    }
}
