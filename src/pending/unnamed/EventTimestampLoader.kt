package unnamed

import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope

class EventTimestampLoader(private val eventId: Long) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val dateFormat: SimpleDateFormat = CalendarUtil.dateTimeFormat
        val dispatcher: MainDispatcher = IoDispatcher.dispatcher
        // Returns whatever the load for eventId yields, run on DispatcherHolder.io; the
        // continuation starts with a null second argument.
        return ComposeUtils.runSuspendBlocking(
            DispatcherHolder.io,
            CalendarEventLoadContinuation(eventId, null)
        )
    }
}
