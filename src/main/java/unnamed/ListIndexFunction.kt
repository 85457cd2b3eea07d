/*
 * Serves two list callbacks chosen by kind. Kind 0 finds the index of a key among the provider's
 * items. Any other kind requests a scroll to an index, launched in the list state's coroutine
 * scope.
 */
package unnamed

import kotlinx.coroutines.launch

class ListIndexFunction(private val state: ListStateHolder, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val key = p1
                val itemProvider = state.itemsProvider.invoke() as ItemKeyProvider
                val itemCount = itemProvider.count()
                var ii: Int
                var index = 0
                // Linear scan from 0: keys [a, b, c] with key b returns 1, and an absent key or an
                // empty list returns -1.
                while (true) {
                    ii = index
                    if (ii < itemCount) {
                        if ((itemProvider).keyAt(ii) == key) break
                        index = ii + 1
                    } else { ii = -1; break }
                }
                return ii
            }
            else -> {
                val index = p1 as Int
                val lazyListMeasuredItem = state
                val itemCount = (lazyListMeasuredItem.itemsProvider.invoke() as ItemKeyProvider).count()
                if (index < 0 || index >= itemCount) {
                    val message = "Can't scroll to index $index, it is out of bounds [0, $itemCount)"
                    ScrollChecks.check(message)
                }

                val finalIndex = index
                lazyListMeasuredItem.scope().launch { scrollToIndex(lazyListMeasuredItem, finalIndex) }
                // True comes back as soon as the scroll is launched, before the scroll finishes.
                return true
            }
        }
    }
}
