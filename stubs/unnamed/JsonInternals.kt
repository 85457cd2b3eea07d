package unnamed

import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/*
 * Stand-ins for kotlinx.serialization.json's internal pieces that its element serializers use (the copies
 * JsonElementSerializer, JsonNullSerializer, ListWrapperSerializer): JsonDecodingException, the checks that
 * an encoder or decoder is a JSON one (asJsonEncoder/asJsonDecoder), and the descriptor builders of
 * JsonElement (kind 0: its five subtypes) and JsonNull (kind 2: no elements). Only what those files call.
 */
class JsonDecodingError(message: String, val offset: Int) : SerializationException(message)

private fun notJson(what: Any) =
    IllegalStateException("This serializer can be used only with Json format. Expected ${'$'}what to be JsonEncoder or JsonDecoder")

fun Encoder.jsonEncoder(): JsonEncoder = this as? JsonEncoder ?: throw notJson(this::class)
fun Decoder.jsonDecoder(): JsonDecoder = this as? JsonDecoder ?: throw notJson(this::class)
fun ReaderScreen.verifyJsonEncoder(encoder: Encoder) = encoder.jsonEncoder()
fun ReaderScreen.verifyJsonDecoder(decoder: Decoder) = decoder.jsonDecoder()
fun ReaderScreen.requireJsonEncoder(encoder: Encoder) = encoder.jsonEncoder()
fun ReaderScreen.requireJsonDecoder(decoder: Decoder) = decoder.jsonDecoder()

class JsonDescriptorBuilders(val kind: Int) : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        if (kind != 0) return
        builder.element("JsonPrimitive", JsonPrimitive.serializer().descriptor)
        builder.element("JsonNull", JsonNull.serializer().descriptor)
        builder.element("JsonObject", JsonObject.serializer().descriptor)
        builder.element("JsonArray", JsonArray.serializer().descriptor)
    }
}

typealias DescriptorBuilderLambda = JsonDescriptorBuilders
