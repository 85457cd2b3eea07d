/*
 * Chains nodes through parentNode and childNode and forwards drag events along that chain.
 * updateChildLink picks the child by hit-testing the event, reusing the current child while it
 * still contains the event position and otherwise searching descendants, then notifies entered and
 * departed nodes before storing the result.
 */
package unnamed

import kotlin.jvm.internal.Ref

class LinkedNode : ModifierNodeBase(), TraversableNode, DropTarget, SizeAwareNode {
    override fun getTraverseKey(): Any? {
        return NodeKeys.linkedNodeKey
    }

    /**
     * Declared as DropTarget, but each dispatch casts it to LinkedNode, so any other DropTarget
     * here throws ClassCastException.
     */
    var parentNode: DropTarget? = null
    var childNode: LinkedNode? = null

    override fun onDetach() {
        parentNode = null
        childNode = null
    }

    /**
     * Descends through childNode links; a node without a child defers to its parent, and one with
     * neither returns false.
     */
    fun dispatchFindFirst(event: DragEventInfo): Boolean {
        val current = childNode
        if (current == null) {
            val parent = parentNode
            if (parent != null) {
                return (parent as LinkedNode).dispatchFindFirst(event)
            }
            return false
        }
        return current.dispatchFindFirst(event)
    }
    
    /**
     * Climbs through parentNode while one is set; only a node without a parent hands the event to
     * its child.
     */
    fun dispatchDownward(event: DragEventInfo) {
        val parent = parentNode
        if (parent == null) {
            val current = childNode
            current?.dispatchDownward(event)
            return
        }
        (parent as LinkedNode).dispatchDownward(event)
    }
    
    /**
     * Forwards to the parent first, then the child, and finally unlinks the child.
     */
    fun dispatchDetachAll(event: DragEventInfo) {
        val parent = parentNode
        if (parent != null) {
            (parent as LinkedNode).dispatchDetachAll(event)
        }
        val current = childNode
        current?.dispatchDetachAll(event)
        childNode = null
    }
    
    fun updateChildLink(event: DragEventInfo) {
        val current = childNode
        var target: LinkedNode?
        // Reuse the current child while it still contains the event, otherwise search the descendants
        val found: Any? = current?.takeIf { NodeHitTest.hits(it, ComposeHelpers.positionOf(event)) }
            ?: if (!node.isAttached) null else {
                // ref starts null and stays null unless FindTargetVisitor stores a match.
                val ref = Ref.ObjectRef<Any?>()
                Platform.visitDescendants(this, FindTargetVisitor(ref, this, event))
                ref.element as TraversableNode?
            }
        target = found as LinkedNode?
        if (target != null && current == null) {
            target.dispatchDownward(event)
            target.updateChildLink(event)
            val parent = parentNode
            if (parent != null) {
                (parent as LinkedNode).dispatchDetachAll(event)
            }
        } else if (target == null && current != null) {
            val parent = parentNode
            if (parent != null) {
                val parentLink = parent as LinkedNode
                parentLink.dispatchDownward(event)
                parentLink.updateChildLink(event)
            }
            current.dispatchDetachAll(event)
        } else if (target != current) {
            if (target != null) {
                target.dispatchDownward(event)
                target.updateChildLink(event)
            }
            current?.dispatchDetachAll(event)
        } else if (target != null) {
            target.updateChildLink(event)
        } else {
            val parent = parentNode
            if (parent != null) {
                (parent as LinkedNode).updateChildLink(event)
            }
        }
        childNode = target
    }

    fun dispatchUpward(event: DragEventInfo) {
        val parent = parentNode
        if (parent == null) {
            val current = childNode
            current?.dispatchUpward(event)
            return
        }
        (parent as LinkedNode).dispatchUpward(event)
    }
    
    @JvmField
    var latestValue: Long = 0

    override fun setLatestValue(q: Long) {
        latestValue = q
    }
}
