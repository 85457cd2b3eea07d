package unnamed

import androidx.compose.ui.modifier.ModifierLocalConsumer

class ModifierConsumerCheck(private val node: ElementModifierNode) : () -> Unit {
    /**
     * Runs only for the cast, and its result is discarded.
     */
    override fun invoke() {
        // The held element never implements ModifierLocalConsumer, so this cast throws
        node.element as ModifierLocalConsumer
    }
}
