/*
 * Applies a partial update to one calendar event: each non-null argument becomes a column in
 * ContentValues, dates are parsed to epoch milliseconds, and the row addressed by eventId is
 * updated through the content resolver, returning the count of rows changed.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.provider.CalendarContract.Events

object CalendarEventUpdater {

    @SuppressLint("MissingPermission")
    fun updateCalendarEvent(
        title: String?,
        start: String?,
        end: String?,
        allDay: Boolean?,
        location: String?,
        description: String?,
        eventId: Long,
    ): Int {
        val contentValues = ContentValues().apply {
            title?.let { put(Events.TITLE, it) }
            start?.let {
                // A full date-time is tried first, then a plain date; text matching neither
                // throws.
                val startMillis = CalendarUtil.parseDateTime(it) ?: CalendarUtil.parseDate(it)
                ?: throw IllegalArgumentException("Invalid 'start': $it")
                put(Events.DTSTART, if (allDay == true) CalendarUtil.toUtcMidnight(startMillis) else startMillis)
            }
            end?.let {
                // All-day ends become exclusive: the UTC midnight of the given date plus
                // 86,400,000 ms, so an end on a given day yields the next day's midnight.
                val endMillis = if (allDay == true) {
                    val date = CalendarUtil.parseDate(it) ?: CalendarUtil.parseDateTime(it)
                    ?: throw IllegalArgumentException("Invalid 'end': $it")
                    CalendarUtil.toUtcMidnight(date) + 24 * 60 * 60 * 1000
                } else {
                    CalendarUtil.parseDateTime(it) ?: throw IllegalArgumentException("Invalid 'end': $it")
                }
                put(Events.DTEND, endMillis)
            }
            location?.let { put(Events.EVENT_LOCATION, it) }
            description?.let { put(Events.DESCRIPTION, it) }
            allDay?.let { put(Events.ALL_DAY, if (it) 1 else 0) }
        }

        // With no columns set, the provider is not called and 0 is returned.
        if (contentValues.size() == 0) {
            return 0
        }

        val eventUri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId)
        return CalendarUtil.getContentResolver().update(eventUri, contentValues, null, null)
    }
}
