package unnamed

import kotlin.coroutines.coroutineContext

class SubscriptionCollector<T>(
    val collector: ValueCollector<T>,
    val action: suspend ValueCollector<T>.() -> Unit,
) : ValueCollector<T> {

    // Runs the action against a checked collector, then lets a nested subscription collector do the same.
    suspend fun onSubscription() {
        // The action runs against a collector bound to the current coroutine context.
        val checkedCollector = CheckedCollector(collector, coroutineContext)
        try {
            checkedCollector.action()
        } finally {
            // Runs in finally, so it happens even when the action throws; in that case the nested
            // collector is never reached.
            checkedCollector.releaseIntercepted()
        }
        if (collector is SubscriptionCollector<*>) {
            collector.onSubscription()
        }
    }

    /**
     * Emissions go straight to the wrapped collector and bypass the checked wrapper.
     */
    override suspend fun emit(value: T) = collector.emit(value)
}
