package unnamed

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.MotionDurationScale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Waits for frames and runs the frame callback of [progress] on each one
 * for as long as [scope] is active.
 */
suspend fun pollProgress(scope: CoroutineScope, progress: ProgressAnimator) {
    // The duration scale is read once, so a later change in the context does not affect this loop.
    val durationScale = scope.coroutineContext[MotionDurationScale]?.scaleFactor ?: 1f
    while (scope.isActive) {
        val frameCallback = ProgressFrameCallback(progress, durationScale)
        withFrameNanos(frameCallback)
    }
}
