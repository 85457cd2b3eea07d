/*
 * Serializes FloatArray values as indexed float elements by supplying size, empty value, element
 * writes and element reads to the shared primitive-array base class. Decoding appends each float
 * to a FloatListBuilder. The shared instance uses FloatElementSerializer for single elements.
 */
package unnamed

import kotlinx.serialization.KSerializer

public class FloatArraySerializer(
    serializer: KSerializer<Float>,
) : PrimitiveArraySerializerBase<Float, FloatArray, FloatListBuilder>(serializer) {

    override fun size(content: FloatArray): Int = content.size

    /**
     * Reuses content as the buffer, with the position at its end, so appended elements follow the
     * existing ones.
     */
    override fun toBuilder(content: FloatArray): FloatListBuilder = FloatListBuilder().also {
        it.buffer = content
        it.position = content.size
        it.ensureCapacity(10)
    }

    override fun empty(): FloatArray = FloatArray(0)

    override fun writeContent(encoder: Encoder2, content: FloatArray, size: Int) {
        for (i in 0 until size) {
            val value = content[i]
            val elementEncoder = encoder as ElementEncoder
            elementEncoder.encodeElement(descriptor, i)
            elementEncoder.encodeFloat(value)
        }
    }

    override fun readElement(decoder: Decoder2, index: Int, builder: FloatListBuilder) {
        val value = decoder.decodeFloatElement(descriptor, index)
        // Grows first, because position may already equal the buffer length.
        ArrayBuilderBase.growForAppend(builder)
        builder.buffer[builder.position++] = value
    }

    public companion object {
        @JvmField
        public val instance: FloatArraySerializer = FloatArraySerializer(FloatElementSerializer)
    }
}
