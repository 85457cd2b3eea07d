package unnamed

import android.inputmethodservice.InputMethodService
import com.garnolio.kimiclaw.api.automation.KimiClawIME

/**
 * The input method calls of the merged ComposeHelpers, moved out of it (the rest waits in
 * src/pending): text typed into the focused field and its editor action sent, through the
 * running KimiClawIME's input connection.
 */
object ComposeHelpers {
    @JvmStatic
    fun imeActionName(action: Int): String = when (action) {
        2 -> "GO"
        3 -> "SEARCH"
        4 -> "SEND"
        5 -> "NEXT"
        6 -> "DONE"
        7 -> "PREVIOUS"
        else -> StringUtil.prefixed(action, "ACTION_")
    }

    @JvmStatic
    fun performImeAction(): String? {
        val imeRef = KimiClawIME.instanceRef
        val ime = if (imeRef != null) imeRef.get() as KimiClawIME? else null
        if (ime == null) {
            return null
        }
        val connection = ime.currentInputConnection ?: return null
        val action = ime.editorAction
        // 0 and 1 are the platform's unspecified and none action values (EditorInfo), so
        // nothing is sent for them.
        if (action != 0 && action != 1) {
            // The editor asked for no enter action.
            if ((ime.editorOptions and 0x40000000) != 0) {
                return null
            }
            val performed = connection.performEditorAction(action)
            val name = imeActionName(action)
            if (performed) {
                return name
            }
        }
        return null
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun commitText(text: String, replaceAll: Boolean): Boolean {
        val imeRef = KimiClawIME.instanceRef
        val service: InputMethodService? = if (imeRef != null) imeRef.get() as KimiClawIME? else null
        if (service == null) {
            return false
        }
        val connection = service.currentInputConnection ?: return false
        if (replaceAll) {
            // Selecting all first means the commit replaces the field's whole text instead of
            // inserting at the cursor.
            connection.performContextMenuAction(android.R.id.selectAll)
            // The pause gives the editor time to apply the selection before the commit
            // arrives.
            Thread.sleep(50L)
        }
        // A newCursorPosition of 1 places the cursor just after the committed text.
        val committed = connection.commitText(text, 1)
        text.length
        return committed
    }
}
