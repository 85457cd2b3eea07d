/*
 * Loads one page of SMS conversation threads along with the row count reported for the
 * conversations URI. Each thread row is enriched by separate lookups of its latest address and
 * date, its unread count and a contact name.
 */
package unnamed

import android.provider.Telephony
import com.garnolio.kimiclaw.api.sms.model.SmsConversation

internal suspend fun loadConversations(page: Int, pageSize: Int): Pair<List<SmsConversation>, Int> {
    val rawList = mutableListOf<SmsConversation>()
    val total = SmsState.countMessages(Telephony.Sms.Conversations.CONTENT_URI, null, null)
    // Pages start at 1: page 3 with pageSize 20 skips 60 rows, and page 0 would give a negative
    // offset.
    val offset = (page - 1) * pageSize

    // LIMIT and OFFSET are appended to the sort-order string, and a null cursor leaves the list
    // empty while the total is still returned.
    SmsState.getResolver().query(
        Telephony.Sms.Conversations.CONTENT_URI,
        arrayOf(
            Telephony.Sms.Conversations.THREAD_ID,
            Telephony.Sms.Conversations.MESSAGE_COUNT,
            Telephony.Sms.Conversations.SNIPPET
        ),
        null,
        null,
        "${Telephony.Sms.DEFAULT_SORT_ORDER} LIMIT $pageSize OFFSET $offset"
    )?.use { cursor ->
        while (cursor.moveToNext()) {
            val threadId = cursor.getLong(0)
            val msgCount = cursor.getInt(1)
            // A missing snippet is stored as an empty string.
            val snippet = cursor.getString(2) ?: ""

            val info = SmsState.getLatestThreadInfo(threadId)
            val address = info.first
            val date = info.second
            // Unread means READ = 0 within this thread only.
            val unreadInThread = SmsState.countMessages(
                Telephony.Sms.CONTENT_URI,
                "${Telephony.Sms.THREAD_ID} = ? AND ${Telephony.Sms.READ} = 0",
                arrayOf(threadId.toString())
            )

            val contactName = SmsState.lookupContactName(address)

            rawList.add(SmsConversation(
                threadId = threadId,
                address = address,
                contactName = contactName,
                snippet = snippet,
                date = date,
                messageCount = msgCount,
                unreadCount = unreadInThread
            ))
        }
    }

    return Pair(rawList, total)
}
