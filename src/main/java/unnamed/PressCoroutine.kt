package unnamed

/**
 * Emits a [PressEvent] for [press] to the owner's flow, if it has one.
 */
internal suspend fun pressCoroutine(owner: MediaController, press: PressState) {
    val flow = owner.interactionFlow
    // Nothing is emitted when the owner has no interaction flow.
    if (flow != null) {
        val event = PressEvent(press)
        (flow as androidx.compose.foundation.interaction.MutableInteractionSource).emit(event)
    }
}
