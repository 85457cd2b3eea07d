package unnamed

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class NodeFilter(@JvmField val node: Ref.ObjectRef<uT0>) : Lambda<Any?>(1), tP {
    override fun invoke(o: Any?): Any? {
        val candidate = o as uT0
        // A candidate with a.n set is stored in node and answered with false; every other
        // candidate gets true.
        if ((candidate as ad0).a.n) {
            this.node.element = candidate
            return false
        }
        return true
    }
}
