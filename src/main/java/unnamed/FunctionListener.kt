/*
 * Modifier node that passes each event registrar to function.
 */
package unnamed

class FunctionListener(
    val function: Function1<EventRegistrar, Unit>,
) : ModifierNodeBase(), EventObserver {
    override fun onEvent(registrar: EventRegistrar) {
        function(registrar)
    }
}
