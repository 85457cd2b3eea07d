package unnamed

/*
 * Stand-ins for foundation's internal text classes: the text-classifier selection state
 * (OuterHandler, also the text field node and sheet state that ApmUtils and AppUtils read through it), its classifier and packed range, and CursorAnimationState. Each holds only what
 * FlagResetCoroutine, CacheLoadContinuation and CursorBlinkContinuation call.
 */

interface OuterHandler {
    var flag: Boolean
    var loadComplete: Boolean
    val classifier: Any?
    suspend fun awaitReady()
    fun pendingEntry(): Pair<Any?, Any?>?
    /** The text field node's state and value (ApmUtils), the sheet's gesture state (AppUtils). */
    val fieldState: FieldState?
    fun currentValue(): FieldValue
    val gestureState: Any?
    fun isEnabled(): Boolean
    /** TextFieldSelectionManager's text field state and handle position (SetupHelper.isHandleVisible). */
    val layoutHolder: LayoutCoordinatesHolder?
    fun handlePosition(isStartHandle: Boolean): androidx.compose.ui.geometry.Offset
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
