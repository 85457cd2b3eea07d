package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Waits for frames and runs the frame callback of [progress] on each one
 * for as long as [scope] is active.
 */
suspend fun pollProgress(scope: CoroutineScope, progress: ProgressAnimator) {
    // The duration scale is read once, so a later change in the context does not affect this loop.
    val durationScale = SuspendHelper.durationScale(scope.coroutineContext)
    while (CoroutineUtils.isActive(scope)) {
        val frameCallback = ProgressFrameCallback(progress, durationScale)
        CoroutineDispatchers.frameClock(coroutineContext).awaitFrame(frameCallback)
    }
}
