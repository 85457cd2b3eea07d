/*
 * Takes a size and passes it to OffsetCalculator as packed constraints. It then calls
 * initialOffset with minus the low 32 bits of the result, minus the size.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class NegatedOffsetLambda(
    private val outer: OffsetCalculator,
    private val initialOffset: tP,
) : Lambda<Any?>(1), tP {
    override fun invoke(p1: Any?): Any? {
        val size = (p1 as Number).toInt()
        val sizeLong = size.toLong()
        // The size is packed into both 32-bit halves.
        val packedConstraints = (sizeLong and 0xFFFFFFFFL) or (sizeLong shl 32)
        val offset = OffsetCalculator.computeOffset(this.outer, packedConstraints, OffsetCalculator.currentValue(this.outer))
        val offsetSize = (offset and 0xFFFFFFFFL).toInt()
        // If the offset's low half is 10 and the size is 4, initialOffset receives -14.
        return initialOffset.invoke(-offsetSize - size) as Int
    }
}
