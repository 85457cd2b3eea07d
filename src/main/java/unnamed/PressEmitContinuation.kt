/*
 * Handles one press gesture. It launches a press-start action in scope with the packed position,
 * then suspends until tryAwaitRelease returns. Finally it launches a release action with that
 * result; both actions share pressedInteraction and interactionSource.
 */
package unnamed

import androidx.compose.foundation.gestures.PressGestureScope
import kotlinx.coroutines.launch

class PressEmitContinuation(
    private val scope: CoroutineScope2,
    private val pressedInteraction: MutableState2,
    private val interactionSource: DataSource
) : suspend (PressGestureScope, TimestampValue) -> Unit {
    override suspend fun invoke(collector: PressGestureScope, position: TimestampValue) {
        val id = position.packedValue
        scope.launch(block = PressStartAction(pressedInteraction, id, interactionSource, null))
        val isStart = collector.tryAwaitRelease()
        scope.launch(block = PressReleaseAction(pressedInteraction, isStart, interactionSource, null))
    }
}
