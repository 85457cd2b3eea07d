@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

// Group L4 joins (JsonValueWriter).

// kotlinx.serialization.json's escape tables (StringOps' ESCAPE_MARKERS and ESCAPE_STRINGS), which JsonValueWriter's quoted write reads.
object JsonEscapes {
    val escapeMarkers: ByteArray get() = kotlinx.serialization.json.internal.ESCAPE_MARKERS
    @OptIn(kotlinx.serialization.json.internal.JsonFriendModuleApi::class) val escapeStrings: Array<String?> get() = kotlinx.serialization.json.internal.ESCAPE_STRINGS
}
