/*
 * Loads a single calendar event through CalendarUtil.queryEvents and then fills its attendee and
 * reminder lists from two further content resolver queries, each keyed by the same event id. The
 * attendee and reminder queries run only after the event row has been found. Integer status and
 * method codes from CalendarContract become lowercase strings, and unknown codes fall back to
 * "none" or "alert".
 */
package unnamed

import android.provider.CalendarContract
import com.garnolio.kimiclaw.api.calendar.model.CalendarEvent
import com.garnolio.kimiclaw.api.calendar.model.EventAttendee
import com.garnolio.kimiclaw.api.calendar.model.EventReminder

/**
 * Loads the non-deleted event with [eventId] together with its attendees and reminders,
 * or returns null when there is no such event.
 */
fun loadCalendarEvent(eventId: Long): CalendarEvent? {
    val dateTimeFormat = CalendarUtil.dateTimeFormat

    // The id is bound as a string selection argument, and the deleted = 0 clause drops rows
    // flagged as deleted, so a removed event yields null.
    val events = CalendarUtil.queryEvents(
        "_id = ? AND deleted = 0",
        arrayOf(eventId.toString()),
        null
    )

    // Only the first row is used. An empty result returns null without running the attendee or
    // reminder queries.
    return events.firstOrNull()?.let { event ->
        val attendees = getEventAttendees(eventId)
        val reminders = getEventReminders(eventId)
        // copy keeps every other field from the queried row and replaces only the two lists.
        event.copy(
            attendees = attendees,
            reminders = reminders
        )
    }
}

// Reads the attendees of the event, mapping the status codes to names
private fun getEventAttendees(eventId: Long): List<EventAttendee> {
    // If the resolver returns a null cursor, the use block below is skipped and an empty list
    // comes back.
    val cursor = CalendarUtil.getContentResolver().query(
        CalendarContract.Attendees.CONTENT_URI,
        arrayOf(
            CalendarContract.Attendees.ATTENDEE_NAME,
            CalendarContract.Attendees.ATTENDEE_EMAIL,
            CalendarContract.Attendees.ATTENDEE_STATUS
        ),
        "${CalendarContract.Attendees.EVENT_ID} = ?",
        arrayOf(eventId.toString()),
        null
    )

    val attendees = mutableListOf<EventAttendee>()
    // use closes the cursor even when reading a row throws.
    cursor?.use {
        // Column indices are looked up once, before the loop, and reused for every row.
        val nameIndex = it.getColumnIndex(CalendarContract.Attendees.ATTENDEE_NAME)
        val emailIndex = it.getColumnIndex(CalendarContract.Attendees.ATTENDEE_EMAIL)
        val statusIndex = it.getColumnIndex(CalendarContract.Attendees.ATTENDEE_STATUS)

        while (it.moveToNext()) {
            // A null email is stored as an empty string, while the name is passed through as read
            // and may be null.
            attendees.add(
                EventAttendee(
                    name = it.getString(nameIndex),
                    email = it.getString(emailIndex) ?: "",
                    status = when (it.getInt(statusIndex)) {
                        // Any status not listed here, such as ATTENDEE_STATUS_NONE, is mapped to
                        // "none".
                        CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED -> "accepted"
                        CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED -> "declined"
                        CalendarContract.Attendees.ATTENDEE_STATUS_INVITED -> "invited"
                        CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE -> "tentative"
                        else -> "none"
                    }
                )
            )
        }
    }
    return attendees
}

// Reads the reminders of the event, mapping the method codes to names
private fun getEventReminders(eventId: Long): List<EventReminder> {
    // This follows the same pattern as the attendee query: it filters on the event id, and a null
    // cursor gives an empty list.
    val cursor = CalendarUtil.getContentResolver().query(
        CalendarContract.Reminders.CONTENT_URI,
        arrayOf(
            CalendarContract.Reminders.METHOD,
            CalendarContract.Reminders.MINUTES
        ),
        "${CalendarContract.Reminders.EVENT_ID} = ?",
        arrayOf(eventId.toString()),
        null
    )

    val reminders = mutableListOf<EventReminder>()
    cursor?.use {
        val methodIndex = it.getColumnIndex(CalendarContract.Reminders.METHOD)
        val minutesIndex = it.getColumnIndex(CalendarContract.Reminders.MINUTES)

        // Each row adds one reminder, with its minutes copied unchanged.
        while (it.moveToNext()) {
            reminders.add(
                EventReminder(
                    method = when (it.getInt(methodIndex)) {
                        // Any other method code, such as METHOD_ALERT or METHOD_DEFAULT, becomes
                        // "alert".
                        CalendarContract.Reminders.METHOD_EMAIL -> "email"
                        CalendarContract.Reminders.METHOD_SMS -> "sms"
                        CalendarContract.Reminders.METHOD_ALARM -> "alarm"
                        else -> "alert"
                    },
                    minutes = it.getInt(minutesIndex)
                )
            )
        }
    }
    return reminders
}
