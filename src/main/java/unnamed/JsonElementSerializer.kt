/*
 * Serializes JsonElement values: decoding reads a whole element from the JSON decoder, while
 * encoding picks the serializer for the value's concrete subtype, so primitives, objects and
 * arrays each go through their own serializer.
 */
package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

@OptIn(InternalSerializationApi::class)
object JsonElementSerializer : KSerializer<JsonElement> {
    /**
     * Named after the library's JsonElement type and marked with the JSON_ELEMENT kind.
     */
    override val descriptor: SerialDescriptor =
        buildSerialDescriptor(
            "kotlinx.serialization.json.JsonElement",
            SerialKinds.JSON_ELEMENT,
            builder = JsonDescriptorBuilders(0)
        )

    override fun deserialize(decoder: Decoder): JsonElement = decoder.jsonDecoder().decodeJsonElement()

    override fun serialize(encoder: Encoder, value: JsonElement) {
        encoder.jsonEncoder()
        // JsonNull is a JsonPrimitive, so it takes the first branch; any other subtype throws
        // AbandonException.
        when (value) {
            is JsonPrimitive -> encoder.encodeSerializableValue(JsonPrimitiveSerializer, value)
            is JsonObject -> encoder.encodeSerializableValue(JsonObjectSerializer, value)
            is JsonArray -> encoder.encodeSerializableValue(ListWrapperSerializer, value)
            else -> throw AbandonException()
        }
    }
}
