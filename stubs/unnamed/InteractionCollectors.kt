package unnamed

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/*
 * Stand-in for foundation's private collector in collectIsFocusedAsState (FocusInteractions.kt): it
 * keeps the focus interactions still open and tells whether any is. Only what FocusStateCollector
 * builds.
 */
class InteractionCollector(
    private val focusInteractions: MutableList<Any>,
    private val isFocused: MutableState<Boolean>,
    private val kind: Int,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is FocusInteraction.Focus -> focusInteractions.add(value)
            is FocusInteraction.Unfocus -> focusInteractions.remove(value.focus)
        }
        isFocused.value = focusInteractions.isNotEmpty()
    }
}

/*
 * Stand-ins for the motion-duration-scale collector and the holder it fills (Compose's internal
 * collector of MotionDurationScale.scaleFactor): only what DurationScaleCollector builds.
 */
interface ScaleItem {
    var scale: Float
}

class ScaleCollector(private val scaleItem: ScaleItem, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        scaleItem.scale = (value as Number).toFloat()
    }
}
