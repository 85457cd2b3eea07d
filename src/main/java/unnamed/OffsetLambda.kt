/*
 * Passes a horizontal delta through the offset calculator. It then hands the wrapped function the
 * current x minus the x of the computed offset.
 */
package unnamed

class OffsetLambda(private val owner: OffsetCalculator, private val initialOffset: Function1<Any?, Any?>) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val deltaX = (p1 as Number).toInt()
        val initialOffset = this.initialOffset
        val packedOffset = OffsetCalculator.currentValue(this.owner)
        val x = (packedOffset shr 32).toInt()

        // Pack the delta into both halves of a packed offset
        val offset = this.owner
        val delta = deltaX.toLong()
        // A delta of 5 packs to 0x0000000500000005; only the high half of the result is used.
        val coercedValue = OffsetCalculator.computeOffset(offset, (delta and 0xffffffffL) or (delta shl 32), OffsetCalculator.currentValue(offset))

        return initialOffset.invoke(x - (coercedValue shr 32).toInt()) as Int
    }
}
