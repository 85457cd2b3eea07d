/*
 * Identifies a type by kotlinType whenever either side has one, and compares by type only when
 * both lack it. hashCode and toString prefer kotlinType the same way, which keeps them consistent
 * with equals.
 */
package unnamed

class TypeInfo(val type: RuntimeClass, val kotlinType: RuntimeType?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeInfo) return false
        val thisKotlinType = this.kotlinType
        return if (thisKotlinType == null && other.kotlinType == null) {
            this.type == other.type
        } else {
            thisKotlinType == other.kotlinType
        }
    }
    override fun hashCode(): Int {
        return this.kotlinType?.hashCode() ?: type.hashCode()
    }
    override fun toString(): String {
        return "TypeInfo(${this.kotlinType ?: type})"
    }
}
