/*
 * Writes a ShortArray element by element and reads it back by appending each decoded short to a
 * growable builder.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder

/**
 * Stateless serializer for short arrays.
 */
class ShortArraySerializer(serializer: KSerializer<Short>) :
    PrimitiveArraySerializer<Short, ShortArray, ShortArrayBuilder>(serializer) {

    override fun size(content: ShortArray): Int = content.size

    override fun toBuilder(array: ShortArray): ShortArrayBuilder {
        val b = ShortArrayBuilder()
        // The builder adopts the given array itself as storage, with size set to its full length.
        b.data = array
        b.size = array.size
        b.ensureCapacity(10)
        return b
    }

    override fun empty(): ShortArray = ShortArray(0)

    override fun readElement(decoder: CompositeDecoder, index: Int, partialO: ShortArrayBuilder) {
        val value = decoder.decodeShortElement(descriptor, index)
        partialO.ensureCapacity()
        // Writes at the current size, then advances it by one; with size 3 the value lands at
        // index 3.
        partialO.data[partialO.size++] = value
    }

    override fun writeContent(encoder: Encoder2, content: ShortArray, size: Int) {
        for (i in 0 until size) {
            val value = content[i]
            // Each of the first size entries is written as an indexed element followed by its
            // short value.
            val streamingEncoder = encoder as StreamingEncoder
            streamingEncoder.encodeElement(descriptor, i)
            streamingEncoder.encodeShort(value)
        }
    }

    companion object {
        /**
         * A shared instance backed by ShortSerializer; the serializer holds no state of its own.
         */
        @JvmField
        val INSTANCE = ShortArraySerializer(ShortSerializer)
    }
}
