/*
 * Reads and writes map-like collections as a flat run of elements, with each key at index i and
 * its value at i + 1. Each read call adds one entry to a builder used as a mutable map, and
 * writing walks the entries inside one structure.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for map-like collections: each entry is written as a key element
 * directly followed by its value element.
 */
@Suppress("UNCHECKED_CAST")
abstract class MapLikeSerializer<Key, Value, Element, Builder>(
    val keySerializer: KSerializer<Key>,
    val valueSerializer: KSerializer<Value>
) : MapSerializerBase<Element, Builder>() {

    final override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: Builder
    ) {
        builder as MutableMap<Key, Value> // Builder === MutableMap<K, V>

        val key = decoder.decodeSerializableElement(
            descriptor, index, keySerializer, null
        )
        // The decoder must hand out the value's index next. For a key at 4 the value must come at
        // 5, or require throws with both indices.
        val vi = decoder.decodeElementIndex(descriptor)
        require(vi == index + 1) {
            "Value must follow key in a map, index for key: $index, returned index for value: $vi"
        }

        // For a repeated key with a non-primitive value, the stored value is passed in as the
        // previous value. Either way the later entry replaces the earlier one.
        val value: Value = if (key in builder && valueSerializer.descriptor.kind !is PrimitiveKind) {
            decoder.decodeSerializableElement(
                descriptor, vi, valueSerializer, MapUtils.getValue(
                    key, builder
                )
            )
        } else
            decoder.decodeSerializableElement(descriptor, vi, valueSerializer, null)

        builder[key] = value
    }

    final override fun serialize(encoder: Encoder, value: Element) {
        collectionSize(value)
        val descriptor: SerialDescriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        val iterator = collectionIterator(value)
        var index = 0
        // The index rises by two per entry, so the first entry uses 0 and 1 and the second uses 2
        // and 3.
        iterator.forEach { (key, value) ->
            composite.encodeSerializableElement(descriptor, index++, keySerializer, key as Key)
            composite.encodeSerializableElement(
                descriptor,
                index++,
                valueSerializer,
                value as Value
            )
        }
        composite.endStructure(descriptor)
    }


}
