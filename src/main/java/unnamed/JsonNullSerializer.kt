/*
 * Serializer for the JSON null value. Both directions first check that the encoder or decoder
 * belongs to the JSON format, and then write or accept only a null literal.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object JsonNullSerializer : KSerializer<JsonNullValue> {
    override val descriptor: SerialDescriptor = DescriptorBuilders.buildDescriptor(
        "kotlinx.serialization.json.JsonNull",
        DescriptorKinds.JSON_NULL,
        arrayOf<SerialDescriptor>(),
        DescriptorBuilderLambda(2)
    )

    override fun serialize(encoder: Encoder, value: JsonNullValue) {
        ReaderScreen.verifyJsonEncoder(encoder)
        encoder.encodeNull()
    }

    override fun deserialize(decoder: Decoder): JsonNullValue {
        ReaderScreen.verifyJsonDecoder(decoder)
        // A not-null mark means the input holds some other value, which is rejected with an error
        // instead of being read as null.
        if (decoder.decodeNotNullMark()) {
            throw JsonDecodingError("Expected 'null' literal", 0)
        }
        return JsonNullValue
    }
}
