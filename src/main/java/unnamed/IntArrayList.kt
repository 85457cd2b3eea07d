/*
 * Int list over a backing array in which only the first size slots count; bounds checks, printing,
 * equality and hashing all stop at size, so slots past it are ignored.
 */
package unnamed

abstract class IntArrayList {
    lateinit var elements: IntArray
    var size: Int = 0

    fun elementAt(index: Int): Int {
        // Valid indices run from 0 to size - 1, so with size 3 both 3 and -1 are rejected.
        if (index < 0 || index >= size) {
            throwIndexOutOfRange("Index must be between 0 and size")
        }
        return elements[index]
    }

    /**
     * Returns a string representation of this int array in the format "[i1, i2, i3]".
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("[")
        for (i in 0 until size) {
            val elem = elements[i]
            if (i == -1) {
                sb.append("...")
                break
            }
            if (i != 0) sb.append(", ")
            sb.append(elem)
        }
        sb.append("]")
        return sb.toString()
    }

    override public fun equals(other: Any?): Boolean {
        if (other is IntArrayList) {
            if (other.size != size) return false

            for (i in 0 until size) {
                if (elements[i] != other.elements[i]) return false
            }

            return true
        }
        return false
    }

    override fun hashCode(): Int {
        var result = 0
        for (i in 0 until size) {
            // Each element adds its value times 31, so [1, 2] gives 31 + 62 = 93.
            result += elements[i].hashCode() * 31
        }
        return result
    }
}
