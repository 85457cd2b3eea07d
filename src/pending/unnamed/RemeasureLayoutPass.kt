/*
 * Places the owner's children for the lookahead pass and then checks which children changed place
 * order. It first saves each child's placeOrder and resets it to Int.MAX_VALUE. It then runs the
 * beforeLayout action over the child delegates and places the children through the inner
 * delegate's measure result. While placing, child coordinators carry placingForAlignment whenever
 * the inner delegate does. Any child whose new order differs from the saved one marks the parent's
 * child order as changed and requests a remeasure. A child still at Int.MAX_VALUE was not placed
 * and has its lookahead placement reset. afterLayout runs last.
 */
package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Lookahead placement of the owner's children: keeps each child's previous place order,
 * places the children and handles the ones whose place order changed.
 */
class RemeasureLayoutPass(
    val owner: LookaheadMeasureDelegate
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        val ownerDelegate = owner.layoutDelegate
        ownerDelegate.placementCounter = 0
        val childVector = ownerDelegate.layoutNode.childVector()
        val childContent = childVector.content
        for (i in 0 until childVector.size) {
            val lookaheadPassDelegate = (childContent[i] as LayoutTreeNode).layoutDelegate.lookaheadPassDelegate

            lookaheadPassDelegate.previousPlaceOrder = lookaheadPassDelegate.placeOrder
            // Int.MAX_VALUE is the value later treated as not placed in this pass.
            lookaheadPassDelegate.placeOrder = Int.MAX_VALUE
            lookaheadPassDelegate.placedByParent = false
            // Only InLayoutBlock is reset; other measuredByParent values are kept.
            if (lookaheadPassDelegate.measuredByParent == ParentUsage.InLayoutBlock) {
                lookaheadPassDelegate.measuredByParent = ParentUsage.NotUsed
            }
        }
        owner.forEachChildDelegate(AlignmentLineActions.beforeLayout)
        if (owner.innerDelegate().placingForAlignment) {
            val children = owner.layoutDelegate.layoutNode.children()
            for (i in 0 until children.size) {
                children[i].nodeChain.outerCoordinator.placingForAlignment = true
            }
        }
        owner.innerDelegate().measureResult().placeChildren()
        // The flag is cleared again so it covers only this placement.
        if (owner.innerDelegate().placingForAlignment) {
            val children = owner.layoutDelegate.layoutNode.children()
            for (i in 0 until children.size) {
                children[i].nodeChain.outerCoordinator.placingForAlignment = false
            }
        }
        val parentNode = owner.layoutDelegate.layoutNode
        val ze = parentNode.childVector()
        val a = ze.content
        for (i in 0 until ze.size) {
            val layoutNode = a[i] as LayoutTreeNode
            val lookaheadMeasuredVersion: Int = layoutNode.layoutDelegate.lookaheadPassDelegate.previousPlaceOrder
            val layoutVersion = layoutNode.placeOrder()
            // Example: a child saved at order 2 and now placed at 0 differs, so the parent is
            // marked and remeasured. A child not placed keeps Int.MAX_VALUE and is also reset
            // below.
            if (lookaheadMeasuredVersion != layoutVersion) {
                parentNode.markChildOrderChanged()
                parentNode.requestRemeasure()
                if (layoutNode.placeOrder() == Int.MAX_VALUE) {
                    val layoutDelegate = layoutNode.layoutDelegate
                    // Only a child detached from lookahead, or a detached root, has its lookahead
                    // coordinator marked unplaced; the !! requires that coordinator to exist in
                    // that case.
                    if (layoutDelegate.detachedFromLookahead || layoutNode.isDetachedRoot) {
                        val nodeCoordinator = layoutDelegate.lookaheadCoordinator!!
                        nodeCoordinator.updatePlaced(false)
                    }
                    layoutDelegate.lookaheadPassDelegate.resetPlacement()
                }
            }
        }
        owner.forEachChildDelegate(AlignmentLineActions.afterLayout)
    }
}
