/*
 * Serializes DoubleArray values through the vt0 base, with xC.a as the element serializer.
 * Decoding fills a pC builder one element at a time, while encoding writes each element with its
 * index.
 */
package unnamed

import kotlinx.serialization.KSerializer

class qC(serializer: KSerializer<*>) : vt0(serializer) {
    companion object {
        @JvmField
        val c: qC = qC(xC.a)
    }

    @Override
    override fun j(): Any? {
        return DoubleArray(0)
    }

    @Override
    override fun d(o: Any?): Int {
        val content = o as DoubleArray
        return content.size
    }

    @Override
    override fun g(o: Any?): Any? {
        val content = o as DoubleArray
        val builder = pC()
        builder.a = content
        builder.b = content.size
        // The builder takes the given array as storage and its length as the count before b(10) is
        // called.
        builder.b(10)
        return builder
    }

    @Override
    override fun f(decoder: cr, index: Int, o: Any?) {
        val builder = o as pC
        val value = decoder.o(this.b, index)
        // Capacity is ensured before the write. The post-increment keeps b equal to the number of
        // stored doubles, so after three decoded values b is 3.
        PrimitiveBuilderHelpers.ensureCapacity(builder)
        builder.a[builder.b++] = value
    }

    @Override
    override fun k(encoder: dr, o: Any?, size: Int) {
        val content = o as DoubleArray
        // Only indices below size are written, so size must not exceed content.size.
        for (i in 0 until size) {
            val value = content[i]
            val streamEncoder = encoder as StreamingEncoder
            streamEncoder.encodeElement(this.b, i)
            streamEncoder.e(value)
        }
    }
}
