package unnamed

import kotlinx.serialization.builtins.serializer

// Names the copies of kotlin-stdlib, kotlinx.coroutines and kotlinx.serialization code (group L3) use
// for those libraries' public API.

/** kotlinx.serialization's encoders and decoders of a structure's elements. */
typealias Encoder2 = kotlinx.serialization.encoding.CompositeEncoder
typealias EncoderImpl = kotlinx.serialization.encoding.AbstractEncoder
typealias StreamingEncoder = kotlinx.serialization.encoding.AbstractEncoder
typealias ElementEncoder = kotlinx.serialization.encoding.AbstractEncoder
typealias CompositeDecoder = kotlinx.serialization.encoding.CompositeDecoder
typealias Decoder2 = kotlinx.serialization.encoding.CompositeDecoder

/** kotlinx.serialization's built-in serializers of the primitives. */
val ByteSerializer = Byte.serializer()
val ShortSerializer = Short.serializer()
val FloatElementSerializer = Float.serializer()
typealias PrimitiveArraySerializerBase<E, A, B> = PrimitiveArraySerializer<E, A, B>
