/*
 * Measures the child once and reports a size. In lookahead that size is the child's own. Otherwise
 * it is the child's size, or, when an animation holder is set, the current value of an animation
 * toward that size. Outside lookahead the reported size is kept in snapshot, which onReset sets to
 * UNSET, and the child is placed through PlaceChildBlock.
 */
package unnamed

class OffsetMeasureNode(p1: Int) : LayoutModifierBase(p1) {
    var offset: ScopedValueHolder? = null
    var toOffset: MutableState2? = null
    var stateHolder: SizeState? = null
    var snapshot: Long = 0L

    override fun onReset() {
        snapshot = SizeConstants.UNSET
    }

    override fun measure(p1: MeasurePassScope, p2: MeasurableChild, p3: Long): LayoutResult {
        val pq2: MeasuredChild = p2.measure(p3)
        val xb: Long
        if (p1.isLookahead()) {
            // Width sits in the high 32 bits and height in the low, so 100 by 40 packs to
            // 0x0000006400000028. The layout call unpacks the same halves. Lookahead leaves
            // snapshot untouched.
            xb = (pq2.width.toLong() shl 32) or (pq2.height.toLong() and 0xffffffffL)
        } else {
            val animation = offset
            if (animation == null) {
                xb = (pq2.width.toLong() shl 32) or (pq2.height.toLong() and 0xffffffffL)
                snapshot = xb
            } else {
                val measured = (pq2.height.toLong() and 0xffffffffL) or (pq2.width.toLong() shl 32)
                val animated = animation.animate(
                    TargetSizeProvider(this, measured),
                    TransitionSpecProvider(this, measured))
                // stateHolder must be set whenever offset is, or the !! throws.
                stateHolder!!.animation = animated
                xb = (animated.value as PackedSize).packed
                snapshot = (animated.value as PackedSize).packed
            }
        }
        return MeasurePassScope.layoutAt(p1, (xb shr 32).toInt(),
            (xb and 0xffffffffL).toInt(),
            PlaceChildBlock(this, pq2, xb))
    }
}
