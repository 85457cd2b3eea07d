package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards [value] to the [downstream] collector.
 */
internal suspend inline fun forwardingCollector(downstream: FlowCollector<Any?>, value: Any?) {
    // Suspends until downstream accepts value, and its exceptions propagate.
    downstream.emit(value)
}
