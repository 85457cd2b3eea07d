/*
 * Serializes UnsignedShort through the inline descriptor of the standard UShort serializer,
 * writing and reading its value as a single Short, so formats treat it as a UShort.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object UShortSerializer: KSerializer<UnsignedShort> {
    override val descriptor = UShort.serializer().descriptor

    override fun serialize(encoder: Encoder, value: UnsignedShort) = encoder.encodeInline(descriptor).encodeShort(value.value)

    override fun deserialize(decoder: Decoder) = UnsignedShort(decoder.decodeInline(descriptor).decodeShort())
}
