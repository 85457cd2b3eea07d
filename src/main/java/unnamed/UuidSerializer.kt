/*
 * Serializes Uuid values as the standard 36-character dashed hex string; decoding checks the
 * length and the separators at positions 8, 13, 18 and 23 through UuidParsing.checkDash, parses
 * the five hex groups and packs them into two longs.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

@OptIn(ExperimentalUuidApi::class)
object UuidSerializer : KSerializer<Uuid> {
    override val descriptor: SerialDescriptor = Uuid.serializer().descriptor

    override fun deserialize(decoder: Decoder): Uuid {
        val s = decoder.decodeString()
        require(s.length == 36) { "Expected a 36-char string in the standard uuid format." }
        val part0 = HexParsing.parseHexDashUuid(0, 8, s)
        UuidParsing.checkDash(8, s)
        val part1 = HexParsing.parseHexDashUuid(9, 13, s)
        UuidParsing.checkDash(13, s)
        val part2 = HexParsing.parseHexDashUuid(14, 18, s)
        UuidParsing.checkDash(18, s)
        val part3 = HexParsing.parseHexDashUuid(19, 23, s)
        UuidParsing.checkDash(23, s)
        val part4 = HexParsing.parseHexDashUuid(24, 36, s)

        // Groups of 8, 4 and 4 hex digits fill the high 32, middle 16 and low 16 bits.
        val mostSignificantBits = (part0 shl 32) or (part1 shl 16) or part2
        // The fourth group takes the top 16 bits and the twelve-digit last group the low 48;
        // 00000000-0000-0000-0000-000000000001 gives most 0 and least 1.
        val leastSignificantBits = part4 or (part3 shl 48)
        if (mostSignificantBits == 0L && leastSignificantBits == 0L) return Uuid.NIL
        return Uuid.fromLongs(mostSignificantBits, leastSignificantBits)
    }

    override fun serialize(encoder: Encoder, value: Uuid) {
        encoder.encodeString(value.toString())
    }
}
