package unnamed

import androidx.compose.runtime.MutableState

/**
 * Ends any press in progress by emitting its end, then emits and stores a new start for the
 * timestamp; a null source still updates the state.
 */
suspend fun PressInteractionCoroutine(
    pressedInteraction: MutableState<PressStart?>,
    it: Long,
    interactionSource: DataSource?
) {
    pressedInteraction.value?.let { oldValue ->
        val end = PressEnd(oldValue)
        interactionSource?.emit(end)
        pressedInteraction.value = null
    }
    val interaction = PressStart(TimestampValue(it))
    interactionSource?.emit(interaction)
    pressedInteraction.value = interaction
}
