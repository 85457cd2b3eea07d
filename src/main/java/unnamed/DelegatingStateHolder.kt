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
    override val coroutineContext: Bounds get() = context

    // Suspends until the coroutine is cancelled, then runs the cleanup block.
    override suspend fun awaitDispose(onDispose: () -> Unit): Nothing {
        try {
            // This never resumes normally, so only cancellation leaves it.
            suspendCancellableCoroutine<Nothing> { }
        } finally {
            onDispose()
        }
    }
}
