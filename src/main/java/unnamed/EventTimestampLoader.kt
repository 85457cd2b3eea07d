package unnamed

import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EventTimestampLoader(private val eventId: Long) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val dateFormat: SimpleDateFormat = CalendarUtil.dateTimeFormat
        val dispatcher: CoroutineDispatcher = Dispatchers.IO
        // Returns whatever the load for eventId yields, run on Dispatchers.IO; the
        // continuation starts with a null second argument.
        return withContext(
            Dispatchers.IO,
            CalendarEventLoadContinuation(eventId, null)
        )
    }
}
