/*
 * Suspends while collecting the interaction source's flow into a MergedFlowCollector that shares a
 * fresh list of pressed interactions and the isPressed state.
 */
package unnamed

import java.util.ArrayList

class PressInteractionCollector(
    private val interactionSource: InteractionEvents,
    private val isPressed: MutableState2
) {
    suspend operator fun invoke() {
        val pressedInteractions = ArrayList<Any?>()
        // The cast throws ClassCastException for any other InteractionEvents implementation.
        val interactions = (interactionSource as InteractionEventsImpl).interactions
        interactions.collect(
            MergedFlowCollector(
                pressedInteractions,
                isPressed,
                4
            )
        )
    }
}
