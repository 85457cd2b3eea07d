package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.listSerialDescriptor

// Names the copies of kotlinx.serialization internals use for the library's public API.

/** kotlinx.serialization's SerializationException. */
typealias UnknownIndexException = SerializationException

/** ElementMarker's readIfAbsent: whether an absent element at an index is to be read anyway. */
typealias BitReader = (SerialDescriptor, Int) -> Boolean

/** The descriptor of kotlin.Nothing: an object with no elements. */
@OptIn(InternalSerializationApi::class)
val NothingDescriptor: SerialDescriptor = buildSerialDescriptor("kotlin.Nothing", StructureKind.OBJECT)

/** The built-in serializers of the unsigned types. */
val UnsignedByteSerializer: KSerializer<UByte> get() = UByte.serializer()
val UnsignedShortSerializer: KSerializer<UShort> get() = UShort.serializer()
val UnsignedIntSerializer: KSerializer<UInt> get() = UInt.serializer()
val UnsignedLongSerializer: KSerializer<ULong> get() = ULong.serializer()

/** Reads the hexadecimal digits of a uuid string between two indexes. */
object HexParsing {
    fun parseHexDashUuid(startIndex: Int, endIndex: Int, s: String): Long {
        var result = 0L
        for (i in startIndex until endIndex) {
            val digit = Character.digit(s[i], 16)
            require(digit >= 0) { "Expected a hexadecimal digit at index $i, but was '${s[i]}'" }
            result = (result shl 4) or digit.toLong()
        }
        return result
    }
}

/** Checks the dashes of a uuid string. */
object UuidParsing {
    fun checkDash(index: Int, s: String) {
        require(s[index] == '-') { "Expected '-' (hyphen) at index $index, but was '${s[index]}'" }
    }
}

/** kotlinx.serialization's ListLikeDescriptor (internal there): the descriptor of a list of [element]. */
@OptIn(ExperimentalSerializationApi::class, SealedSerializationApi::class)
abstract class ElementDescriptorBase(element: SerialDescriptor) : SerialDescriptor by listSerialDescriptor(element)

/**
 * kotlinx.serialization's PrimitiveArrayBuilder (its constructor is internal): the array built so far
 * and its size, under the two names its copies give each; a copy overrides one name of each pair.
 */
abstract class PrimitiveList {
    open val content: Any get() = toArray()
    open val length: Int get() = size()
    open fun toArray(): Any = content
    open fun size(): Int = length
    abstract fun ensureCapacity(minCapacity: Int)
}
