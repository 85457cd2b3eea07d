/*
 * Callable that pops backStackEntry from dialogNavigator, passing false.
 */
package unnamed

class DismissEntryAction(
    private val dialogNavigator: DialogNavigator,
    private val backStackEntry: BackStackEntry,
) : () -> Unit {
    override fun invoke() {
        dialogNavigator.popBackStack(backStackEntry, false)
    }
}
