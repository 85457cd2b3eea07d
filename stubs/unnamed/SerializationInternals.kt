package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.listSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/*
 * Stand-ins for kotlinx.serialization's internal PrimitiveArraySerializer and its array builders
 * (PrimitiveArrayBuilder, ByteArrayBuilder, ShortArrayBuilder, FloatArrayBuilder), which the library keeps
 * internal. They hold only what ByteArraySerializer, ShortArraySerializer and FloatArraySerializer call.
 */
@OptIn(ExperimentalSerializationApi::class)
abstract class PrimitiveArraySerializer<E, A, B : PrimitiveArrayBuilder<A>>(elementSerializer: KSerializer<E>) : KSerializer<A> {
    override val descriptor: SerialDescriptor = listSerialDescriptor(elementSerializer.descriptor)
    abstract fun toBuilder(content: A): B
    abstract fun empty(): A
    abstract fun size(content: A): Int
    abstract fun readElement(decoder: CompositeDecoder, index: Int, builder: B)
    abstract fun writeContent(encoder: CompositeEncoder, content: A, size: Int)

    override fun serialize(encoder: Encoder, value: A) {
        val size = size(value)
        encodeElements(encoder, descriptor, size) { composite -> writeContent(composite, value, size) }
    }

    override fun deserialize(decoder: Decoder): A {
        val builder = toBuilder(empty())
        decodeElements(decoder, descriptor) { composite, index -> readElement(composite, index, builder) }
        return builder.build()
    }
}

abstract class PrimitiveArrayBuilder<A> {
    abstract fun build(): A
}

class ByteArrayBuilder : PrimitiveArrayBuilder<ByteArray>() {
    var buffer = ByteArray(0)
    var position = 0
    fun ensureCapacity(required: Int = position + 1) {
        if (buffer.size < required) buffer = buffer.copyOf(maxOf(required, buffer.size * 2))
    }
    override fun build() = buffer.copyOf(position)
}

class ShortArrayBuilder : PrimitiveArrayBuilder<ShortArray>() {
    var data = ShortArray(0)
    var size = 0
    fun ensureCapacity(required: Int = size + 1) {
        if (data.size < required) data = data.copyOf(maxOf(required, data.size * 2))
    }
    override fun build() = data.copyOf(size)
}

class FloatListBuilder : PrimitiveArrayBuilder<FloatArray>() {
    var buffer = FloatArray(0)
    var position = 0
    fun ensureCapacity(required: Int = position + 1) {
        if (buffer.size < required) buffer = buffer.copyOf(maxOf(required, buffer.size * 2))
    }
    override fun build() = buffer.copyOf(position)
}

/** The builders' ensureCapacity for one more element. */
object ArrayBuilders {
    fun ensureCapacity(builder: ByteArrayBuilder) = builder.ensureCapacity()
}

object ArrayBuilderBase {
    fun growForAppend(builder: FloatListBuilder) = builder.ensureCapacity()
}

/*
 * Stand-in for kotlinx.serialization's internal AbstractCollectionSerializer, as the copy MapLikeSerializer
 * extends it: a structure decoded element by element into a builder, then made into the collection.
 */
abstract class MapSerializerBase<Element, Builder> : KSerializer<Element> {
    abstract fun builder(): Builder
    abstract fun toResult(builder: Builder): Element
    abstract fun collectionSize(value: Element): Int
    abstract fun collectionIterator(value: Element): Iterator<Map.Entry<*, *>>
    abstract fun readElement(decoder: CompositeDecoder, index: Int, builder: Builder)

    override fun deserialize(decoder: Decoder): Element {
        val builder = builder()
        decodeElements(decoder, descriptor) { composite, index -> readElement(composite, index, builder) }
        return toResult(builder)
    }
}

/*
 * The same stand-ins under the R8 names the copy qC (the DoubleArray serializer) uses: vt0 the
 * PrimitiveArraySerializer (j empty, d size, g toBuilder, f readElement, k writeContent, b the descriptor),
 * pC the DoubleArrayBuilder (a the buffer, b the position and ensureCapacity).
 */
@OptIn(ExperimentalSerializationApi::class)
abstract class vt0(serializer: KSerializer<*>) : KSerializer<Any?> {
    val b: SerialDescriptor = listSerialDescriptor(serializer.descriptor)
    override val descriptor: SerialDescriptor get() = b
    abstract fun j(): Any?
    abstract fun d(o: Any?): Int
    abstract fun g(o: Any?): Any?
    abstract fun f(decoder: CompositeDecoder, index: Int, o: Any?)
    abstract fun k(encoder: CompositeEncoder, o: Any?, size: Int)

    override fun serialize(encoder: Encoder, value: Any?) {
        val size = d(value)
        encodeElements(encoder, b, size) { composite -> k(composite, value, size) }
    }

    override fun deserialize(decoder: Decoder): Any? {
        val builder = g(j())
        decodeElements(decoder, b) { composite, index -> f(composite, index, builder) }
        return (builder as PrimitiveArrayBuilder<*>).build()
    }
}

class pC : PrimitiveArrayBuilder<DoubleArray>() {
    var a = DoubleArray(0)
    var b = 0
    fun b(required: Int) {
        if (a.size < required) a = a.copyOf(maxOf(required, a.size * 2))
    }
    override fun build() = a.copyOf(b)
}

object PrimitiveBuilderHelpers {
    fun ensureCapacity(builder: pC) = builder.b(builder.b + 1)
}

/** A structure's elements decoded one by one until the decoder says it is done. */
private fun decodeElements(decoder: Decoder, descriptor: SerialDescriptor, readElement: (CompositeDecoder, Int) -> Unit) {
    val composite = decoder.beginStructure(descriptor)
    while (true) {
        val index = composite.decodeElementIndex(descriptor)
        if (index == CompositeDecoder.DECODE_DONE) break
        readElement(composite, index)
    }
    composite.endStructure(descriptor)
}

/** A collection of [size] elements written by [writeContent] between its begin and end. */
private fun encodeElements(encoder: Encoder, descriptor: SerialDescriptor, size: Int, writeContent: (CompositeEncoder) -> Unit) {
    val composite = encoder.beginCollection(descriptor, size)
    writeContent(composite)
    composite.endStructure(descriptor)
}
