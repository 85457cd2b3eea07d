/*
 * Maps a node to a packed Long in yY: the node equal to offsetMeasure.z.b() gets currentSize or
 * offsetMeasure.A, and any other node gets its stored State value, or 0 if none exists.
 */
package unnamed

internal class SizeLookupFunction(
    private val offsetMeasure: m8,
    private val currentSize: Long,
) : (Any?) -> yY {
    override fun invoke(node: Any?): yY {
        val packedValue = if (node == offsetMeasure.z.b()) {
            if (yY.a(offsetMeasure.A, c8.a)) {
                currentSize
            } else {
                offsetMeasure.A
            }
        } else {
            val finalSize = offsetMeasure.z.e.d(node) as androidx.compose.runtime.State<*>?
            if (finalSize != null) (finalSize.value as yY).a else 0L
        }
        return yY(packedValue)
    }
}
