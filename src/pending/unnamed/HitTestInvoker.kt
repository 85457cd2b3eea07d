/*
 * Runs a deferred hit test on the captured owner. The node to test is found by advancing from
 * `speculativeHit` with NodeTraversal for the source's entity type.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class HitTestInvoker(
    private val owner: LayoutNodeWrapper,
    private val speculativeHit: ModifierNodeBase,
    private val hitTestSource: LayoutHolder,
    private val pointerPosition: Long,
    private val hitTestResult: DataSource,
    private val pointerType: Int,
    private val isInLayer: Boolean,
    private val distanceFromEdge: Float
) : Lambda<Unit>(0), Function0<Unit> {
    public override fun invoke(): Unit {
        // All captured values are forwarded unchanged, together with a fixed `false` as the last
        // argument.
        owner.hitTest(
            NodeTraversal.nextUntil(
                speculativeHit,
                hitTestSource.entityType()
            ), hitTestSource, pointerPosition, hitTestResult, pointerType,
            isInLayer, distanceFromEdge, false
        )
    }
}
