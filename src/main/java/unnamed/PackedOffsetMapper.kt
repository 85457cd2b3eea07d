/*
 * Rewrites a packed offset. The upper 32 bits stay as they are, and the lower 32 bits become
 * targetHeight applied to the old lower value, masked so that a negative result cannot overwrite
 * the upper half.
 */
package unnamed

class PackedOffsetMapper(private val targetHeight: Function1<Int, Number>) : Function1<PackedOffset, PackedOffset> {
    override fun invoke(packedOffset: PackedOffset): PackedOffset {
        val packed = packedOffset.packedValue
        val width = (packed shr 32).toInt()
        val height = (packed and 0xffffffffL).toInt()
        return PackedOffset(((width.toLong() shl 32) or ((targetHeight.invoke(height).toInt().toLong() and 4294967295L))))
    }
}
