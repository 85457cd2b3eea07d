/*
 * Registers a listener for a back-stack entry on that entry's lifecycle. It returns a Subscription
 * that carries the entry and the listener.
 */
package unnamed

class VisibleEntryLambda(
    private val entry: BackStackEntry,
    private val thisPopulateVisibleList: List<BackStackEntry>,
    private val isInspecting: Boolean
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val observe = p1 as androidx.compose.runtime.DisposableEffectScope
        val entry = entry
        val inspecting = isInspecting
        val backStack = thisPopulateVisibleList

        val entryVisibilityListener = EntryVisibilityListener(entry, backStack, inspecting)
        // A new observer is added on every call to invoke.
        entry.lifecycle.addObserver(entryVisibilityListener)

        return Subscription(6, entry, entryVisibilityListener)
    }
}
