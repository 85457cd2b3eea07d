/*
 * Lists calendar event occurrences between two date strings as CalendarEvent values, in ascending
 * start order. Both dates are parsed through CalendarUtil, the CalendarContract Instances table is
 * queried over the resulting millisecond window, optionally limited to one calendar, and each
 * cursor row is turned into an event, with all-day occurrences formatted as UTC dates and all
 * others as date-times.
 */
package unnamed

import android.content.ContentUris
import android.provider.CalendarContract

import com.garnolio.kimiclaw.api.calendar.model.CalendarEvent

/**
 * 查询日历事件
 * @param fromDate 开始日期（必填）
 * @param toDate 结束日期（必填）
 * @param calendarId 指定日历ID（可选）
 */
suspend fun queryCalendarEvents(
    fromDate: String,
    toDate: String,
    calendarId: Long?
): List<CalendarEvent> {
    // An unparseable date fails fast with IllegalArgumentException before any query runs.
    val startTime = CalendarUtil.parseDate(fromDate)
        ?: throw IllegalArgumentException("Invalid 'from' date: $fromDate")

    val endTime = CalendarUtil.parseDate(toDate)
        ?: throw IllegalArgumentException("Invalid 'to' date: $toDate")

    // 包含结束当天的全天日程
    val queryEndTime = endTime + 24 * 60 * 60 * 1000

    // Instances are selected by begin and end millis appended as path segments, and the end bound
    // is endTime plus 86,400,000 ms, so the window also covers the 24 hours after the parsed 'to'
    // date.
    val uri = CalendarContract.Instances.CONTENT_URI.buildUpon()
        .apply {
            ContentUris.appendId(this, startTime)
            ContentUris.appendId(this, queryEndTime)
        }
        .build()

    // A null calendarId leaves both selection and its arguments null, so occurrences from every
    // calendar are returned.
    val selection = calendarId?.let {
        "${CalendarContract.Instances.CALENDAR_ID} = ?"
    }
    val selectionArgs = calendarId?.let { arrayOf(it.toString()) }

    val events = mutableListOf<CalendarEvent>()

    // A null cursor skips the mapping entirely and yields an empty list; use closes the cursor
    // even if mapping throws.
    CalendarUtil.getContentResolver().query(
        uri,
        arrayOf(
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.CALENDAR_ID,
            CalendarContract.Instances.RRULE
        ),
        selection,
        selectionArgs,
        "${CalendarContract.Instances.BEGIN} ASC"
    )?.use { cursor ->
        val idIdx = cursor.getColumnIndex(CalendarContract.Instances.EVENT_ID)
        val titleIdx = cursor.getColumnIndex(CalendarContract.Instances.TITLE)
        val beginIdx = cursor.getColumnIndex(CalendarContract.Instances.BEGIN)
        val endIdx = cursor.getColumnIndex(CalendarContract.Instances.END)
        val locationIdx = cursor.getColumnIndex(CalendarContract.Instances.EVENT_LOCATION)
        val descriptionIdx = cursor.getColumnIndex(CalendarContract.Instances.DESCRIPTION)
        val allDayIdx = cursor.getColumnIndex(CalendarContract.Instances.ALL_DAY)
        val calIdIdx = cursor.getColumnIndex(CalendarContract.Instances.CALENDAR_ID)
        val rruleIdx = cursor.getColumnIndex(CalendarContract.Instances.RRULE)

        // The Instances table expands recurring events, so one eventId can appear in several
        // entries with different start values.
        while (cursor.moveToNext()) {
            val isAllDay = cursor.getInt(allDayIdx) == 1
            val beginMillis = cursor.getLong(beginIdx)
            val endMillis = cursor.getLong(endIdx)

            events.add(
                CalendarEvent(
                    eventId = cursor.getLong(idIdx),
                    title = cursor.getString(titleIdx) ?: "",
                    start = if (isAllDay) {
                        // All-day times are stored as UTC midnights, so formatting them in UTC
                        // keeps the date from shifting with the device time zone.
                        CalendarUtil.formatUtcDate(beginMillis)
                    } else {
                        CalendarUtil.formatDateTime(beginMillis)
                    },
                    end = if (isAllDay) {
                        // An all-day end is exclusive, one day past the last day, so a day is
                        // subtracted: BEGIN 0 and END 86,400,000 give the same start and end date.
                        CalendarUtil.formatUtcDate(endMillis - 24 * 60 * 60 * 1000)
                    } else {
                        CalendarUtil.formatDateTime(endMillis)
                    },
                    location = cursor.getString(locationIdx),
                    description = cursor.getString(descriptionIdx),
                    allDay = isAllDay,
                    calendarId = cursor.getLong(calIdIdx),
                    recurrence = cursor.getString(rruleIdx),
                    attendees = null,
                    reminders = null
                )
            )
        }
    }

    // Entries keep the ascending BEGIN order that the query requested.
    return events
}
