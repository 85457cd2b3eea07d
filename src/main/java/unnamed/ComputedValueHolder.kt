/*
 * Wraps a function that computes a value from a LayoutMeasure on every getValue call. Two holders
 * are equal exactly when their functions are equal.
 */
package unnamed

class ComputedValueHolder(
    val compute: Function1<LayoutMeasure, Any?>
) : ValueHolder {
    override fun getValue(scope: LayoutMeasure): Any? {
        return compute.invoke(scope)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComputedValueHolder) return false
        return this.compute == other.compute
    }

    override fun hashCode(): Int {
        return this.compute.hashCode()
    }

    override fun toString(): String {
        return "ComputedValueHolder(compute=" + compute + ")"
    }

}
