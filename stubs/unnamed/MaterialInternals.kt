package unnamed

/*
 * Stand-in for Material Components' package-private DropdownMenuEndIconDelegate: only the
 * dropdown-dismissed fields and setter that AutoCompleteDismissListener sets.
 */
abstract class AutoCompleteController {
    @JvmField var dropdownDismissed: Boolean = false
    @JvmField var dropdownDismissedAt: Long = 0L

    abstract fun setDropdownShown(shown: Boolean)
}

/*
 * Stand-in for appcompat's package-private BaseMenuWrapper: its getMenuItemWrapper, as
 * MenuItemExpandListenerWrapper calls it.
 */
interface MenuItemOwner {
    fun wrapMenuItem(item: android.view.MenuItem): android.view.MenuItem
}

/*
 * Stand-in for emoji2's EmojiKeyListener.EmojiCompatHandleKeyDownHelper (EmojiKeyListener is
 * package-private): its handleKeyDown, as KeyListenerWrapper calls it.
 */
class EmojiCompatHandleKeyDownHelper {
    fun handleKeyDown(content: android.text.Editable, keyCode: Int, event: android.view.KeyEvent): Boolean =
        androidx.emoji2.text.EmojiCompat.handleOnKeyDown(content, keyCode, event)
}
