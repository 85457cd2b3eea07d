/*
 * Modifier element that creates a ConcreteNode holding its NodeState and, on update, writes that
 * same state into an existing node. Equality and hash depend only on value, so a new element whose
 * state equals the previous one compares equal to it.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement

class NodeFactory(
    val value: NodeState
) : ModifierNodeElement<Modifier.Node>() {
    override fun create(): Modifier.Node {
        val concreteNode: ConcreteNode = ConcreteNode()
        concreteNode.state = value
        return concreteNode
    }

    override fun update(node: Modifier.Node) {
        val concreteNode: ConcreteNode = node as ConcreteNode
        concreteNode.state = value
    }

    override fun equals(other: Any?): Boolean {
        val other: NodeFactory = other as? NodeFactory ?: return false
        return this.value == other.value
    }

    override fun hashCode(): Int {
        return this.value.hashCode()
    }
}
