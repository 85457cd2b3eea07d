package unnamed

import androidx.collection.MutableObjectList
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.flow.FlowCollector

/*
 * Stand-ins for foundation's internal TextLinkScope link state (`LinkStateObserver`: its interaction
 * source and focused/hovered/pressed state bits) and the collector of its link interactions. Only
 * what LinkStateCoroutine calls.
 */
interface LinkStateObserver {
    val interactionSource: Any
    var linkStates: Int
}

class LinkStateCollector(private val items: MutableObjectList<Any?>, private val observer: LinkStateObserver) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is HoverInteraction.Enter, is FocusInteraction.Focus, is PressInteraction.Press -> items.add(value)
            is HoverInteraction.Exit -> items.remove(value.enter)
            is FocusInteraction.Unfocus -> items.remove(value.focus)
            is PressInteraction.Release -> items.remove(value.press)
            is PressInteraction.Cancel -> items.remove(value.press)
        }
        var states = 0
        items.forEach {
            states = states or when (it) {
                is FocusInteraction.Focus -> 1
                is HoverInteraction.Enter -> 2
                is PressInteraction.Press -> 4
                else -> 0
            }
        }
        observer.linkStates = states
    }
}
