/*
 * Wraps a Short and compares and prints it as unsigned: masking with 0xFFFF turns -1 into 65535,
 * so it sorts above 1.
 */
package unnamed

inline class UnsignedShort(val value: Short) : Comparable<UnsignedShort> {
    override operator fun compareTo(other: UnsignedShort): Int =
        (value.toInt() and 0xFFFF).compareTo(other.value.toInt() and 0xFFFF)
    override fun toString(): String = (value.toInt() and 0xFFFF).toString()

    companion object
}
