/*
 * Replaces chosen groups of detail rows on an existing Android contact through the Contacts
 * provider. It first resolves the contact id to one raw contact. For each group passed as
 * non-null, it queues a delete of the old rows followed by inserts of new ones. It then applies
 * all queued operations in a single batch. A null argument leaves that group untouched, and the
 * result is 0 when no group was given and 1 after the batch has been applied.
 */
package unnamed

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import com.garnolio.kimiclaw.api.contact.model.EmailEntry
import com.garnolio.kimiclaw.api.contact.model.PhoneEntry

suspend fun ContactSaveCoroutine(
    contactId: Long,
    phones: List<PhoneEntry>?,
    emails: List<EmailEntry>?,
    organization: String?,
    title: String?,
    notes: String?
): Int {
    val contentResolver = AppContextHolder.context.contentResolver
    val uri = ContactsContract.RawContacts.CONTENT_URI
    val projection = arrayOf("_id")
    val selectionArgs = arrayOf(contactId.toString())
    // These are the raw contacts of the given aggregate contact. Only the first row's _id is read,
    // so when several raw contacts exist, just one of them is edited.
    val rawContacts = contentResolver.query(uri, projection, "contact_id = ?", selectionArgs, null)
    var rawContactId: Long? = null
    rawContacts?.use { cursor ->
        if (cursor.moveToFirst()) {
            rawContactId = cursor.getLong(0)
        }
    }
    val foundRawContactId = rawContactId
    // A null cursor and an empty cursor both end here with IllegalArgumentException.
    if (foundRawContactId == null) {
        throw IllegalArgumentException("Contact not found: $contactId")
    }
    val longValue: Long = foundRawContactId
    val operations = ArrayList<ContentProviderOperation>()
    // The delete must come before the inserts, because the batch runs in list order and a later
    // delete would also remove the new rows. An empty list deletes every phone row and inserts
    // none.
    if (phones != null) {
        operations.add(
            ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection("raw_contact_id = ? AND mimetype = ?", arrayOf(longValue.toString(), "vnd.android.cursor.item/phone_v2"))
                .build()
        )
        for (phoneEntry in phones) {
            operations.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue("raw_contact_id", longValue)
                    .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                    .withValue("data1", phoneEntry.number)
                    .withValue("data2", phoneTypeOf(phoneEntry.type))
                    .build()
            )
        }
    }
    // Same replace pattern as phones: a non-null but empty list clears all email rows.
    if (emails != null) {
        operations.add(
            ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection("raw_contact_id = ? AND mimetype = ?", arrayOf(longValue.toString(), "vnd.android.cursor.item/email_v2"))
                .build()
        )
        for (emailEntry in emails) {
            operations.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue("raw_contact_id", longValue)
                    .withValue("mimetype", "vnd.android.cursor.item/email_v2")
                    .withValue("data1", emailEntry.email)
                    .withValue("data2", contactTypeOf(emailEntry.type))
                    .build()
            )
        }
    }
    // Organization and title share one organization row, so either value replaces the whole row.
    // Passing only a title drops the stored organization, and passing only an organization drops
    // the stored title.
    if (organization != null || title != null) {
        operations.add(
            ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection("raw_contact_id = ? AND mimetype = ?", arrayOf(longValue.toString(), "vnd.android.cursor.item/organization"))
                .build()
        )
        val builderWithValue = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            .withValue("raw_contact_id", longValue)
            .withValue("mimetype", "vnd.android.cursor.item/organization")
        if (organization != null) {
            builderWithValue.withValue("data1", organization)
        }
        if (title != null) {
            builderWithValue.withValue("data4", title)
        }
        operations.add(builderWithValue.build())
    }
    // Existing note rows are replaced by exactly one row holding the given text.
    if (notes != null) {
        operations.add(
            ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection("raw_contact_id = ? AND mimetype = ?", arrayOf(longValue.toString(), "vnd.android.cursor.item/note"))
                .build()
        )
        operations.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValue("raw_contact_id", longValue)
                .withValue("mimetype", "vnd.android.cursor.item/note")
                .withValue("data1", notes)
                .build()
        )
    }
    // Reached only when every argument after contactId was null; the raw contact lookup above has
    // still run and can still throw.
    if (operations.isEmpty()) {
        return 0
    }
    // A failure thrown by applyBatch propagates to the caller, so 1 is returned only after the
    // whole batch has been applied.
    AppContextHolder.context.contentResolver.applyBatch("com.android.contacts", operations)
    return 1
}
