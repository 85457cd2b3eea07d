/*
 * Wraps a byte but compares and prints it as an unsigned value from 0 to 255, so byte -1 prints
 * 255 and sorts above 127, while equality and hash use the raw byte.
 */
package unnamed

class UnsignedByte(val value: Byte) : Comparable<UnsignedByte> {
    override fun compareTo(other: UnsignedByte): Int =
        (value.toInt() and 0xFF).compareTo(other.value.toInt() and 0xFF)

    override fun equals(other: Any?): Boolean {
        return other is UnsignedByte && other.value == value
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = (value.toInt() and 0xFF).toString()

    companion object {
        val BYTE_TYPE = SocketAndContactUtils(28)
    }
}
