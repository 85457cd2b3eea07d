/*
 * Runs a Number through the owner's transform and clamps the result to the owner's min/max range.
 */
package unnamed

internal class ScaledValueMapper(private val owner: ValueScale) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val linearFraction = owner.transform.evaluate((value as Number).toDouble())
        return linearFraction.clampTo(owner.minValue, owner.maxValue)
    }
}
