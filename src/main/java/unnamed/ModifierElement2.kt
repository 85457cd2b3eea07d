/*
 * Describes a draggable modifier node. Compose calls update only when the new element is not equal
 * to the previous one, so equals and hashCode decide whether an existing DraggableStateNode is
 * reused. update copies all four values. It requests a node update only when the axis or the
 * enabled flag actually changed, and also calls onEnabledChanged for the latter.
 */
package unnamed

internal class ModifierElement2(val mode: ModeState,
                                val flow: FlowSpec,
                                val orientation: LayoutAxis,
                                val enabled: Boolean): androidx.compose.ui.node.ModifierNodeElement<ModifierNodeBase>() {
    override fun create(): ModifierNodeBase {
        return DraggableStateNode(mode, flow, orientation, enabled)
    }

    override fun update(node: ModifierNodeBase) {
        (node as DraggableStateNode).run {
            modeState = mode
            flowSpec = flow
            if (axis !== orientation) {
                axis = orientation
                NodeUpdates.requestUpdate(this)
            }
            if (isEnabled != enabled) {
                isEnabled = enabled
                onEnabledChanged()
                NodeUpdates.requestUpdate(this)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is ModifierElement2)
            return false
        return mode === other.mode && flow == other.flow && orientation === other.orientation && enabled == other.enabled
    }

    override fun hashCode(): Int {
        // Mixes all four properties. Keep it in step with equals when adding fields, or equal
        // elements could hash differently.
        return HashUtils.combine(((mode.hashCode() * 31 + flow.hashCode()) * 31 + orientation.hashCode()) * 31, 31, enabled) + false.hashCode()
    }
}
