package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Runs [block] in the given scope with the parent frame clock.
 */
class BlockFrameClockContinuation(
    private val block: suspend (CoroutineScope, FrameClock) -> Any?,
    private val parentFrameClock: FrameClock
) : suspend (CoroutineScope) -> Unit {

    /**
     * The result of block is dropped. Only its suspension and its exceptions reach the caller.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        block(scope, parentFrameClock)
    }
}
