/*
 * Bridges the Android calendar provider and string dates: it converts epoch millis to and from
 * date and date-time strings, turns Events rows into CalendarEvent lists, and hands create,
 * delete, get, update, range and search work to helper classes. The three SimpleDateFormat fields
 * are shared, so each use locks the formatter. All-day events are printed in UTC and timed events
 * in the local zone. Create, delete, update and search switch to Dispatchers.IO, while getEvent
 * and listEventsInRange run in the caller's context. The list methods return nothing when the
 * caller reports no read permission.
 */
package unnamed

import android.content.ContentResolver
import android.database.Cursor
import android.provider.CalendarContract
import com.garnolio.kimiclaw.api.calendar.model.CalendarEvent
import com.garnolio.kimiclaw.api.calendar.model.CalendarInfo
import com.garnolio.kimiclaw.api.calendar.model.EventReminder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A singleton, so the formatters below are one set shared by every caller.
 */
object CalendarUtil {

    // ─── 时间格式 ────────────────────────────────────────────────

    internal val dateTimeFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US
    ).apply { timeZone = TimeZone.getDefault() }

    /**
     * Local-zone date format: parseDate yields local midnight, and toUtcMidnight reads this
     * formatter's zone.
     */
    private val dateFormat = SimpleDateFormat(
        "yyyy-MM-dd", Locale.US
    ).apply { timeZone = TimeZone.getDefault() }

    /**
     * UTC date format, kept apart so all-day dates do not shift with the device zone.
     */
    private val utcDateFormat = SimpleDateFormat(
        "yyyy-MM-dd", Locale.US
    ).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * Locks the formatter because SimpleDateFormat is not thread-safe, and returns "" on any
     * failure; the XXX pattern prints "Z" for a zero offset and "+08:00" style otherwise.
     */
    fun formatDateTime(epochMillis: Long): String =
        try { synchronized(dateTimeFormat) { dateTimeFormat.format(Date(epochMillis)) } } catch (_: Exception) { "" }

    /**
     * Local calendar date of the instant, or "" on failure.
     */
    fun formatDate(epochMillis: Long): String =
        try { synchronized(dateFormat) { dateFormat.format(Date(epochMillis)) } } catch (_: Exception) { "" }

    /** An all-day event's date: the provider keeps those at UTC midnight. */
    fun formatUtcDate(epochMillis: Long): String =
        try { synchronized(utcDateFormat) { utcDateFormat.format(Date(epochMillis)) } } catch (_: Exception) { "" }

    /** The UTC midnight of the day whose local midnight parseDate gave, as all-day events are stored. */
    fun toUtcMidnight(localMillis: Long): Long = localMillis + dateFormat.timeZone.getOffset(localMillis)

    /**
     * Returns null when the text does not match the pattern, including when it lacks the offset
     * that XXX requires.
     */
    fun parseDateTime(dateStr: String): Long? =
        try { synchronized(dateTimeFormat) { dateTimeFormat.parse(dateStr)?.time } } catch (_: Exception) { null }

    /**
     * Parses "yyyy-MM-dd" to local midnight millis, or null if the text does not match.
     */
    fun parseDate(dateStr: String): Long? =
        try { synchronized(dateFormat) { dateFormat.parse(dateStr)?.time } } catch (_: Exception) { null }

    // ─── Content Provider 查询 ───────────────────────────────────

    internal fun getContentResolver(): ContentResolver =
        AppContextHolder.context.contentResolver

    /**
     * Runs the caller's selection, arguments and sort order against the Events table and maps
     * every row; a null cursor gives an empty list.
     */
    fun queryEvents(
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): ArrayList<CalendarEvent> {
        val events = ArrayList<CalendarEvent>()

        // Column order does not matter here, because the indices below are looked up by name.
        val projection = arrayOf(
            CalendarContract.Events._ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.RRULE
        )

        // ContentResolver.query may return null, which the cursor?.use below handles.
        val cursor: Cursor? = getContentResolver().query(
            CalendarContract.Events.CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )

        // use closes the cursor even if building an event throws.
        cursor?.use {
            val idIdx = it.getColumnIndex(CalendarContract.Events._ID)
            val titleIdx = it.getColumnIndex(CalendarContract.Events.TITLE)
            val startIdx = it.getColumnIndex(CalendarContract.Events.DTSTART)
            val endIdx = it.getColumnIndex(CalendarContract.Events.DTEND)
            val locIdx = it.getColumnIndex(CalendarContract.Events.EVENT_LOCATION)
            val descIdx = it.getColumnIndex(CalendarContract.Events.DESCRIPTION)
            val allDayIdx = it.getColumnIndex(CalendarContract.Events.ALL_DAY)
            val calIdx = it.getColumnIndex(CalendarContract.Events.CALENDAR_ID)
            val rruleIdx = it.getColumnIndex(CalendarContract.Events.RRULE)

            // The cursor starts before the first row, so each moveToNext step reads one row until
            // the rows run out.
            while (it.moveToNext()) {
                // The provider stores ALL_DAY as 1 for all-day events.
                val allDay = it.getInt(allDayIdx) == 1
                val start = it.getLong(startIdx)
                val end = it.getLong(endIdx)

                // An all-day DTEND is the exclusive next UTC midnight, so one day (86400000 ms) is
                // taken off: an event with start S and end S + 86400000 gets the same start and
                // end date string. Attendees and reminders are not read by this query.
                events.add(CalendarEvent(
                    eventId = it.getLong(idIdx),
                    title = it.getString(titleIdx) ?: "",
                    start = if (allDay) formatUtcDate(start) else formatDateTime(start),
                    end = if (allDay) formatUtcDate(end - 86400000) else formatDateTime(end),
                    location = it.getString(locIdx),
                    description = it.getString(descIdx),
                    allDay = allDay,
                    recurrence = it.getString(rruleIdx),
                    calendarId = it.getLong(calIdx),
                    attendees = null,
                    reminders = null
                ))
            }
        }
        // The list keeps the cursor's row order, so sortOrder decides the result order.
        return events
    }

    // ─── 命令 ───────────────────────────────────────────────────

    /** The visible calendars, or none without the read permission. */
    @Suppress("UNCHECKED_CAST")
    fun listCalendars(hasReadPermission: Boolean): List<CalendarInfo> =
        if (!hasReadPermission) emptyList() else LoadCalendarsCoroutine(2, null).invoke(null, null) as List<CalendarInfo>

    /** Inserts the event (and its reminders) and returns its id. */
    suspend fun createEvent(
        calendarId: Long, title: String, start: String, end: String,
        location: String?, description: String?, allDay: Boolean, reminders: List<EventReminder>?
    ): Long = withContext(Dispatchers.IO) {
        // The inserter receives the raw start and end strings along with the allDay flag, and its
        // result is cast to the new event id.
        CalendarEventInserter(start, allDay, end, reminders, calendarId, title, location, description, null)
            .invoke(this, null) as Long
    }

    /**
     * Runs the delete helper on the IO dispatcher and returns the Int it gives.
     */
    suspend fun deleteEvent(eventId: Long): Int = withContext(Dispatchers.IO) { deleteCalendarEventCoroutine(eventId) }

    /**
     * Runs the loader in a child scope in the caller's context and casts its result, which may be
     * null.
     */
    suspend fun getEvent(eventId: Long): CalendarEvent? = coroutineScope { EventTimestampLoader(eventId)(this) } as CalendarEvent?

    suspend fun updateEvent(
        eventId: Long, title: String?, startStr: String?, endStr: String?,
        location: String?, description: String?, allDay: Boolean?
    ): Int = withContext(Dispatchers.IO) {
        // Passes every nullable field through unchanged to the updater, and returns the Int it
        // gives.
        CalendarEventUpdater.updateCalendarEvent(title, startStr, endStr, allDay, location, description, eventId)
    }

    /** Event instances from [startDate] through [endDate] (YYYY-MM-DD), or none without the read permission. */
    @Suppress("UNCHECKED_CAST")
    suspend fun listEventsInRange(calendarId: Long?, startDate: String, endDate: String, hasReadPermission: Boolean): List<CalendarEvent> =
        if (!hasReadPermission) emptyList()
        else coroutineScope { CalendarRangeLoader(calendarId, startDate, endDate).invoke(this) as List<CalendarEvent> }

    /** The page of events the first commit's [EventSearchQuery] finds, and the match count. */
    @Suppress("UNCHECKED_CAST")
    suspend fun searchEvents(query: String, from: String?, to: String?, page: Int, pageSize: Int): Pair<List<CalendarEvent>, Int> =
        withContext(Dispatchers.IO) { EventSearchQuery(query, from, to, page, pageSize).invoke(this) as Pair<List<CalendarEvent>, Int> }
}
