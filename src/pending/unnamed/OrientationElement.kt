/*
 * Describes a modifier element that creates and updates a DirectionalLayoutNode, always vertical
 * and always using defaultHandler, fed the state and two callbacks. create builds a node and sets
 * all four fields. update reassigns them and passes z to applyUpdate, where z is true only if the
 * state or orientation actually changed. equals compares state, onStart and onEnd, the only fields
 * that vary.
 */
package unnamed

class OrientationElement(
    @JvmField val state: DragState,
    @JvmField val onStart: DragCallback,
    @JvmField val onEnd: DragCallback
) : ModifierNodeElement<DirectionalLayoutNode>() {
    override fun create(): DirectionalLayoutNode {
        return DirectionalLayoutNode(defaultHandler, true, null, Orientation.Vertical).apply {
            reverseLayout = (this@OrientationElement.state)
            orientation = (Orientation.Vertical)
            horizontalPlacer = (this@OrientationElement.onStart)
            verticalPlacer = (this@OrientationElement.onEnd)
        }
    }

    override fun update(ad: DirectionalLayoutNode) {
        var z = false
        if (ad.reverseLayout != state) {
            ad.reverseLayout = state
            z = true
        }
        val vertical = Orientation.Vertical
        if (ad.orientation != vertical) {
            ad.orientation = vertical
            z = true
        }
        // The callbacks are reassigned on every update but never set z.
        ad.horizontalPlacer = onStart
        ad.verticalPlacer = onEnd
        ad.applyUpdate(defaultHandler, true, null, vertical, z)
    }

    override fun hashCode(): Int {
        // Constant orientation and flags are folded in too, but since they never change, hashes
        // differ only through state, onStart and onEnd.
        val i = state.hashCode() * 31
        val e = HashHelpers.mixBoolean(
            HashHelpers.mixBoolean(
                (Orientation.Vertical.hashCode() + i) * 31,
                961,
                true
            ), 31, false
        )
        val i1 = (onStart.hashCode() + e) * 31
        val i2 = (onEnd.hashCode() + i1) * 31
        return false.hashCode() + i2
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrientationElement) return false

        if (state != other.state) return false
        if (onStart != other.onStart) return false
        if (onEnd != other.onEnd) return false
        return true
    }

    companion object {
        @JvmField
        val defaultHandler = DispatchFunction(11)
    }
}
