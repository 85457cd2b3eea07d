/*
 * Routes measuring, intrinsic sizes and placement of the wrapped node through one approach layout
 * modifier, passing the wrapped node in as the measurable. Alignment lines come from
 * approachDelegate's recorded positions when that delegate exists, and from ThrowableFormatter
 * otherwise. Drawing draws the wrapped node first, then may outline this node's bounds with a
 * shared paint.
 */
package unnamed

/**
 * A [LayoutNodeWrapper] that measures, places and draws through an [ApproachLayoutModifier].
 */
class ApproachLayoutNode(c: ViewGroupState, modifier: ApproachLayoutModifier) : LayoutNodeWrapper(c) {
    /**
     * Assigning the instance already held skips the check, so only a change to a different
     * modifier can throw.
     */
    var approachModifier: ApproachLayoutModifier = modifier
        set(value) {
            // A node of the approach-measure kind (0x200) can't be cast to ApproachLayoutModifierNode
            if (value != field && ((value as ModifierNodeBase).node.kindSet and 0x200) != 0) {
                throw ClassCastException()
            }
            field = value
        }

    /**
     * Created up front only when the state has a lookahead root; otherwise it stays null until
     * ensureApproachDelegate builds it.
     */
    @JvmField
    var approachDelegate: IntrinsicMeasurePlaceable? = if (c.lookaheadRoot != null) {
        IntrinsicMeasurePlaceable(this)
    } else null

    init {
        // A node of the approach-measure kind (0x200) can't be cast to ApproachLayoutModifierNode
        if (((modifier as ModifierNodeBase).node.kindSet and 0x200) != 0) {
            throw ClassCastException()
        }
    }

    public override fun ensureApproachDelegate() {
        if (approachDelegate == null) {
            approachDelegate = IntrinsicMeasurePlaceable(this)
        }
    }

    override fun getLayoutNode(): ModifierNodeBase = (approachModifier as ModifierNodeBase).node

    override fun getApproachDelegate() = approachDelegate

    /**
     * Constraints are recorded before the modifier measures, and its result is stored before
     * onMeasured runs. wrapped!! throws if there is no wrapped node.
     */
    override fun measure(constraints: Long): Placeable {
        applyMeasurementConstraints(constraints)
        applyMeasureResult(
            with(approachModifier) {
                measure(wrapped!!, constraints)
            }
        )
        onMeasured()
        return this
    }

    override fun placeWithLayer(position: Long, zIndex: Float, layerBlock: ((Canvas2) -> Unit)?) {
        super.placeSelf(position, zIndex, layerBlock)
        // A shallow placement only positions this node; onPlaced and placing the children happen
        // only on a full placement.
        if (!isShallowPlacing) {
            onPlaced()
            val wrapped = wrapped!!
            // The wrapped node sees this node's alignment-placing flag only while placeChildren
            // runs, and it is reset to false afterward.
            wrapped.isPlacingForAlignment = isPlacingForAlignment
            getMeasureResult().placeChildren()
            wrapped.isPlacingForAlignment = false
        }
    }

    override fun drawLayoutBounds(canvas: Canvas2, constraints: LayoutConstraints) {
        // The wrapped content is drawn first, so the debug outline lands on top of it.
        wrapped!!.draw(canvas, constraints)
        // If debug bounds are enabled, paint this node's bounds
        if ((OwnerAccessor.requireOwner(layoutNode) as OwnerView).showLayoutBounds) {
            val wrapped = wrapped
            // Only paint when the wrapped size differs from this one or the wrapped node is offset.
            if (wrapped != null && (!PackedOffset.areEqual(measuredSize, wrapped.measuredSize) ||
                    !ValueEquality.areEqual(wrapped.position, 0L))
            ) {
                val size = measuredSize
                // Inset by 0.5 on each side. A packed size with 100 in the high 32 bits and 40 in
                // the low 32 bits gives a rect from (0.5, 0.5) to (99.5, 39.5).
                canvas.drawRect(
                    0.5f,
                    0.5f,
                    (size shr 32).toInt() - 0.5f,
                    (size and 0xffffffffL).toInt() - 0.5f,
                    layoutBoundsPaint
                )
            }
        }
    }

    /**
     * Each of the four intrinsic queries hands the wrapped node to the matching modifier method,
     * with no caching here.
     */
    override fun minIntrinsicWidth(height: Int): Int {
        return with(approachModifier) {
            minIntrinsicWidth(wrapped!!, height)
        }
    }

    override fun maxIntrinsicWidth(height: Int): Int {
        return with(approachModifier) {
            maxIntrinsicWidth(wrapped!!, height)
        }
    }

    override fun minIntrinsicHeight(width: Int): Int {
        return with(approachModifier) {
            minIntrinsicHeight(wrapped!!, width)
        }
    }

    override fun maxIntrinsicHeight(width: Int): Int {
        return with(approachModifier) {
            maxIntrinsicHeight(wrapped!!, width)
        }
    }

    override fun calculateAlignmentLine(alignmentLine: AlignmentLine): Int {
        val approachAlignmentLines = approachDelegate
        // With a delegate, a line it holds no position for yields Int.MIN_VALUE rather than
        // falling back to ThrowableFormatter.
        if (approachAlignmentLines != null) {
            val linePositions = approachAlignmentLines.alignmentLinePositions
            val value = linePositions.findKeyIndex(alignmentLine)
            if (value >= 0) {
                val rawPosition = linePositions.values[value]
                return rawPosition
            }
            return Int.MIN_VALUE
        }
        return ThrowableFormatter.calculateAlignmentLine(this, alignmentLine)
    }

    companion object {
        /**
         * One paint object shared by every instance of this class.
         */
        @JvmField
        val layoutBoundsPaint = CloseUtils.createPaint().apply {
            setColor(Color2.DebugBounds)
            setStrokeWidth(1f)
            setStyle(1)
        }
    }
}
