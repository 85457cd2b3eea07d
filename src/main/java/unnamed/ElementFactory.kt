/*
 * Creates ElementNode instances carrying alignment and enabled, and copies both values onto an
 * existing node on update. Equality and hash use both values, so two factories with the same
 * settings compare equal.
 */
package unnamed

class ElementFactory(val alignment: AlignmentSpec, val enabled: Boolean) : NodeFactoryBase<MergeRequest>() {
    override fun create(): MergeRequest {
        val node = ElementNode()
        node.alignment = alignment
        node.enabled = enabled
        return node
    }

    override fun update(node: MergeRequest) {
        // Assumes the node was made by create; passing any other MergeRequest throws
        // ClassCastException.
        val elementNode = node as ElementNode
        elementNode.alignment = alignment
        elementNode.enabled = enabled
    }

    override fun hashCode(): Int {
        return (alignment.hashCode() * 31) + enabled.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return (other as? ElementFactory)?.let {
            alignment == it.alignment && enabled == it.enabled
        } ?: false
    }
}
