package unnamed

/*
 * Stand-ins for Compose ui's internal focus pieces as GatewayDiagnosticsTask kind 2 (a copy of
 * FocusInvalidationManager.invalidateNodes) calls them: the manager's fields (LayerState), FocusOwner
 * (FocusOwnerStandIn), FocusTargetNode (FocusTargetStandIn), FocusStateImpl (NodeIndex),
 * FocusEventModifierNode's state setter (NodeSetterBlock), Modifier.Node's kind sets and parent
 * (NodeStandIn), LayoutNode and its node chain (InterceptHost, NodeChainEnds), the
 * MutableScatterSet of event nodes with its slot metadata (NodeSet) and the internal error check.
 * They hold only what that kind calls; GatewayDiagnosticsTask kind 3's ReloadSource and
 * ReloadCollector (a Compose source of entries and the collector handed them) likewise.
 */

enum class NodeIndex { Active, ActiveParent, Captured, Inactive }

interface NodeSetterBlock {
    fun setState(state: NodeIndex)
}

open class NodeStandIn {
    var kindSet: Int = 0
    var childKindSet: Int = 0
    var parent: NodeStandIn? = null
    var isAttached: Boolean = false
    open val node: NodeStandIn get() = this
}

class NodeChainEnds(val head: NodeStandIn, val tail: NodeStandIn)

class InterceptHost(val nodes: NodeChainEnds, private val next: InterceptHost?) {
    fun getNext(): InterceptHost? = next
}

class FocusTargetStandIn(var focusState: NodeIndex, val layoutNode: InterceptHost?) : NodeStandIn() {
    fun state(): NodeIndex = focusState
    fun detachSubtree() {
        focusState = NodeIndex.Inactive
    }
}

class FocusOwnerStandIn(val root: FocusTargetStandIn, var active: FocusTargetStandIn?) {
    fun current(): FocusTargetStandIn? = active
    fun reset() {
        active = null
    }
}

/** A scatter set's slots: a metadata byte below 0x80 marks a full slot (0x80 empty, 0xFE deleted). */
class NodeSet(@JvmField val elements: Array<Any?>, @JvmField val metadata: LongArray) {
    private fun slot(element: Any?): Int? =
        elements.indices.firstOrNull { elements[it] === element && (metadata[it shr 3] shr ((it and 7) shl 3) and 0xffL) < 128L }
    private fun mark(index: Int, byte: Long) {
        val shift = (index and 7) shl 3
        metadata[index shr 3] = (metadata[index shr 3] and (0xffL shl shift).inv()) or (byte shl shift)
    }
    fun contains(element: Any?): Boolean = slot(element) != null
    fun remove(element: Any?) {
        slot(element)?.let { mark(it, 0xfeL); elements[it] = null }
    }
    fun clear() {
        for (i in elements.indices) mark(i, 0x80L)
        elements.fill(null)
    }
}

class LayerState(val owner: FocusOwnerStandIn, val targetNodes: MutableSet<Any?>, val eventNodes: NodeSet) {
    var invalidationScheduled: Boolean = false
}

object InternalErrors {
    fun report(message: String) {
        throw IllegalStateException(message)
    }
}

class ReloadSource(@JvmField val entries: List<Any?>)

object ReloadCollector {
    fun collect(entries: List<Any?>): List<Any?> = entries.toList()
}

/** kotlin.io's internal Closeable.closeFinally: closes, keeping the first failure's cause. */
object CloseableExtensions {
    fun closeFinally(closeable: java.io.Closeable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) closeable.close() else try {
            closeable.close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}
