/*
 * Serializer for kotlin.Nothing, which has no values, so serialize and deserialize both throw
 * UnknownIndexException and never return; its descriptor is NothingDescriptor.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object NothingSerializer : KSerializer<Nothing> {
    override val descriptor: SerialDescriptor = NothingDescriptor

    override fun serialize(encoder: Encoder, value: Nothing) {
        throw UnknownIndexException("'kotlin.Nothing' cannot be serialized")
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw UnknownIndexException("'kotlin.Nothing' does not have instances")
    }
}
