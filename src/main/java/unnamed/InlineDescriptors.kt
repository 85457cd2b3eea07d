/*
 * Recognises descriptors of the four unsigned integer serializers, which must be inline and also
 * be in this set.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

internal val inlineSerializers: Set<SerialDescriptor> =
    setOf(
        UnsignedByteSerializer.descriptor,
        UnsignedShortSerializer.descriptor,
        UnsignedIntSerializer.descriptor,
        UnsignedLongSerializer.descriptor
    )

fun SerialDescriptor.isInlineDescriptor(): Boolean {
    return isInline && this in inlineSerializers
}
