package unnamed

import android.content.ContentUris
import android.provider.ContactsContract
import com.garnolio.kimiclaw.api.contact.model.ContactDetail
import com.garnolio.kimiclaw.api.contact.model.ContactSummary
import com.garnolio.kimiclaw.api.contact.model.EmailEntry
import com.garnolio.kimiclaw.api.contact.model.PhoneEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

// The Contacts provider calls ContactCommandHandler makes, each through its compiled body.

/** The IO part of SaveContactCoroutine: the insert of ContactInsertCoroutine. */
typealias SaveContactIoTask = ContactInsertCoroutine

/** Inserts a contact (SaveContactCoroutine) and gives its id. */
suspend fun saveContact(
    name: String, phones: List<PhoneEntry>?, emails: List<EmailEntry>?, organization: String?, title: String?, notes: String?,
): Long = coroutineScope {
    SaveContactCoroutine(name, phones.orEmpty(), emails.orEmpty(), organization, title, notes).invoke(this) as Long
}

/** Replaces the given fields of a contact (ContactSaveCoroutine). */
suspend fun updateContactRecord(
    contactId: Long, phones: List<PhoneEntry>?, emails: List<EmailEntry>?, organization: String?, title: String?, notes: String?,
): Int = withContext(Dispatchers.IO) { ContactSaveCoroutine(contactId, phones, emails, organization, title, notes) }

/** Deletes a contact with its raw contacts and data; gives the rows deleted. */
suspend fun deleteContactRecord(contactId: Long): Int = withContext(Dispatchers.IO) {
    AppContextHolder.context.contentResolver.delete(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), null, null)
}

/** The contact with its data rows, or null when there is no such contact. */
suspend fun getContactRecord(contactId: Long): ContactDetail? = withContext(Dispatchers.IO) {
    val resolver = AppContextHolder.context.contentResolver
    val contact = resolver.query(
        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
        arrayOf(ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI), null, null, null,
    )?.use { if (it.moveToFirst()) (it.getString(0) ?: "") to it.getString(1) else null } ?: return@withContext null
    val phones = ArrayList<PhoneEntry>()
    val emails = ArrayList<EmailEntry>()
    val fields = HashMap<String, String?>()
    resolver.query(
        ContactsContract.Data.CONTENT_URI, arrayOf("mimetype", "data1", "data2", "data4"), "contact_id = ?", arrayOf("$contactId"), null,
    )?.use { c ->
        while (c.moveToNext()) {
            val value = c.getString(1) ?: continue
            when (val mimetype = c.getString(0)) {
                "vnd.android.cursor.item/phone_v2" -> phones.add(PhoneEntry(value, typeName(c.getInt(2), PHONE_TYPES, ::phoneTypeOf)))
                "vnd.android.cursor.item/email_v2" -> emails.add(EmailEntry(value, typeName(c.getInt(2), EMAIL_TYPES, ::contactTypeOf)))
                "vnd.android.cursor.item/organization" -> { fields["organization"] = value; fields["title"] = c.getString(3) }
                // Of the events, type 3 is the birthday.
                "vnd.android.cursor.item/contact_event" -> if (c.getInt(2) == 3) fields[mimetype] = value
                else -> fields[mimetype] = value
            }
        }
    }
    ContactDetail(
        contactId, contact.first, phones, emails, fields["organization"], fields["title"],
        fields["vnd.android.cursor.item/postal-address_v2"], fields["vnd.android.cursor.item/contact_event"],
        fields["vnd.android.cursor.item/note"], contact.second,
    )
}

/** One page of contacts by name and the count of all (LoadContactsPage). */
suspend fun listContactRecords(page: Int, pageSize: Int): Pair<List<ContactSummary>, Int> =
    withContext(Dispatchers.IO) { LoadContactsPage(page, pageSize).load() }

/** Contacts whose name matches the query (ContactSearch). */
suspend fun searchContactRecords(query: String): List<ContactSummary> = ContactSearch.search(query)

private val PHONE_TYPES = listOf("home", "mobile", "work", "fax_work", "fax_home", "main", "other")
private val EMAIL_TYPES = listOf("home", "work", "mobile", "other")

/** The name that [typeOf] maps to the provider's type number, "other" for a number it gives none. */
private fun typeName(type: Int, names: List<String>, typeOf: (String) -> Int): String = names.firstOrNull { typeOf(it) == type } ?: "other"
