/*
 * Per-child layout data holding weight, fill and cross-axis alignment, with equals, hashCode and
 * toString over those three. Defaults are weight 0, fill true and no alignment.
 */
package unnamed

class RowColumnParentData {
    @JvmField
    var weight: Float = 0f

    @JvmField
    var fill: Boolean = true

    @JvmField
    var crossAxisAlignment: CrossAxisAlignment? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RowColumnParentData) {
            return false
        }
        // Float.compare counts NaN equal to NaN and 0f unequal to -0f, matching Float hashing
        // rather than ==.
        if (java.lang.Float.compare(weight, other.weight) != 0) {
            return false
        }
        if (fill != other.fill) {
            return false
        }
        // Alignment is compared with equals, so two nulls match.
        if (crossAxisAlignment != other.crossAxisAlignment) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val e = HashMixer.mix(weight.hashCode() * 31, 31, fill)
        val c = crossAxisAlignment
        // The trailing factor stands for the flow layout data, which is always null.
        return (e + (c?.hashCode() ?: 0)) * 31
    }

    override fun toString(): String {
        return "RowColumnParentData(weight=" + weight + ", fill=" + fill + ", crossAxisAlignment=" + crossAxisAlignment +
            ", flowLayoutData=null)"
    }
}
