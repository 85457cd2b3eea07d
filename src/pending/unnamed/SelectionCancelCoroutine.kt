package unnamed

/**
 * Copies the selected text to the clipboard, optionally collapsing the selection to its end first.
 */
class SelectionCancelCoroutine(
    private val outer: fQ0,
    private val cancelSelection: Boolean,
) {
    suspend fun run() {
        var selectedText: h9? = null
        // The text is read before the selection is collapsed, so the copy holds the original
        // selection.
        if (!UQ0.c(outer.n().b)) {
            selectedText = Bt0.o(outer.n())
            if (cancelSelection) {
                val end = UQ0.e(outer.n().b)
                // Both bounds are the old end, leaving a caret there.
                val updatedSelection = fQ0.e(outer.n().a, Gu0.c(end, end))
                outer.c.invoke(updatedSelection)
                outer.q(gR.None)
            }
        }
        if (selectedText != null) {
            val clipboard = outer.g
            if (clipboard != null) {
                (clipboard as H3).a(D61.m0(selectedText))
            }
        }
    }
}
