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
