package unnamed

import java.nio.charset.Charset

import kotlinx.serialization.KSerializer

// Writes the given flow value with the serializer and charset into the target
suspend fun FlowSerializeCoroutine(
    owner: StreamingConverter,
    value: Any?,
    serializer: KSerializer<*>?,
    charset: Charset,
    target: SaveTarget
) {
    // The value must be a Codec; any other type fails the cast before anything is written.
    val flow = value as Codec
    @Suppress("UNCHECKED_CAST")
    StreamingConverter.writeFlow(owner, flow, serializer as KSerializer<Any?>, charset, target)
}
