package unnamed

import android.content.ContentValues
import android.provider.Telephony

/**
 * Sets the `read` column of each given SMS message to 1 or 0 and
 * returns the number of updated rows.
 */
internal class MarkSmsReadCoroutine(
    private val messageIds: List<Long>,
    private val read: Boolean,
) {

    suspend fun run(): Int {
        // One ContentValues is shared by every update.
        val values = ContentValues().apply {
            put("read", if (read) 1 else 0)
        }
        var count = 0
        // An empty list performs no updates and returns 0.
        for (id in messageIds) {
            try {
                count += SmsState.getResolver().update(
                    Telephony.Sms.CONTENT_URI,
                    values,
                    "_id = ?",
                    arrayOf(id.toString())
                )
            } catch (e: SecurityException) {
                Integer.valueOf(0)
            }
        }
        return count
    }
}
