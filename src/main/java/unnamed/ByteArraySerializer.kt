/*
 * Serializes ByteArray values one element at a time on top of a shared primitive-array base class.
 * Decoding starts from a builder that readElement appends each decoded byte to, and encoding
 * writes each index followed by its byte.
 */
package unnamed

object ByteArraySerializer : PrimitiveArraySerializer<Byte, ByteArray, ByteArrayBuilder>(ByteSerializer) {
    override fun toBuilder(content: ByteArray): ByteArrayBuilder {
        val builder: ByteArrayBuilder = ByteArrayBuilder()
        builder.buffer = content
        // Setting position to content.size marks every existing byte as already filled, so
        // readElement appends after them instead of overwriting them.
        builder.position = content.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun empty() : ByteArray {
        return ByteArray(0)
    }

    override fun size(content: ByteArray): Int {
        val size = content.size
        return size
    }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ByteArrayBuilder) {
        val element: Byte = decoder.decodeByteElement(descriptor, index)
        // Make room for one more element, then append it.
        ArrayBuilders.ensureCapacity(builder)
        builder.buffer[builder.position++] = element
    }

    override fun writeContent(encoder: Encoder2, content: ByteArray, size: Int) {
        // Only the first size entries are encoded, and a size of 0 encodes nothing.
        for (index: Int in 0 until size) {
            val element: Byte = content[index]
            val encoderImpl: EncoderImpl = encoder as EncoderImpl
            encoderImpl.encodeElement(descriptor, index)
            encoderImpl.encodeByte(element)
        }
    }
}
