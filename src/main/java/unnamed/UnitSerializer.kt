/*
 * Encodes Unit as an object structure with no elements and decodes it by opening, checking and
 * closing such a structure.
 */
package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Serializer for [Unit], written as an empty structure. */
@OptIn(InternalSerializationApi::class)
class UnitSerializer : KSerializer<Unit> {
    /**
     * PUBLICATION lets racing threads build the descriptor more than once, but all of them then
     * read the single value that was stored.
     */
    public override val descriptor: SerialDescriptor by lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildSerialDescriptor("kotlin.Unit", StructureKind.OBJECT)
    }

    public override fun deserialize(decoder: Decoder) {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        val index = composite.decodeElementIndex(descriptor)
        // -1 is the decoder's end-of-structure marker; any real element index means the input has
        // fields Unit cannot hold.
        if (index != -1) {
            throw UnknownIndexException("Unexpected index $index")
        }
        composite.endStructure(desc)
    }

    public override fun serialize(encoder: Encoder, value: Unit) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}
