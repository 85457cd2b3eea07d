/*
 * Writes integer values in unsigned decimal form, either as escaped JSON strings or as bare text,
 * depending on quoted.
 */
package unnamed

internal class UnsignedWriter(
    writer: JsonBufferWriter,
    private val quoted: Boolean
) : JsonComposer(writer) {
    override fun writeByte(value: Byte) {
        // Masking keeps the low 8 bits, so byte -1 writes 255; the short case gives 65535.
        val text = (value.toInt() and 0xff).toString()
        if (quoted) writeEscapedString(text) else writeString(text)
    }

    override fun writeShort(value: Short) {
        val text = (value.toInt() and 0xffff).toString()
        if (quoted) writeEscapedString(text) else writeString(text)
    }

    override fun writeInt(value: Int) {
        // Int -1 becomes 4294967295, and Long -1 becomes 18446744073709551615.
        val text = value.toUInt().toString()
        if (quoted) writeEscapedString(text) else writeString(text)
    }

    override fun writeLong(value: Long) {
        val text = value.toULong().toString()
        if (quoted) writeEscapedString(text) else writeString(text)
    }
}
