/*
 * Passes an ro0 when d(), as a Number truncated to Int, is at most maxValue.
 */
package unnamed

class MaxValueFilter(
    val maxValue: Int
) : Function1<ro0<*, *>, Boolean> {

    override fun invoke(pair: ro0<*, *>): Boolean {
        return (pair.d() as Number).toInt() <= maxValue
    }
}
