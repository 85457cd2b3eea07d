/*
 * Holds a drawing style of five Long colors, optional float values and a shape, compared and
 * hashed by content so equal styles match in sets and maps.
 */
package unnamed

class PaintStyle(
    val fillColor: Long,
    val strokeColor: Long,
    val shadowColor: Long,
    val highlightColor: Long,
    val tintColor: Long,
    val values: FloatArray?,
    val shape: DrawStyle
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        // Requiring the exact same class means a subclass instance never equals a PaintStyle.
        if (this::class != other::class) return false

        other as PaintStyle

        if (fillColor != other.fillColor) return false
        if (strokeColor != other.strokeColor) return false
        if (tintColor != other.tintColor) return false
        // Shadow and highlight colors are compared with equalsValue rather than !=.
        if (!shadowColor.equalsValue(other.shadowColor)) return false
        if (!highlightColor.equalsValue(other.highlightColor)) return false
        // contentEquals compares the arrays element by element and treats two null arrays as
        // equal.
        if (!values.contentEquals(other.values)) return false
        if (shape != other.shape) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fillColor.hashCode()
        result = 31 * result + strokeColor.hashCode()
        result = 31 * result + tintColor.hashCode()
        result = 31 * result + shadowColor.hashCode()
        result = 31 * result + highlightColor.hashCode()
        // A null array adds 0, matching how equals treats two nulls.
        result = 31 * result + (values?.contentHashCode() ?: 0)
        result = 31 * result + shape.hashCode()
        return result
    }
}
