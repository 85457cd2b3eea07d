package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Requests frames for [loop] without end. When a frame leaves the scale at zero, waits until the
 * scale flow yields a matching value before requesting the next frame.
 */
suspend fun runFrameLoop(scope: CoroutineScope, toolingOverride: OverrideState, loop: FrameLoop) {
    // Shared with the frame callback, which may set it to zero. It starts at 1 so the first frame
    // never waits.
    val scale = Ref.FloatRef()
    scale.element = 1.0f
    while (true) {
        val onFrame = FrameCallback(3, toolingOverride, loop, scale, scope)
        // A frame policy in the context is not supported here
        if (coroutineContext[FramePolicy.key] != null) {
            throw ClassCastException()
        }
        frameClockOf(coroutineContext).awaitFrame(onFrame)
        // A zero scale suspends the loop on the scale flow instead of requesting frames
        // continuously.
        if (scale.element == 0.0f) {
            BlockFlow(FlowBlock(ScopeReader(scope, 1), null)).firstMatching(ScaleCondition(2, null))
        }
    }
}
