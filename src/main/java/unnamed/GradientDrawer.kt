/*
 * Draws a gradient band across the x axis, from the start colour to the end colour and back to the
 * start colour. The band begins at the progress state's value times the width and is fraction
 * times the width wide.
 */
package unnamed

class GradientDrawer(
    val fraction: Float,
    val startColor: Long,
    val endColor: Long,
    val progressState: TJ0
) : tP {

    override fun invoke(receiver: Any?): Any? {
        val scope = receiver as lj
        // The width is the float in the high 32 bits of scope.a.c(). Example: width 400 and
        // fraction 0.25 give a band 100 wide, and progress 0.5 places it from x 200 to 300.
        val width = Float.fromBits((scope.a.c() shr 32).toInt())
        val bandWidth = fraction * width
        val start = (progressState.value as Number).toFloat() * width
        val color = startColor
        val colors = co.U(arrayOf(ko(color), ko(endColor), ko(color)))
        // Offsets are packed as (x bits << 32) | y bits.
        val startOffset = (start.toRawBits().toLong() shl 32) or (0.0f.toRawBits().toLong() and 0xffffffffL)
        val endOffset = ((start + bandWidth).toRawBits().toLong() shl 32) or (0.0f.toRawBits().toLong() and 0xffffffffL)
        val brush = I50(startOffset, endOffset, colors)
        return scope.a(Yr0(brush, 12))
    }
}
