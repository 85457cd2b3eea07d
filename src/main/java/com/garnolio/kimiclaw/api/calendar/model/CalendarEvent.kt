package com.garnolio.kimiclaw.api.calendar.model

import kotlinx.serialization.Serializable

/**
 * Full calendar event representation with all fields.
 *
 * @property eventId The event's identifier
 * @property title The event title
 * @property start Start datetime string
 * @property end End datetime string
 * @property location The event location (optional)
 * @property description The event description (optional)
 * @property allDay Whether this is an all-day event
 * @property calendarId The calendar this event belongs to
 * @property recurrence Recurrence rule string (optional)
 * @property attendees List of attendees (optional)
 * @property reminders List of reminders (optional)
 */
@Serializable
data class CalendarEvent(
    val eventId: Long,
    val title: String,
    val start: String,
    val end: String,
    val location: String?,
    val description: String?,
    val allDay: Boolean,
    val calendarId: Long,
    val recurrence: String?,
    val attendees: List<EventAttendee>?,
    val reminders: List<EventReminder>?
)
