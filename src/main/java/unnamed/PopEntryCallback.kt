/*
 * Callback for a popped back-stack entry: it sets both shared flags so the caller can tell a pop
 * happened, then passes the entry to the navigator.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class PopEntryCallback(
    private val receivedPop: Ref.BooleanRef,
    private val popped: Ref.BooleanRef,
    private val owner: AppNavigator,
    private val saveState: Boolean,
    private val savedState: ArrayDeque<BackStackEntry>,
) : Lambda<Unit>(1), Function1<BackStackEntry, Unit> {

    override operator fun invoke(entry: BackStackEntry) {
        receivedPop.element = true
        popped.element = true
        owner.handlePop(entry, saveState, savedState)
    }
}
