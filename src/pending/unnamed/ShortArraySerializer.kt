package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder

/**
 * Stateless serializer for short arrays.
 */
class ShortArraySerializer(serializer: KSerializer<Short>) :
    PrimitiveArraySerializer<Short, ShortArray, ShortArrayBuilder>(serializer) {

    override fun ShortArray.collectionSize(): Int = size

    override fun toBuilder(array: ShortArray): ShortArrayBuilder {
        val b = ShortArrayBuilder()
        // The builder's size is the full array length, so decoded elements are appended after the
        // existing ones.
        b.data = array
        b.size = array.size
        b.ensureCapacity(10)
        return b
    }

    override fun empty(): ShortArray = ShortArray(0)

    override fun CompositeDecoder.decodeElement(index: Int, partialO: ShortArrayBuilder) {
        val value = decodeShortElement(descriptor, index)
        partialO.ensureCapacity()
        // ensureCapacity runs before the write, and size is incremented after it, so each value
        // lands in the next free slot.
        partialO.data[partialO.size++] = value
    }

    override fun Encoder.writeContent(content: ShortArray, size: Int) {
        for (i in 0 until size) {
            val value = content[i]
            // Throws ClassCastException when the encoder is not a StreamingEncoder.
            val streamingEncoder = this as StreamingEncoder
            streamingEncoder.encodeElement(descriptor, i)
            streamingEncoder.encodeShort(value)
        }
    }

    companion object {
        @JvmField
        val INSTANCE = ShortArraySerializer(ShortSerializer)
    }
}
