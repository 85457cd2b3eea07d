/*
 * Builds a ListOwner node and copies target, options and mode into it both on creation and on each
 * update. Equality and the hash code are based on the same three values.
 */
package unnamed

/**
 * Node element that creates [ListOwner] nodes and keeps their target, options and mode up to date.
 */
internal class ModifierElement(
    val target: Target,
    val options: Options,
    val mode: Mode
) : androidx.compose.ui.node.ModifierNodeElement<ListOwner>() {
    override fun create() = ListOwner().also {
        it.target = target
        it.options = options
        it.mode = mode
    }

    override fun update(node: ListOwner) {
        node.target = target
        node.options = options
        node.mode = mode
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ModifierElement) return false

        return target == other.target &&
            options == other.options &&
            mode == other.mode
    }

    override fun hashCode(): Int {
        var result = target.hashCode() * 31
        // The options hash is folded into the running result through JsonBuilder.mix, and the mode
        // hash is then added unmixed.
        result = JsonBuilder.mix((options.hashCode() + result) * 31, 31, false)
        result = mode.hashCode() + result
        return result
    }
}
