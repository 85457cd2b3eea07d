/*
 * Turns the constructor fields into one batch of contact provider inserts, applies it with a
 * single applyBatch call, then maps the new raw contact to its aggregated contact. The raw contact
 * insert must stay at index 0, because every data row takes its raw_contact_id by back reference
 * to result 0 and the id is read from results[0]. The name row is always added, while any optional
 * field that is null adds no row.
 */
package unnamed

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.provider.ContactsContract
import com.garnolio.kimiclaw.api.contact.model.EmailEntry
import com.garnolio.kimiclaw.api.contact.model.PhoneEntry

// Inserts a raw contact with its data rows and returns the id of the contact it joined,
// or the raw contact id when that lookup finds nothing.
class ContactInsertCoroutine(
    val name: String,
    val phones: List<PhoneEntry>?,
    val emails: List<EmailEntry>?,
    val organization: String?,
    val title: String?,
    val notes: String?,
) : suspend (CoroutineScope2) -> Long {

    override suspend fun invoke(scope: CoroutineScope2): Long {
        val operations = ArrayList<ContentProviderOperation>()
        // A null account type and name make a local raw contact that is not tied to any account.
        operations.add(
            ContentProviderOperation
                .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue("account_type", null)
                .withValue("account_name", null)
                .build(),
        )
        // The back reference fills raw_contact_id at apply time with the id from operation 0,
        // since that id is not known while the batch is built.
        operations.add(
            ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference("raw_contact_id", 0)
                .withValue("mimetype", "vnd.android.cursor.item/name")
                .withValue("data1", name)
                .build(),
        )
        // A null list is skipped, and each entry adds one phone row with its number in data1 and
        // the mapped type in data2.
        phones?.forEach { entry ->
            val builder =
                ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference("raw_contact_id", 0)
                    .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                    .withValue("data1", entry.number)
            val type = phoneTypeOf(entry.type)
            val phoneOperation =
                builder
                    .withValue("data2", type)
                    .build()
            operations.add(phoneOperation)
        }
        emails?.forEach { email ->
            val builder =
                ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference("raw_contact_id", 0)
                    .withValue("mimetype", "vnd.android.cursor.item/email_v2")
                    .withValue("data1", email.email)
            val type = contactTypeOf(email.type)
            val emailInsert =
                builder
                    .withValue("data2", type)
                    .build()
            operations.add(emailInsert)
        }
        // One organization row is added when either value is present, and only the non-null ones
        // are set: the company in data1 and the title in data4.
        if (organization != null || title != null) {
            val orgInsert =
                ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference("raw_contact_id", 0)
                    .withValue("mimetype", "vnd.android.cursor.item/organization")
            val orgName = organization
            val titleValue = title
            if (orgName != null) {
                orgInsert.withValue("data1", orgName)
            }
            if (titleValue != null) {
                orgInsert.withValue("data4", titleValue)
            }
            operations.add(
                orgInsert.build(),
            )
        }
        if (notes != null) {
            operations.add(
                ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference("raw_contact_id", 0)
                    .withValue("mimetype", "vnd.android.cursor.item/note")
                    .withValue("data1", notes)
                    .build(),
            )
        }
        // The batch runs against the contacts authority, and its results line up with the
        // operations by index.
        val results =
            AppContextHolder
                .context
                .contentResolver
                .applyBatch("com.android.contacts", operations)
        val uri = results[0].uri
        // If the raw contact insert returned no uri, this throws IllegalStateException with this
        // message.
        checkNotNull(uri) { "Failed to insert contact" }
        // For example, a uri ending in /42 gives id 42.
        var id = ContentUris.parseId(uri)
        val selection =
            AppContextHolder
                .context
                .contentResolver
                .query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf("contact_id"),
                    "_id = ?",
                    arrayOf("$id"),
                    null,
                )
        // If the query returns null or no row, id keeps the raw contact id; if raw contact 42 has
        // contact_id 17, then 17 is returned.
        selection?.use { cursor ->
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0)
            }
        }
        return id
    }
}
