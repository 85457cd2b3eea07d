/*
 * Describes an array of a primitive, named by appending Array to the primitive's serial name.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

internal class ArrayDescriptor(primitive: SerialDescriptor) : ElementDescriptorBase(primitive) {
    override val serialName: String = primitive.serialName + "Array"
}
