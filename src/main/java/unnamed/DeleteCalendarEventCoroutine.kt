package unnamed

import android.content.ContentUris
import android.provider.CalendarContract

/**
 * Deletes a calendar event by its event ID using ContentResolver.
 */
fun deleteCalendarEventCoroutine(eventId: Long): Int {
    // URI addresses the single event row with this ID.
    val eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
    val rowsDeleted = CalendarUtil.getContentResolver().delete(eventUri, null, null)
    // Number of rows removed; 0 when no such event exists.
    return rowsDeleted
}
