/*
 * Searches events whose title or description contains query, optionally limited by date, and skips
 * rows with deleted set. Results are ordered by dtstart, newest first, and returned as one page
 * plus the total match count.
 */
package unnamed

internal class EventSearchQuery(
    private val query: String,
    private val fromDate: String?,
    private val toDate: String?,
    private val page: Int,
    private val pageSize: Int
) {

    suspend operator fun invoke(scope: Wu): Pair<List<*>, Int> {
        val conditions = mutableListOf<String>()
        val args = mutableListOf<String>()

        // 关键词搜索
        conditions.add("(title LIKE ? OR description LIKE ?)")
        // Each ? takes its value from args in order, so every condition's arguments are added
        // right after it.
        args.add("%$query%")
        args.add("%$query%")

        // 日期范围
        val fromMs = fromDate?.let { TimestampFormats.parseDate(it) }
        if (fromMs != null) {
            conditions.add("dtstart >= ?")
            args.add(fromMs.toLong().toString())
        }
        val toMs = toDate?.let { TimestampFormats.parseDate(it) }
        if (toMs != null) {
            conditions.add("dtstart < ?")
            // to 当天结束
            args.add((toMs.toLong() + 86400000L).toString())
        }

        conditions.add("deleted = 0")

        val where = conditions.joinToString(" AND ")
        val allEvents = TimestampFormats.queryEvents(where, args.toTypedArray(), "dtstart DESC")

        // 分页
        val total = allEvents.size
        // Paging is done in memory and page is 1-based. Page 3 with pageSize 20 skips 40 rows; a
        // page below 1 makes drop throw.
        val pageItems = allEvents.drop((page - 1) * pageSize).take(pageSize)
        return Pair(pageItems, total)
    }
}
