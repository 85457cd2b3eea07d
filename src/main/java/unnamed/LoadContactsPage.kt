/*
 * Reads one page of device contacts, ordered by localized display name, and returns it with the
 * total contact count. Each contact row is completed with its phones and emails through separate
 * per-contact lookups.
 */
package unnamed

import android.provider.ContactsContract
import com.garnolio.kimiclaw.api.contact.model.ContactSummary

class LoadContactsPage(private val page: Int, private val pageSize: Int) {

    suspend fun load(): Pair<List<ContactSummary>, Int> {
        val uri = ContactsContract.Contacts.CONTENT_URI
        // The total comes from a count(*) projection; if the query returns null or no row, it
        // stays 0.
        val total = run {
            var count = 0
            AppContextHolder.context.contentResolver.query(
                uri,
                arrayOf("count(*) AS count"),
                null,
                null,
                null
            )?.use { c ->
                if (c.moveToFirst()) count = c.getInt(0)
            }
            count
        }
        // Pages start at 1, so page 3 with pageSize 20 gives offset 40, i.e. rows 41 to 60.
        val offset = (page - 1) * pageSize
        val list = ArrayList<ContactSummary>()
        // The LIMIT and OFFSET clauses ride on the end of the sort-order string, so the provider
        // does the paging.
        AppContextHolder.context.contentResolver.query(
            uri,
            arrayOf(
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
            ),
            null,
            null,
            "${ContactsContract.Contacts.DISPLAY_NAME} COLLATE LOCALIZED ASC LIMIT $pageSize OFFSET $offset"
        )?.use { c ->
            val idIdx = c.getColumnIndex(ContactsContract.Contacts._ID)
            val nameIdx = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
            val photoIdx = c.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)
            // The cursor starts before the first row, so moveToNext visits every returned row; a
            // null cursor leaves the list empty.
            while (c.moveToNext()) {
                val id = c.getLong(idIdx)
                // A missing display name becomes an empty string, while a missing photo URI stays
                // null.
                val name = c.getString(nameIdx) ?: ""
                val photoUri = c.getString(photoIdx)
                list.add(
                    ContactSummary(
                        contactId = id,
                        name = name,
                        phones = phonesForContact(id),
                        emails = emailsForContact(id),
                        photoUri = photoUri
                    )
                )
            }
        }
        return Pair(list, total)
    }
}
