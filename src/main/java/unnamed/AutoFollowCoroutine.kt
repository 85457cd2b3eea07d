/*
 * Starts a list-entry collector in the given scope, updating the list state, but only when
 * auto-follow is on and the entry list is non-empty.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AutoFollowCoroutine(
    private val autoFollow: Boolean,
    private val entries: List<EntryItem>,
    private val scope: CoroutineScope,
    private val listState: EntryListState
) {
    suspend fun run() {
        val shouldFollow = this.autoFollow
        if (!shouldFollow) return

        val isEmpty = this.entries.isEmpty()
        if (!isEmpty) {
            this.scope.launch(block = ListEntriesCollector(this.listState, this.entries, null))
        }
    }
}
