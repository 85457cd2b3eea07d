/*
 * Routes the four intrinsic size queries and measure through measureNode.approachModifier, passing
 * this placeable and the approachDelegate of measureNode.wrapped; both must be non-null when
 * called, or the !! throws. measure checks the constraints, stores the returned size as the
 * measured result and returns this placeable. Alignment lines are computed, recorded in
 * alignmentLines and then returned.
 */
package unnamed

/**
 * A [LookaheadPlaceable] that delegates the intrinsic measurements and the
 * measurement to [measureNode]'s approach modifier.
 */
class IntrinsicMeasurePlaceable(
    val measureNode: ApproachLayoutNode
) : LookaheadPlaceable(measureNode) {
    /**
     * Width queries pass the given height and height queries the given width, unchanged.
     */
    override fun minIntrinsicWidth(height: Int): Int =
        measureNode.approachModifier
            .minIntrinsicWidth(this, measureNode.wrapped!!.approachDelegate!!, height)

    override fun maxIntrinsicWidth(height: Int): Int =
        measureNode.approachModifier
            .maxIntrinsicWidth(this, measureNode.wrapped!!.approachDelegate!!, height)

    override fun minIntrinsicHeight(width: Int): Int =
        measureNode.approachModifier
            .minIntrinsicHeight(this, measureNode.wrapped!!.approachDelegate!!, width)

    override fun maxIntrinsicHeight(width: Int): Int =
        measureNode.approachModifier
            .maxIntrinsicHeight(this, measureNode.wrapped!!.approachDelegate!!, width)

    override fun measure(constraints: Constraints): Placeable {
        // The constraints are checked before the approach modifier measures.
        checkConstraints(constraints)
        val size =
            with(measureNode.approachModifier) {
                measure(this@IntrinsicMeasurePlaceable,
                    measureNode.wrapped!!.approachDelegate!!,
                    constraints)
            }
        setMeasuredResult(size)
        return this
    }

    override fun calculateAlignmentLine(alignmentLine: AlignmentLine): Int {
        val alignment = computeAlignmentLine(alignmentLine)
        alignmentLines.record(alignmentLine, alignment)
        return alignment
    }
}
