package unnamed

/**
 * Serial descriptor for an inline class; reports [isInline] as true.
 */
class InlineSerialDescriptor(
    name: String,
    generatedSerializer: mX<*>
) : as0(name, generatedSerializer, 1) {

    /**
     * Marker to indicate this is an inline class descriptor.
     */
    val inlineMarker: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InlineSerialDescriptor) return false

        // A differing serial name returns false before any element is compared.
        if (this.a != other.serialName) return false

        // Same type parameters, then element names and kinds must match one by one
        if (other.inlineMarker && this.j.value.contentEquals(other.j.value)) {
            val thisSize = this.c
            val otherSize = other.elementsCount
            // Differing element counts mean unequal descriptors, and checking this first keeps the
            // loop below in range for both.
            if (thisSize != otherSize) return false

            // Only each element's serial name and kind are compared; nothing deeper inside an
            // element is checked.
            for (i in 0 until thisSize) {
                if (this.getElementDescriptor(i).serialName != other.getElementDescriptor(i).serialName ||
                    this.getElementDescriptor(i).kind != other.getElementDescriptor(i).kind
                ) {
                    return false
                }
            }
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31
    }

    override val isInline: Boolean
        get() = inlineMarker
}
