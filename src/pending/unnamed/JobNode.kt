/*
 * Base for nodes attached to a JobImpl's state. A node is either the job's whole state or an entry
 * in the job's node list, and dispose detaches it from whichever holds it, using compare-and-set
 * retries on atomic updaters. job must be assigned before dispose, getParent or toString, because
 * reading an unset lateinit property throws.
 */
package unnamed

abstract class JobNode : LockFreeNode(), Disposable2, NodeListOwner {
    lateinit var job: JobImpl

    /**
     * A node always reports itself active and never holds a list, so getList returns null.
     */
    final override fun isActive(): Boolean = true

    final override fun getList(): NodeList? = null

    // Detaches this node: clears the job's state when this node is the state itself,
    // otherwise marks it removed and unlinks it from the job's node list.
    final override fun dispose() {
        val currentJob = job
        while (true) {
            val stateUpdater = JobImpl.stateUpdater
            val state = stateUpdater.get(currentJob)
            // For a state that is not a JobNode, this node is unlinked only when the state owns a
            // non-null list; any other state leaves nothing to remove.
            if (state !is JobNode) {
                if (state is NodeListOwner) {
                    if (state.getList() != null) {
                        while (true) {
                            val nodeUpdater = LockFreeNode.nodeUpdater
                            val next = nodeUpdater.get(this)
                            // A RemovedNode successor means this node was already removed, and a
                            // link to itself means it is in no list; both cases return without
                            // changes.
                            if (next is RemovedNode) {
                                val ref = next.ref
                                return
                            } else if (next === this) {
                                val node = next as LockFreeNode
                                return
                            }
                            val node = next as LockFreeNode
                            val removedUpdater = LockFreeNode.removedUpdater
                            // The marker wrapping the successor is cached on the successor through
                            // removedUpdater, so repeated attempts reuse one RemovedNode.
                            var removed = removedUpdater.get(node) as RemovedNode?
                            if (removed == null) {
                                removed = RemovedNode(node)
                                removedUpdater.set(node, removed)
                            }
                            do {
                                // Swapping next for the marker removes this node; retry while next
                                // is unchanged, otherwise re-read. The successor stays in the list
                                // and only has its link back corrected.
                                if (nodeUpdater.compareAndSet(this, next, removed)) {
                                    node.correctPrev()
                                    return
                                }
                            } while (nodeUpdater.get(this) === next)
                        }
                    }
                }
                return
            } else if (state !== this) {
                // The state is a different JobNode, so the job does not hold this node and dispose
                // ends without changes.
                break
            }
            val emptyState = Checks.emptyState
            // If the state moves on before the swap to Checks.emptyState succeeds, the outer loop
            // re-reads it and decides again.
            do {
                if (stateUpdater.compareAndSet(currentJob, state, emptyState)) {
                    return
                }
            } while (stateUpdater.get(currentJob) === state)
        }
    }

    abstract fun isFlagSet(): Boolean

    abstract fun onCompleted(cause: Throwable)

    open fun getParent(): Job = job

    final override fun toString(): String {
        // Produces text such as SimpleName@hex[job@hex], using identityHex of the node and of its
        // job.
        return "${this::class.java.simpleName}@${ComposeHelpers.identityHex(this)}".let {
            "$it[job@${ComposeHelpers.identityHex(job)}]"
        }
    }
}
