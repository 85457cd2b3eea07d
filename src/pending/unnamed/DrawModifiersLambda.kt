/*
 * Draw callback for a LayoutNodeWrapper that takes a canvas and constraints. When the layout node
 * is attached, it stores both on the wrapper and runs drawBlock through the owner's snapshot
 * observer, keyed to the wrapper with onLayerChange as the listener. When the node is not
 * attached, it only sets drawSkipped.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class DrawModifiersLambda(
    val wrapper: LayoutNodeWrapper,
    val drawBlock: Function0<Unit>
) : Lambda<Unit>(2), Function2<Canvas2, LayoutConstraints, Unit> {
    override fun invoke(
        canvas: Canvas2,
        constraints: LayoutConstraints
    ) {
        // Draw under snapshot observation while attached; otherwise remember that drawing was skipped.
        if (wrapper.layoutNode.isAttached()) {
            wrapper.lastCanvas = canvas
            wrapper.lastConstraints = constraints
            val snapshotObserver: OwnerSnapshotObserver =
                (OwnerAccessor.requireOwner(wrapper.layoutNode) as OwnerView).getSnapshotObserver()
            val listener: LayerChangeListener = LayoutNodeWrapper.onLayerChange
            snapshotObserver.observer.observeReads(wrapper, listener, drawBlock)
            // drawSkipped is cleared only after observeReads has returned.
            wrapper.drawSkipped = false
        } else {
            wrapper.drawSkipped = true
        }
    }

}
