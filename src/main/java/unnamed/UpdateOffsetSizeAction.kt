/*
 * Sets a to false, b to positionOnScreen and c to size on owner.E0(), then, when
 * placeableResult.a.d() returns a block, runs that block with owner.E0().
 */
package unnamed

class UpdateOffsetSizeAction(
    private val owner: c80,
    private val positionOnScreen: Long,
    private val size: Long,
    private val placeableResult: rq0,
) : () -> Any? {
    override operator fun invoke(): Any? {
        owner.E0().a = false
        owner.E0().b = positionOnScreen
        owner.E0().c = size
        val layerBlock = placeableResult.a.d()
        if (layerBlock != null) {
            layerBlock.invoke(owner.E0())
        }
        return Unit
    }
}
