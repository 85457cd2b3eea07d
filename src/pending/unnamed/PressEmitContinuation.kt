package unnamed

class PressEmitContinuation(
    private val scope: CoroutineScope2,
    private val pressedInteraction: MutableState2,
    private val interactionSource: DataSource
) : suspend (Collector, TimestampValue) -> Unit {
    override suspend fun invoke(collector: Collector, position: TimestampValue) {
        val id = position.value
        BuildersKt.launch(scope, null, PressStartAction(pressedInteraction, id, interactionSource, null), 3)
        // The release action is launched only after release is awaited, so it is always launched
        // after the start action.
        val isStart = (collector as ListenersCollector).awaitRelease()
        BuildersKt.launch(scope, null, PressReleaseAction(pressedInteraction, isStart, interactionSource, null), 3)
    }
}
