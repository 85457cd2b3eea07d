/*
 * Places the layout's outer coordinator at the stored position plus the coordinator's offset
 * delta, using the stored z-index and the layer block if there is one. The placement scope comes
 * from the lookahead delegate when present, and otherwise from the owner view of the layout node.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class PlaceableDrawBlock(private val outer: PlacementDelegate) : Lambda<Any?>(0), Function0<Any?> {
  override operator fun invoke(): Any? {
    val z: MeasurePolicy? = outer.layoutState.outerCoordinator().lookaheadDelegate
    var l: PlacementScope? = if (z != null) z.placementScope else null
    // A missing lookahead delegate or a delegate without a scope both fall back to the owner's
    // scope.
    if (l == null) {
      l = (OwnerLookup.requireOwner(outer.layoutState.node) as OwnerView).placementScope
    }
    val layerBlock = outer.layerBlock
    val state = outer.layoutState
    if (layerBlock == null) {
      val coordinator = state.outerCoordinator()
      val position = outer.position
      val zIndex = outer.zIndex
      // The coordinator is marked as placed in the scope before placeAt; the two branches differ
      // only in whether layerBlock or null is passed.
      PlacementScope.markPlacement(l!!, coordinator)
      coordinator.placeAt(IntOffsets.plus(position, coordinator.offsetDelta), zIndex, null)
    } else {
      val coordinator = state.outerCoordinator()
      val position = outer.position
      val zIndex = outer.zIndex
      PlacementScope.markPlacement(l!!, coordinator)
      coordinator.placeAt(IntOffsets.plus(position, coordinator.offsetDelta), zIndex, layerBlock)
    }
    return VoidResult.instance
  }
}
