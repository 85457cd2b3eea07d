/*
 * Copies owner's shadow values onto the target; the size is density times dimension, so dimension
 * 4 at density 2.5 gives 10.
 */
package unnamed

class ScaleStyleAction(private val owner: ScaleStyle) : Function1<ShadowStyleTarget, Unit> {
    override fun invoke(my: ShadowStyleTarget) {
        my.setSize(my.displayMetrics.density() * owner.dimension)
        my.setOffsetX(owner.offsetX)
        my.setOffsetY(owner.offsetY)
        my.setElevation(owner.elevation)
        my.setRadius(owner.radius)
    }
}
