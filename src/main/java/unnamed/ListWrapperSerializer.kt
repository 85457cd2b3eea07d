/*
 * Serializes a ListWrapper as a JSON list of JsonElement values. In both directions it first
 * requires a JSON-specific decoder or encoder, then delegates to a list serializer built over the
 * JsonElement serializer.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ListWrapperSerializer : KSerializer<ListWrapper> {
  override val descriptor: SerialDescriptor = ListWrapperDescriptor.instance

  override fun deserialize(decoder: Decoder): ListWrapper {
    ReaderScreen.requireJsonDecoder(decoder)
    // The decoded list is wrapped in a new ListWrapper instead of being returned directly.
    return ListWrapper(PermissionChecker.listSerializerOf(JsonElementSerializer.instance).deserialize(decoder))
  }

  override fun serialize(encoder: Encoder, value: ListWrapper) {
    ReaderScreen.requireJsonEncoder(encoder)
    PermissionChecker.listSerializerOf(JsonElementSerializer.instance).serialize(encoder, value)
  }
}
