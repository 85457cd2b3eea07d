package unnamed

import kotlinx.coroutines.CoroutineScope

/*
 * Stand-ins for foundation's internal lazy-layout semantics state (`ListStateHolder`: its item
 * provider, coroutine scope and scroll) and item provider (`ItemKeyProvider`: item count and key),
 * and its precondition helper (`ScrollChecks`). Only what ListIndexFunction calls.
 */
interface ListStateHolder {
    val itemsProvider: () -> Any?
    fun scope(): CoroutineScope
    suspend fun scrollToItem(index: Int)
}

suspend fun scrollToIndex(state: ListStateHolder, index: Int) = state.scrollToItem(index)

interface ItemKeyProvider {
    fun count(): Int
    fun keyAt(index: Int): Any?
}

object ScrollChecks {
    fun check(message: String): Nothing = throw IllegalArgumentException(message)
}
