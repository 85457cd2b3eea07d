/*
 * Runs the calendar event query for one calendar and date range on the IO dispatcher, and returns
 * its result to the caller.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 协程任务：在 IO 线程查询指定日历在日期区间内的事件
 */
class CalendarRangeLoader(
    private val calendarId: Long?,
    private val fromDate: String?,
    private val toDate: String?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // A null `fromDate` or `toDate` throws NullPointerException, but a null `calendarId` is
        // passed through to the query.
        return withContext(
            Dispatchers.IO
        ) { queryCalendarEvents(fromDate!!, toDate!!, calendarId) }
    }
}
