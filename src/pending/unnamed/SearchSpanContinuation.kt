/*
 * The cut runs only when the selection is not collapsed and the owner is editable. It rebuilds the
 * value from the textBefore and textAfter pieces, puts the cursor at TimeRange.min of the
 * selection, hides the handles and forces an undo snapshot. The text captured earlier is then
 * copied to the clipboard.
 */
package unnamed

// Cuts the selected text out of the field and puts it on the clipboard.
class SearchSpanContinuation(
    val owner: OuterHandler
) {

    suspend fun run() {
        val cutText = if (
            TimeRange.isCollapsed(owner.value().selection).not()
            &&
            owner.isEditable()
        ) {
            val selected = Platform.selectedText(owner.value())
            val endIndex = Platform.textBefore(owner.value(), owner.value().content.text.length)
            val length = Platform.textAfter(owner.value(), owner.value().content.text.length)
            val builder = StyledTextBuilder(endIndex)
            builder.append(length)
            // newText is the endIndex piece followed by the length piece; the selected span is in
            // neither piece.
            val newText = builder.build()
            val selection = owner.value().selection
            val cursor = TimeRange.min(selection)
            val newValue = OuterHandler.createValue(newText, SpanUtils.range(cursor, cursor))
            owner.onValueChange.invoke(newValue)
            owner.setHandleState(HandleVisibility.None)
            owner.undoState.forceSnapshot = true
            selected
        } else null

        // cutText is null when the guard fails, so nothing is copied; a null clipboard also skips
        // the copy.
        cutText?.also {
            val clipboard = owner.clipboard
            clipboard?.also { board ->
                (board as SystemClipboard).setClip(D61.m0(it))
            }
        }
    }
}
