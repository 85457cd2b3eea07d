/*
 * Dispatches calendar commands, given as JSON objects, to handlers that read and write device
 * calendars through CalendarUtil, and returns one JSON result object per request. runCommand is
 * the entry point: it reads "calendar_cmd", checks READ_CALENDAR, routes to a handler, and turns
 * thrown exceptions into error results. The create, delete and update handlers also check
 * WRITE_CALENDAR before looking at their input. Each handler validates its fields and wraps its
 * CalendarUtil call in a 30-second withTimeoutOrNull. It then builds either a JsonBuilder success
 * object or a buildErrorResult object. putEventFields and eventsToJson hold the event-to-JSON
 * mapping shared by get, list and search.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.garnolio.kimiclaw.api.calendar.model.CalendarEvent
import com.garnolio.kimiclaw.api.calendar.model.EventReminder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject

/**
 * Commands for the Calendar domain.
 * Handles 7 subcommands: create_event, delete_event, list_events,
 * search_events, get_event, update_event, list_calendars.
 */
object CalendarCommands {

    /**
     * Every error return in this object comes through here: status "error", the echoed command
     * name (empty when the request had none), and a message.
     */
    fun buildErrorResult(command: String, message: String): JSONObject {
        return JsonBuilder.build("status", "error", "calendar_cmd", command).apply {
            put("message", message)
        }
    }

    /**
     * Convert a list of CalendarEvent models to a JSONArray.
     */
    fun eventsToJson(events: List<CalendarEvent>): JSONArray {
        // Each element gets the summary form only (no description, recurrence, attendees or
        // reminders), in the order of the input list.
        val arr = JSONArray()
        events.forEach { event ->
            arr.put(JSONObject().apply {
                putEventFields(this, event, includeFullFields = false)
            })
        }
        return arr
    }

    /**
     * Populate JSON fields from a CalendarEvent model.
     */
    fun putEventFields(json: JSONObject, event: CalendarEvent, includeFullFields: Boolean) {
        // The summary keys are written for every event, whether or not full fields are requested.
        json.put("event_id", event.eventId)
        json.put("title", event.title)
        json.put("start", event.start)
        json.put("end", event.end)
        // A null location becomes JSONObject.NULL because org.json's put with a Kotlin null
        // removes the key; this way the key is still present with an explicit null.
        json.put("location", event.location ?: JSONObject.NULL)
        json.put("all_day", event.allDay)
        json.put("calendar_id", event.calendarId)

        // Only get_event passes true, so list and search results stay compact.
        if (includeFullFields) {
            json.put("description", event.description ?: JSONObject.NULL)
            json.put("recurrence", event.recurrence ?: JSONObject.NULL)

            // Attendees
            event.attendees?.let { attendees ->
                val attArr = JSONArray()
                attendees.forEach { att ->
                    attArr.put(JSONObject().apply {
                        // A missing attendee name is written as an explicit JSON null, while email
                        // and status are written as given.
                        put("name", att.name ?: JSONObject.NULL)
                        put("email", att.email)
                        put("status", att.status)
                    })
                }
                // Reached only for a non-null attendee list, so a null list omits the key entirely
                // while an empty list yields [].
                json.put("attendees", attArr)
            }

            // Reminders
            event.reminders?.let { reminders ->
                val remArr = JSONArray()
                reminders.forEach { rem ->
                    remArr.put(JSONObject().apply {
                        put("method", rem.method)
                        put("minutes", rem.minutes)
                    })
                }
                // Same as attendees: null reminders omit the key, and an empty list gives an empty
                // array.
                json.put("reminders", remArr)
            }
        }
    }

    /**
     * Handler results are returned as they are; only exceptions thrown out of a handler are
     * rewritten here.
     */
    suspend fun runCommand(json: JSONObject): JSONObject {
        val subCmd = json.optString("calendar_cmd")
            .ifEmpty {
                // optString gives "" for an absent key, and the non-local return exits runCommand
                // with an empty command name.
                return buildErrorResult("", "Missing 'calendar_cmd' field")
            }

        val startTime = System.currentTimeMillis()

        // Check READ_CALENDAR permission for all calendar operations
        if (ContextCompat.checkSelfPermission(AppContextHolder.context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // The gate runs before dispatch, so without READ_CALENDAR even an unknown subcommand
            // gets this permission error rather than "Unknown calendar command".
            return buildErrorResult(subCmd,
                "READ_CALENDAR permission not granted. Please grant calendar permission in system settings.")
        }

        return try {
            when (subCmd) {
                "create_event" -> createEvent(json)
                "delete_event" -> deleteEvent(json)
                "list_events" -> listEvents(json)
                "search_events" -> searchEvents(json)
                "get_event" -> getEvent(json)
                "update_event" -> updateEvent(json)
                "list_calendars" -> listCalendars()
                else -> buildErrorResult(subCmd, "Unknown calendar command: $subCmd")
            }
        } catch (e: Exception) {
            // Rethrowing keeps coroutine cancellation propagating instead of turning it into an
            // ordinary error result.
            if (e is CancellationException) throw e
            // An exception with a null message falls back to "Unknown error".
            val msg = e.message ?: "Unknown error"
            // A SecurityException always gets one fixed message whatever its text, and an
            // IllegalArgumentException passes its own message through. Any other exception gets a
            // fixed prefix only when its message contains "permission" in any case, so "Permission
            // denial: x" is prefixed while "disk full" is passed unchanged.
            val message = when (e) {
                is SecurityException -> "\u6743\u9650\u4e0d\u8db3\uff1a\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u6388\u4e88\u65e5\u5386\u6743\u9650\u3002"
                is IllegalArgumentException -> msg
                else -> {
                    if (msg.contains("Permission", ignoreCase = true)) {
                        "\u6743\u9650\u88ab\u62d2\u7edd\uff1a$msg"
                    } else {
                        msg
                    }
                }
            }
            buildErrorResult(subCmd, message)
        } finally {
            System.currentTimeMillis()
        }
    }

    // -----------------------------------------------------------------------
    // create_event
    // -----------------------------------------------------------------------

    suspend fun createEvent(json: JSONObject): JSONObject {
        // The write check comes before any validation, so a request without WRITE_CALENDAR gets
        // this error even if it also lacks a title.
        if (ContextCompat.checkSelfPermission(AppContextHolder.context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return buildErrorResult("create_event", "WRITE_CALENDAR permission not granted. Please grant calendar permission in system settings.")
        }

        // An absent or negative calendar_id (default -1) triggers a fallback to the first calendar
        // CalendarUtil lists.
        var calendarId = json.optLong("calendar_id", -1L)
        if (calendarId < 0) {
            val accounts = withContext(Dispatchers.IO) {
                CalendarUtil.listCalendars(hasReadPermission = true)
            }
            if (accounts.isEmpty()) {
                return buildErrorResult(
                    "create_event",
                    "No calendars found on device. Please add a calendar account first."
                )
            }
            // Example: with no calendar_id and calendars listed with ids 3 then 7, the event goes
            // to calendar 3.
            calendarId = accounts.first().id
        }
        val title = json.optString("title", "")
        // isBlank also rejects whitespace-only titles such as "   ".
        if (title.isBlank()) {
            return buildErrorResult("create_event", "Missing required field: title")
        }

        // Start and end are passed on as raw strings, so their format is checked by CalendarUtil,
        // not here.
        val startStr = json.optString("start", "")
        val endStr = json.optString("end", "")
        if (startStr.isBlank() || endStr.isBlank()) {
            return buildErrorResult("create_event", "Missing required fields: start, end")
        }

        // Blank optional strings become null, so CalendarUtil never receives "" for location or
        // description.
        val location = json.optString("location", "").takeIf { it.isNotBlank() }
        val description = json.optString("description", "").takeIf { it.isNotBlank() }
        val allDay = json.optBoolean("all_day", false)

        // An empty reminders array is treated like an absent one (null). Each element must be an
        // object: getJSONObject throws JSONException otherwise, and runCommand reports that
        // exception's message. An element of {} defaults to method "alert" and 10 minutes.
        val reminders = json.optJSONArray("reminders")?.takeIf { it.length() != 0 }?.let { remArr ->
            (0 until remArr.length()).map { i ->
                val obj = remArr.getJSONObject(i)
                EventReminder(
                    method = obj.optString("method", "alert"),
                    minutes = obj.optInt("minutes", 10)
                )
            }
        }

        // A null here means the 30000 ms limit elapsed; the result then reports a timeout.
        val result = withTimeoutOrNull(30000L) {
            CalendarUtil.createEvent(
                calendarId, title, startStr, endStr,
                location, description, allDay, reminders
            )
        }

        return if (result != null) {
            JsonBuilder.build("status", "success", "calendar_cmd", "create_event").apply {
                // The success object returns whatever id CalendarUtil produced for the new event.
                put("event_id", result)
            }
        } else {
            buildErrorResult("create_event", "Operation timed out")
        }
    }

    // -----------------------------------------------------------------------
    // delete_event
    // -----------------------------------------------------------------------

    suspend fun deleteEvent(json: JSONObject): JSONObject {
        if (ContextCompat.checkSelfPermission(AppContextHolder.context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return buildErrorResult("delete_event", "WRITE_CALENDAR permission not granted. Please grant calendar permission in system settings.")
        }

        // A missing event_id defaults to -1 and is rejected, while 0 is accepted.
        val eventId = json.optLong("event_id", -1L)
        if (eventId < 0) {
            return buildErrorResult("delete_event", "Missing required field: event_id")
        }

        val deleted = withTimeoutOrNull(30000L) {
            CalendarUtil.deleteEvent(eventId)
        }

        // Only non-null is checked, and the reply echoes the requested id rather than anything
        // returned by the delete.
        return if (deleted != null) {
            JsonBuilder.build("status", "success", "calendar_cmd", "delete_event").apply {
                put("event_id", eventId)
            }
        } else {
            buildErrorResult("delete_event", "Operation timed out")
        }
    }

    // -----------------------------------------------------------------------
    // get_event
    // -----------------------------------------------------------------------

    suspend fun getEvent(json: JSONObject): JSONObject {
        // Only the READ_CALENDAR gate in runCommand applies here, since getting an event makes no
        // writes.
        val eventId = json.optLong("event_id", -1L)
        if (eventId < 0) {
            return buildErrorResult("get_event", "Missing required field: event_id")
        }

        val event = withTimeoutOrNull(30000L) {
            CalendarUtil.getEvent(eventId)
        }

        // A null covers both a timeout and an event CalendarUtil did not return, hence the
        // combined message.
        return if (event != null) {
            JsonBuilder.build("status", "success", "calendar_cmd", "get_event").apply {
                // Full event fields are merged into the same top-level object as status and
                // calendar_cmd.
                putEventFields(this, event, includeFullFields = true)
            }
        } else {
            buildErrorResult("get_event", "Event not found or operation timed out")
        }
    }

    // -----------------------------------------------------------------------
    // update_event
    // -----------------------------------------------------------------------

    suspend fun updateEvent(json: JSONObject): JSONObject {
        if (ContextCompat.checkSelfPermission(AppContextHolder.context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return buildErrorResult("update_event", "WRITE_CALENDAR permission not granted. Please grant calendar permission in system settings.")
        }

        val eventId = json.optLong("event_id", -1L)
        if (eventId < 0) {
            return buildErrorResult("update_event", "Missing required field: event_id")
        }

        // Every field is optional, and a blank value is indistinguishable from an absent one
        // because both become null. Reminders are not read on update.
        val title = json.optString("title", "").takeIf { it.isNotBlank() }
        val startStr = json.optString("start", "").takeIf { it.isNotBlank() }
        val endStr = json.optString("end", "").takeIf { it.isNotBlank() }
        val location = json.optString("location", "").takeIf { it.isNotBlank() }
        val description = json.optString("description", "").takeIf { it.isNotBlank() }
        // has() makes all_day three-state: absent gives null, and a present value that is neither
        // a boolean nor the string "true"/"false" reads as false.
        val allDay = if (json.has("all_day")) json.optBoolean("all_day") else null

        val updated = withTimeoutOrNull(30000L) {
            CalendarUtil.updateEvent(
                eventId = eventId,
                title = title,
                startStr = startStr,
                endStr = endStr,
                location = location,
                description = description,
                allDay = allDay
            )
        }

        return if (updated != null) {
            JsonBuilder.build("status", "success", "calendar_cmd", "update_event").apply {
                put("event_id", eventId)
            }
        } else {
            buildErrorResult("update_event", "Operation timed out")
        }
    }

    // -----------------------------------------------------------------------
    // list_calendars
    // -----------------------------------------------------------------------

    suspend fun listCalendars(): JSONObject {
        val calendars = withTimeoutOrNull(30000L) {
            // hasReadPermission is passed as true because runCommand has already verified
            // READ_CALENDAR.
            CalendarUtil.listCalendars(hasReadPermission = true)
        }

        return if (calendars != null) {
            JsonBuilder.build("status", "success", "calendar_cmd", "list_calendars").apply {
                val calArr = JSONArray()
                calendars.forEach { cal ->
                    calArr.put(JSONObject().apply {
                        put("id", cal.id)
                        put("name", cal.name)
                        put("account_name", cal.accountName)
                        // Masking keeps the low 24 bits and drops alpha, e.g. 0xFF3366CC is
                        // formatted as "#3366CC".
                        put("color", String.format("#%06X", 0xFFFFFF and cal.color))
                    })
                }
                put("calendars", calArr)
            }
        } else {
            buildErrorResult("list_calendars", "Operation timed out")
        }
    }

    // -----------------------------------------------------------------------
    // list_events
    // -----------------------------------------------------------------------

    suspend fun listEvents(json: JSONObject): JSONObject {
        val from = json.optString("from", "")
        val to = json.optString("to", "")
        // Both bounds are required, and the message gives the expected date format to the caller.
        if (from.isBlank() || to.isBlank()) {
            return buildErrorResult("list_events", "Missing required fields: from, to (format: YYYY-MM-DD)")
        }

        // A negative or absent calendar_id is passed as null rather than as -1.
        val calendarId = json.optLong("calendar_id", -1L).takeIf { it >= 0 }

        val events = withTimeoutOrNull(30000L) {
            CalendarUtil.listEventsInRange(
                calendarId = calendarId,
                startDate = from,
                endDate = to,
                hasReadPermission = true
            )
        }

        return if (events != null) {
            JsonBuilder.build("status", "success", "calendar_cmd", "list_events").apply {
                put("events", eventsToJson(events))
            }
        } else {
            buildErrorResult("list_events", "Operation timed out")
        }
    }

    // -----------------------------------------------------------------------
    // search_events
    // -----------------------------------------------------------------------

    suspend fun searchEvents(json: JSONObject): JSONObject {
        val query = json.optString("query", "")
        if (query.isBlank()) {
            return buildErrorResult("search_events", "Missing required field: query")
        }

        val from = json.optString("from", "").takeIf { it.isNotBlank() }
        val to = json.optString("to", "").takeIf { it.isNotBlank() }
        // page is floored at 1 and page_size is clamped to 1..100: page 0 becomes 1, page_size 500
        // becomes 100, and page_size 0 becomes 1.
        val page = json.optInt("page", 1).coerceAtLeast(1)
        val pageSize = json.optInt("page_size", 20)
            .coerceIn(1, 100)

        val result = withTimeoutOrNull(30000L) {
            CalendarUtil.searchEvents(query, from, to, page, pageSize)
        }

        return if (result != null) {
            // The reply echoes the clamped page values, not the raw request, alongside
            // CalendarUtil's total.
            val (events, total) = result
            JsonBuilder.build("status", "success", "calendar_cmd", "search_events").apply {
                put("page", page)
                put("page_size", pageSize)
                put("total", total)
                put("events", eventsToJson(events))
            }
        } else {
            buildErrorResult("search_events", "Operation timed out")
        }
    }
}
