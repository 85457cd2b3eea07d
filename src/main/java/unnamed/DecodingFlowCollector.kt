/*
 * Wraps each incoming decode request into a text body and forwards it downstream. Only when the
 * charset is the primary one and the response type is Codec does it build a SerializingWriter over
 * originalFlow; otherwise null is forwarded.
 */
package unnamed

import java.nio.charset.Charset

class DecodingFlowCollector(
    val my: ValueCollector,
    val media: ContentTypeInfo,
    val charset: Charset,
    val responseType: ResponseTypeSpec,
    val originalFlow: Any?
) : ValueCollector {
    override suspend fun emit(value: Any?) {
        val request = value as DecodeRequest
        val contentFlow =
            if (charset == SupportedCharsets.primary &&
                responseType.type == Codec::class
            ) {
                val elementType = TypeSpecs.elementType(responseType)
                val serializer = SerializerLookup.serializerFor(request.format.module, elementType)
                TextBody(
                    SerializingWriter(request, originalFlow, serializer, charset, null),
                    ContentTypes.withCharset(media, charset))
            } else
                null

        // The downstream collector receives null in the unsupported case, so it must accept a
        // missing body.
        my.emit(contentFlow)
    }
}
