/*
 * Inserts one event into the calendar provider, then one reminder row for each entry in reminders,
 * and returns the new event id. invoke copies the captured fields into a fresh instance through
 * create and runs invokeSuspend on it. invokeSuspend parses start and end with CalendarUtil and
 * fills the event's ContentValues. It inserts them through CalendarUtil's content resolver and
 * links each reminder to the id read back from the returned URI. A bad start or end throws before
 * anything is written, and a null insert result throws before any reminder is written.
 */
package unnamed

import android.content.ContentUris
import android.content.ContentValues
import android.provider.CalendarContract
import com.garnolio.kimiclaw.api.calendar.model.EventReminder
import java.util.Locale
import java.util.TimeZone

/**
 * A null reminders list leaves out hasAlarm and writes no reminder rows, while an empty list still
 * sets hasAlarm to 1.
 */
class CalendarEventInserter(
    private val start: String,
    private val allDay: Boolean,
    private val end: String,
    private val reminders: List<EventReminder>?,
    private val calendarId: Long,
    private val title: String,
    private val location: String?,
    private val description: String?,
    completion: Any?
) : (Any?, Any?) -> Any? {
    @JvmField
    var label: Int = 0

    fun create(o: Any?, st: Any?): CalendarEventInserter {
        return CalendarEventInserter(
            this.start,
            this.allDay,
            this.end,
            this.reminders,
            this.calendarId,
            this.title,
            this.location,
            this.description,
            st
        )
    }

    override fun invoke(a: Any?, b: Any?): Any? {
        val dis = create(a, b)
        return dis.invokeSuspend(Unit)
    }

    fun invokeSuspend(a: Any?): Any? {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // start accepts a date-time or, failing that, a plain date, whether or not allDay is set.
        val stime: Long = CalendarUtil.parseDateTime(this.start)
            ?: CalendarUtil.parseDate(this.start)
            ?: throw IllegalArgumentException("Invalid 'start': " + this.start)
        val endTime: Long = if (this.allDay) {
            // All-day events end one day after the given end date.
            (CalendarUtil.parseDate(this.end)
                ?: CalendarUtil.parseDateTime(this.end)
                ?: throw IllegalArgumentException("Invalid 'end': " + this.end)) + 86400000L
        } else {
            // A timed event accepts only a date-time end, so a plain date here throws.
            CalendarUtil.parseDateTime(this.end)
                ?: throw IllegalArgumentException("Invalid 'end': " + this.end)
        }
        val contentValues = ContentValues()
        contentValues.put("calendar_id", this.calendarId)
        contentValues.put("title", this.title)
        // All-day values go through toUtcMidnight, matching the UTC zone stored below.
        contentValues.put("dtstart", if (this.allDay) CalendarUtil.toUtcMidnight(stime) else stime)
        contentValues.put("dtend", if (this.allDay) CalendarUtil.toUtcMidnight(endTime) else endTime)
        // All-day events are tagged with UTC; timed events use the device's default zone.
        contentValues.put("eventTimezone", if (this.allDay) "UTC" else TimeZone.getDefault().id)
        contentValues.put("allDay", if (this.allDay) 1 else 0)
        // A missing location or description is left out of the row rather than stored as null.
        if (this.location != null) {
            contentValues.put("eventLocation", this.location)
        }
        if (this.description != null) {
            contentValues.put("description", this.description)
        }
        if (this.reminders != null) {
            contentValues.put("hasAlarm", 1)
        }
        val insertEventUri = CalendarUtil.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, contentValues)
            ?: throw IllegalStateException("Failed to insert event")
        val eventId = ContentUris.parseId(insertEventUri)
        this.reminders?.forEach { reminder ->
            val values = ContentValues()
            values.put("event_id", eventId)
            values.put("minutes", reminder.minutes)
            // Names match case-insensitively. 2, 3 and 4 are CalendarContract's email, SMS and
            // alarm methods, and any other name falls back to 1, the alert method.
            values.put("method", when (reminder.method.lowercase(Locale.ROOT)) {
                "email" -> 2
                "sms" -> 3
                "alarm" -> 4
                else -> 1
            })
            CalendarUtil.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values)
        }
        return eventId
    }
}
