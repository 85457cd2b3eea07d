package unnamed

/**
 * Payload holding [text] encoded with the charset of [contentType],
 * or with the default charset when [contentType] names none.
 */
class TextContent(
    val text: String,
    override val contentType: ContentTypeValue
) : BytePayload() {
    /**
     * Encoded once at construction. For multibyte charsets the byte count, and so contentLength,
     * exceeds text.length.
     */
    private val bytes: ByteArray = PathUtils.encode(text, contentType.charset ?: TextCharsets.DEFAULT)

    override fun bytes(): ByteArray = bytes

    override val contentLength: Long
        get() = bytes.size.toLong()

    override fun toString(): String {
        return "TextContent[$contentType] \"${StringSlicer.take(30, text)}\""
    }
}
