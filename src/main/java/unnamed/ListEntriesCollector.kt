/*
 * Suspends while listState scrolls to the index equal to the entry count, for example index 5 for
 * five entries.
 */
package unnamed

// 将列表滚动到条目数量对应的位置
class ListEntriesCollector(
    private val listState: ListState,
    private val entries: List<LogEntry>
) {
    suspend operator fun invoke() {
        listState.scrollToIndex(entries.size)
    }
}
