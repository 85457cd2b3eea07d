package unnamed

// Waits the tap delay, emits the press, then stores it on the owner
suspend fun PressCoroutine2(
    interactionSource: DataSource,
    press: PressEvent,
    indirectPointer: Boolean,
    owner: MediaController
) {
    // The press is emitted only after the tap delay has elapsed.
    val delayMillis = PressTiming.tapDelay; kotlinx.coroutines.delay(delayMillis)
    (interactionSource as DataSourceImpl).emit(press)
    // Indirect-pointer presses are kept in a separate field from direct ones.
    if (indirectPointer) owner.currentIndirectPress = press else owner.currentPress = press
}
