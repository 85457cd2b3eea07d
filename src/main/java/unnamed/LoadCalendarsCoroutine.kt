/*
 * Reads every visible calendar from the system calendar provider and returns them as CalendarInfo
 * objects in account-name order. It is written as a coroutine body: invoke builds a fresh instance
 * through create and runs invokeSuspend once, which does the whole blocking query and returns the
 * list directly without suspending.
 */
package unnamed

import android.provider.CalendarContract
import com.garnolio.kimiclaw.api.calendar.model.CalendarInfo

class LoadCalendarsCoroutine(arity: Int, completion: Any?) :
    Function2<Any?, Any?, Any?> {
    var label: Int = 0

    /**
     * Always builds a new instance, so each invoke starts with label 0; the value argument is not
     * used.
     */
    fun create(value: Any?, completion: Any?): LoadCalendarsCoroutine {
        return LoadCalendarsCoroutine(2, completion)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return create(scope, completion)
            .invokeSuspend(Unit)
    }

    fun invokeSuspend(result: Any?): Any? {
        // A nonzero label means this body is being resumed rather than entered, which it does not
        // support.
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val calendars = ArrayList<CalendarInfo>()

        val projection = arrayOf(
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.CALENDAR_COLOR,
        )

        // Only rows with VISIBLE = 1 are returned, sorted ascending by account name; a null cursor
        // from the resolver leaves the list empty, and use closes the cursor even if reading
        // throws.
        CalendarUtil.getContentResolver().query(
            CalendarContract.Calendars.CONTENT_URI,
            projection,
            "${CalendarContract.Calendars.VISIBLE} = 1",
            null,
            "${CalendarContract.Calendars.ACCOUNT_NAME} ASC",
        )?.use { cursor ->
            val idIdx = cursor.getColumnIndex(CalendarContract.Calendars._ID)
            val nameIdx = cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)
            val accountIdx = cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME)
            val colorIdx = cursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_COLOR)

            // Null display or account names become empty strings, so every CalendarInfo gets
            // non-null text.
            while (cursor.moveToNext()) {
                calendars.add(
                    CalendarInfo(
                        cursor.getLong(idIdx),
                        cursor.getString(nameIdx) ?: "",
                        cursor.getString(accountIdx) ?: "",
                        cursor.getInt(colorIdx),
                    ),
                )
            }
        }

        return calendars
    }
}
