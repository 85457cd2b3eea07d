/*
 * A predicate over Modifier nodes. An attached node is written into the shared ObjectRef,
 * overwriting any earlier one, and yields false. A detached node leaves the ref untouched and
 * yields true.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatableNode
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class NodeFilter(@JvmField val node: Ref.ObjectRef<Modifier.Node>) : Lambda<Any?>(1), tP {
    override fun invoke(o: Any?): Any? {
        val candidate = o as Modifier.Node
        if ((candidate as DelegatableNode).node.isAttached) {
            this.node.element = candidate
            return false
        }
        return true
    }
}
