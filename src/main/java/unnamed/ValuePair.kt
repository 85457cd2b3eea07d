/*
 * An immutable pair exposed through WS0's b and c, equal to any WS0 whose b and c match.
 */
package unnamed

class ValuePair(val first: Any?, val second: Any?) : WS0 {

    override fun b(): Any? = first

    override fun c(): Any? = second

    override fun equals(other: Any?): Boolean {
        if (other is WS0) {
            return first == other.b() && second == other.c()
        }
        return false
    }

    override fun hashCode(): Int {
        // A null member hashes as 0 through Kotlin's nullable hashCode.
        return first.hashCode() * 31 + second.hashCode()
    }
}
