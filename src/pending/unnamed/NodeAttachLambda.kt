/*
 * Attaches layout state to a node. It reuses the node's existing subcomposition state or creates
 * and stores one from the holder's policy, then records it on the holder. If the current policy
 * differs by identity, it swaps the policy in, marks nodes as reused and requests a remeasure.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class NodeAttachLambda(
    private val outer: OwnerHolder,
) : Lambda<Any>(2), SuspendFunction2<ViewGroupState, OwnerHolder, Any> {

    override suspend fun invoke(node: ViewGroupState, holder: OwnerHolder): Any {
        var layoutState = node.subcompositionState
        if (layoutState == null) {
            layoutState = NodeLayoutState(node, outer.policy)
            node.subcompositionState = layoutState
        }
        outer.layoutState = layoutState
        outer.requireLayoutState().ensureConsistent()
        val current = outer.requireLayoutState()
        val policy = outer.policy
        if (current.policy !== policy) {
            current.policy = policy
            current.markNodesReused(false)
            ViewGroupState.requestRemeasure(current.root, false, 7)
        }
        return UnitValue.INSTANCE
    }
}
