/*
 * Casts the receiver to PlaceableScope and the value to a float step, then delegates to
 * RulerPlacements.relative with the held rulers.
 */
package unnamed

internal class RulersLambda(private val rulers: Array<ScaleBlendFunction>) : Function2<Any?, Any?, Any?> {
    override fun invoke(receiver: Any?, value: Any?): Any? {
        val scope = receiver as PlaceableScope
        val step = (value as Number).toFloat()
        return RulerPlacements.relative(scope, false, rulers, step)
    }
}
