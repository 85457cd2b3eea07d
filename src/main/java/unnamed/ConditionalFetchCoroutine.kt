package unnamed

import kotlinx.coroutines.coroutineScope

/**
 * Runs the refresh task for the given position when enabled and a handler is set.
 */
suspend fun PlaybackControllerNode.conditionalFetchCoroutine(scope: PressScope, timestamp: TimestampValue) {
    val s = timestamp.packedValue
    if (enabled) {
        // Nothing runs when disabled or handler is null; coroutineScope suspends until the task
        // finishes.
        handler?.let { handler ->
            coroutineScope(RefreshTask(scope, s, handler, this@conditionalFetchCoroutine, null))
        }
    }
}
