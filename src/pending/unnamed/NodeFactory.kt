package unnamed

class NodeFactory(
    val value: NodeState
) : ModifierNodeElement<ModifierNodeBase>() {
    override fun createNode(): ModifierNodeBase {
        val concreteNode: ConcreteNode = ConcreteNode()
        concreteNode.state = value
        return concreteNode
    }

    /**
     * Reuses the existing node and only replaces its state. A node of any other type throws
     * ClassCastException.
     */
    override fun updateNode(node: ModifierNodeBase) {
        val concreteNode: ConcreteNode = node as ConcreteNode
        concreteNode.state = value
    }

    /**
     * Equality and hash depend only on value, so elements with equal state count as the same.
     */
    override fun equals(other: Any?): Boolean {
        var other: NodeFactory? = other as? NodeFactory ?: return false
        return this.value == other.value
    }

    override fun hashCode(): Int {
        return this.value.hashCode()
    }
}
