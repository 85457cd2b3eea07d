package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Forwards state operations to the delegate and always reports the context given at construction.
 */
class DelegatingStateHolder(
    val delegate: MutableState2,
    val context: Bounds,
) : StateProducerScope,
    MutableState2 by delegate {
    override fun currentContext(): Bounds = context

    // Suspends until the coroutine is cancelled, then runs the cleanup block.
    suspend fun runWithCleanup(block: () -> Unit): Nothing {
        try {
            // This never resumes normally, so only cancellation leaves it.
            suspendCancellableCoroutine<Nothing> { }
        } finally {
            block()
        }
    }
}
