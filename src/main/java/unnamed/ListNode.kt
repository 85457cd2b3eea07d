/*
 * Forms a lock-free doubly linked list in which the neighbour links are updated only through the
 * two field updaters. `remove` skips over neighbours that report `isRemoved`, compare-and-sets the
 * successor's back link to the nearest live predecessor, and then points that predecessor forward.
 * It starts over whenever a neighbour was removed during the splice.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class ListNode(prev: ListNode?) {
    // 通过 AtomicReferenceFieldUpdater 按字段名访问
    @Volatile
    private var `_next$volatile`: Any? = null

    @Volatile
    private var `_prev$volatile`: Any? = prev

    companion object {
        @JvmField
        val NEXT: AtomicReferenceFieldUpdater<ListNode, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_next\$volatile")

        @JvmField
        val PREV: AtomicReferenceFieldUpdater<ListNode, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(ListNode::class.java, Any::class.java, "_prev\$volatile")
    }

    fun clearPrev() {
        PREV.set(this, null)
    }

    fun getNext(): ListNode? {
        val next = NEXT.get(this)
        // A CLOSED marker in the next slot is reported as having no successor, the same as a null
        // link.
        if (next === ListMarkers.CLOSED) {
            return null
        }
        return next as ListNode?
    }

    abstract fun isRemoved(): Boolean

    /**
     * Unlinks this node from the doubly-linked concurrent list.
     * The operation is lock-free and may be invoked concurrently.
     */
    fun remove() {
        // A node with no successor, or with a closed one, is never unlinked here, so the tail
        // stays in place.
        if (getNext() == null) {
            return
        }
        outer@ while (true) {
            // 向前找到第一个未被移除的节点
            var prev = PREV.get(this) as ListNode?
            while (prev != null && prev.isRemoved()) {
                prev = PREV.get(prev) as ListNode?
            }
            // 向后找到第一个未被移除的节点（最后一个节点除外）
            var next = getNext()!!
            while (next.isRemoved()) {
                // The walk stops at the last node even if that node is removed, because a null
                // next ends the search.
                next = next.getNext() ?: break
            }
            while (true) {
                val current = PREV.get(next)
                // A successor whose back link is already null keeps it null. For example, when B
                // is removed from A-B-C, C's back link moves from B to A, and then A's next
                // becomes C.
                val newPrev = if (current as ListNode? == null) null else prev
                do {
                    if (PREV.compareAndSet(next, current, newPrev)) {
                        if (prev != null) {
                            NEXT.set(prev, next)
                        }
                        // 相邻节点在此期间被移除时重试
                        if (next.isRemoved() && next.getNext() != null || prev != null && prev.isRemoved()) {
                            continue@outer
                        }
                        return
                    }
                } while (PREV.get(next) === current)
            }
        }
    }
}
