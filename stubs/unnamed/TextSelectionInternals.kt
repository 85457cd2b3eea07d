package unnamed

/*
 * Stand-ins for foundation's internal text classes: the text-classifier selection state
 * (OuterHandler), its classifier and packed range, and CursorAnimationState. Each holds only what
 * FlagResetCoroutine, CacheLoadContinuation and CursorBlinkContinuation call.
 */

interface OuterHandler {
    var flag: Boolean
    var loadComplete: Boolean
    val classifier: Any?
    suspend fun awaitReady()
    fun pendingEntry(): Pair<Any?, Any?>?
}

interface TextClassifierImpl {
    fun classifyText(text: String, range: Long)
}

/** ui-text's TextRange, whose packedValue is private. */
class PackedRange(val packedValue: Long)

/** foundation's internal CursorAnimationState: its snapToVisibleAndAnimate loop. */
interface CursorAnimation {
    suspend fun snapToVisibleAndAnimate()
}

fun everyCursorBlink(cursorAnimation: CursorAnimation): suspend kotlinx.coroutines.CoroutineScope.() -> Unit =
    { cursorAnimation.snapToVisibleAndAnimate() }
