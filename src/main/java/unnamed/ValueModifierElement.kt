package unnamed

/**
 * Compose modifier element that creates an InteractionSourceNode bound to its interaction source.
 * Equality and hash depend only on that source.
 */
private class ValueModifierElement(val value: MutableInteractions) : androidx.compose.ui.node.ModifierNodeElement<InteractionSourceNode>() {
    override fun create(): InteractionSourceNode {
        val node = InteractionSourceNode()
        node.source = value
        return node
    }

    override fun update(node: InteractionSourceNode) {
        if (node.source != value) {
            // Interactions recorded against the old source are reset before the new one is set.
            node.resetInteractions()
            node.source = value
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueModifierElement) return false
        if (other.value != value) return false
        return true
    }

    override fun hashCode(): Int {
        return value.hashCode() * 31
    }
}
