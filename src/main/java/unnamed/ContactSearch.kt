/*
 * Finds device contacts whose names match a query and builds a summary for each, with phones,
 * emails and thumbnail. The work runs on the IO dispatcher, so the content resolver calls stay off
 * the caller's thread.
 */
package unnamed

import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import com.garnolio.kimiclaw.api.contact.model.ContactSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ContactSearch {
    /**
     * Search contacts by name
     * @param query search keyword
     */
    suspend fun search(query: String): List<ContactSummary> = withContext(Dispatchers.IO) {
        val results = mutableListOf<ContactSummary>()
        // Encoding the query keeps characters such as slashes or spaces from altering the filter
        // path.
        val uri = Uri.withAppendedPath(
            ContactsContract.Contacts.CONTENT_FILTER_URI,
            Uri.encode(query)
        )
        val cursor: Cursor? = AppContextHolder.context.contentResolver.query(
            uri,
            arrayOf(
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
            ),
            null, null,
            ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC"
        )
        // A null cursor leaves the result list empty, and use closes the cursor even if a
        // per-contact lookup throws.
        cursor?.use {
            val cCid = it.getColumnIndex(ContactsContract.Contacts._ID)
            val cName = it.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
            val cPhoto = it.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)
            while (it.moveToNext()) {
                val cid = it.getLong(cCid)
                // A missing display name becomes an empty string, while the photo URI is allowed
                // to stay null.
                val name = it.getString(cName) ?: ""
                // Phones and emails are fetched once per matched row, while this cursor is still
                // open.
                results.add(
                    ContactSummary(
                        contactId = cid,
                        name = name,
                        phones = phonesForContact(cid),
                        emails = emailsForContact(cid),
                        photoUri = it.getString(cPhoto)
                    )
                )
            }
        }
        results
    }
}
