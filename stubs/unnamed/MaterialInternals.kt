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
