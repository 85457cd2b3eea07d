/*
 * Replaces the active composition with new text, or the current selection if there is no
 * composition, and marks the new text as composing. It then moves the cursor relative to that text
 * and clamps it to the buffer bounds. Equality and hashing use the text and the cursor offset.
 */
package unnamed

class SetComposingTextCommand(
    text: String,
    val newCursorPosition: Int
) : TextEditCommand {

    val composingText = TextHolder(text)

    override fun applyTo(buffer: EditBuffer) {
        // A compositionStart of -1 means nothing is being composed, so the selection range is
        // replaced instead.
        if (buffer.compositionStart != -1) {
            val start = buffer.compositionStart
            buffer.replace(start, buffer.compositionEnd, composingText.text)
            // A composing range is set only for non-empty text.
            if (composingText.text.isNotEmpty()) {
                buffer.setComposition(start, start + composingText.text.length)
            }
        } else {
            val cursor = buffer.selectionStart
            buffer.replace(buffer.selectionStart, buffer.selectionEnd, composingText.text)
            if (composingText.text.isNotEmpty()) {
                buffer.setComposition(cursor, cursor + composingText.text.length)
            }
        }

        // A non-collapsed selection turns the reference cursor into -1 before the offset is
        // applied.
        val cursor = if (buffer.selectionStart == buffer.selectionEnd) {
            buffer.selectionEnd
        } else {
            -1
        }

        // A positive offset counts from the reference cursor with 1 meaning the cursor itself, and
        // zero or less counts back by the text length; with cursor 5 and text "abc", offset 1
        // gives 5, 0 gives 2, and -10 gives -8, which is clamped to 0.
        val newCursor = Ranges.coerceIn(
            if (newCursorPosition > 0) {
                cursor + newCursorPosition - 1
            } else {
                cursor + newCursorPosition - composingText.text.length
            },
            0,
            (buffer.content as GapBuffer).length()
        )
        buffer.setSelection(newCursor, newCursor)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetComposingTextCommand) return false

        if (composingText.text != other.composingText.text) return false
        if (newCursorPosition != other.newCursorPosition) return false

        return true
    }

    override fun hashCode(): Int {
        var result = composingText.text.hashCode()
        result = 31 * result + newCursorPosition
        return result
    }

    override fun toString(): String =
        "SetComposingTextCommand(text='${composingText.text}', newCursorPosition=$newCursorPosition)"
}
