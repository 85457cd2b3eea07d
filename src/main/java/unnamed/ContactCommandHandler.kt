/*
 * Turns a JSON command object into a JSON response for contact operations on the device.
 * handleCommand reads contact_cmd, requires READ_CONTACTS, then routes to one of six command
 * methods; the three that change data also require WRITE_CONTACTS. Each command method validates
 * its own fields, runs its data-layer call under a 30-second withTimeoutOrNull, and builds either
 * a success object or an errorResponse. parsePhones and parseEmails turn request arrays into entry
 * lists, and contactsToJson turns summaries back into a JSON array. The object holds no fields, so
 * no state carries over between calls.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.garnolio.kimiclaw.api.contact.model.ContactDetail
import com.garnolio.kimiclaw.api.contact.model.ContactSummary
import com.garnolio.kimiclaw.api.contact.model.EmailEntry
import com.garnolio.kimiclaw.api.contact.model.PhoneEntry
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject

/**
 * Singleton with no fields; each result depends only on the JSON argument, the current permission
 * state and the data-layer functions it calls.
 */
object ContactCommandHandler {

    /**
     * Exceptions thrown by a command are converted into error responses and never propagate to the
     * caller, except coroutine cancellation, which is rethrown.
     */
    suspend fun handleCommand(json: JSONObject): JSONObject {
        // optString returns an empty string for a missing key, so an absent and an empty
        // contact_cmd both fail here, and the error then echoes an empty command name.
        val cmd = json.optString("contact_cmd")
        if (cmd.isEmpty()) {
            return errorResponse(cmd, "Missing 'contact_cmd' field")
        }

        val startTime = System.currentTimeMillis()

        // Level 1 permission check: READ_CONTACTS
        val hasRead = ContextCompat.checkSelfPermission(AppContextHolder.context, Manifest.permission.READ_CONTACTS)
        // READ_CONTACTS is checked before dispatch for every command, the write commands included,
        // so a caller holding only WRITE_CONTACTS still stops here.
        if (hasRead != PackageManager.PERMISSION_GRANTED) {
            return errorResponse(
                cmd,
                "READ_CONTACTS permission not granted. Please grant contacts permission in system settings."
            )
        }

        return try {
            // An unknown command passes the permission check first and comes back as an ordinary
            // error object, not an exception.
            val response = when (cmd) {
                "create_contact" -> createContact(json)
                "update_contact" -> updateContact(json)
                "delete_contact" -> deleteContact(json)
                "get_contact" -> getContact(json)
                "list_contacts" -> listContacts(json)
                "search_contacts" -> searchContacts(json)
                else -> errorResponse(cmd, "Unknown contact command: $cmd")
            }

            val duration = System.currentTimeMillis() - startTime
            response
        } catch (secE: SecurityException) {
            // A SecurityException thrown during a command is answered with this fixed localized
            // message instead of its own text.
            val msg = "\u6743\u9650\u4e0d\u8db3\uff1a\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u6388\u4e88\u8054\u7cfb\u4eba\u6743\u9650\u3002"
            val duration = System.currentTimeMillis() - startTime
            errorResponse(cmd, msg)
        } catch (e: IllegalArgumentException) {
            val duration = System.currentTimeMillis() - startTime
            // The exception's message is passed through unchanged, so validation text from lower
            // layers reaches the caller.
            errorResponse(cmd, e.message ?: "Unknown error")
        } catch (e: CancellationException) {
            // This catch must stay above the generic Exception catch; otherwise a cancellation
            // would become an error response and the coroutine would not cancel.
            throw e
        } catch (e: Exception) {
            val msg = e.message ?: "Unknown error"
            // The match ignores case, so a message such as "permission denied" also gets the
            // localized prefix ahead of the original text; any other message is returned
            // unchanged.
            val friendlyMsg = if (msg.contains("Permission", ignoreCase = true)) {
                "\u6743\u9650\u88ab\u62d2\u7edd\uff1a$msg"
            } else {
                msg
            }
            val duration = System.currentTimeMillis() - startTime
            errorResponse(cmd, friendlyMsg)
        }
    }

    // ────────────────────────────────────────────────────────────────────
    //  create_contact
    // ────────────────────────────────────────────────────────────────────

    suspend fun createContact(json: JSONObject): JSONObject {
        // Level 2 permission check
        val hasWrite = ContextCompat.checkSelfPermission(AppContextHolder.context, Manifest.permission.WRITE_CONTACTS)
        // Each write command checks WRITE_CONTACTS itself, so calling it directly without
        // handleCommand still enforces the permission.
        if (hasWrite != PackageManager.PERMISSION_GRANTED) {
            return errorResponse(
                "create_contact",
                "WRITE_CONTACTS permission not granted. Please grant contacts permission in system settings."
            )
        }

        val name = json.optString("name", "")
        // isBlank also rejects whitespace-only names such as "   ".
        if (name.isBlank()) {
            return errorResponse("create_contact", "Missing required field: name")
        }

        val phones = parsePhones(json.optJSONArray("phones"))
        val emails = parseEmails(json.optJSONArray("emails"))
        // ifBlank maps empty or whitespace-only optional fields to null, so saveContact receives
        // null rather than "".
        val organization = json.optString("organization", "").ifBlank { null }
        val title = json.optString("title", "").ifBlank { null }
        val notes = json.optString("notes", "").ifBlank { null }

        // withTimeoutOrNull yields null both when 30 seconds pass and when the block itself
        // returns null; the branch below reports either case as a timeout.
        val contactId = withTimeoutOrNull(30_000L) {
            saveContact(name, phones, emails, organization, title, notes)
        }

        return if (contactId != null) {
            JsonBuilder.build("status", "success", "contact_cmd", "create_contact").apply {
                put("contact_id", contactId)
            }
        } else {
            errorResponse("create_contact", "Operation timed out")
        }
    }

    // ────────────────────────────────────────────────────────────────────
    //  update_contact
    // ────────────────────────────────────────────────────────────────────

    suspend fun updateContact(json: JSONObject): JSONObject {
        // Level 2 permission check
        val hasWrite = ContextCompat.checkSelfPermission(AppContextHolder.context, Manifest.permission.WRITE_CONTACTS)
        if (hasWrite != PackageManager.PERMISSION_GRANTED) {
            return errorResponse(
                "update_contact",
                "WRITE_CONTACTS permission not granted. Please grant contacts permission in system settings."
            )
        }

        // The -1 fallback stands for a missing or non-numeric id; any negative id is rejected,
        // while 0 is accepted.
        val contactId = json.optLong("contact_id", -1L)
        if (contactId < 0) {
            return errorResponse("update_contact", "Missing required field: contact_id")
        }

        // has() separates absent keys from present ones, but a present empty string, an empty
        // array or a non-array phones value also ends up null here, so it looks the same as an
        // absent key.
        val phones = if (json.has("phones")) parsePhones(json.optJSONArray("phones")) else null
        val emails = if (json.has("emails")) parseEmails(json.optJSONArray("emails")) else null
        val organization = if (json.has("organization"))
            json.optString("organization", "").ifBlank { null } else null
        val title = if (json.has("title"))
            json.optString("title", "").ifBlank { null } else null
        val notes = if (json.has("notes"))
            json.optString("notes", "").ifBlank { null } else null

        // The result is only tested for null, and the response echoes the requested id.
        val result = withTimeoutOrNull(30_000L) {
            updateContactRecord(contactId, phones, emails, organization, title, notes)
        }

        return if (result != null) {
            JsonBuilder.build("status", "success", "contact_cmd", "update_contact").apply {
                put("contact_id", contactId)
            }
        } else {
            errorResponse("update_contact", "Operation timed out")
        }
    }

    // ────────────────────────────────────────────────────────────────────
    //  delete_contact
    // ────────────────────────────────────────────────────────────────────

    suspend fun deleteContact(json: JSONObject): JSONObject {
        // Level 2 permission check
        val hasWrite = ContextCompat.checkSelfPermission(AppContextHolder.context, Manifest.permission.WRITE_CONTACTS)
        if (hasWrite != PackageManager.PERMISSION_GRANTED) {
            return errorResponse(
                "delete_contact",
                "WRITE_CONTACTS permission not granted. Please grant contacts permission in system settings."
            )
        }

        // The same id rule as update_contact applies: a missing, non-numeric or negative id is
        // rejected.
        val contactId = json.optLong("contact_id", -1L)
        if (contactId < 0) {
            return errorResponse("delete_contact", "Missing required field: contact_id")
        }

        val deleted = withTimeoutOrNull(30_000L) {
            deleteContactRecord(contactId)
        }

        return if (deleted != null) {
            JsonBuilder.build("status", "success", "contact_cmd", "delete_contact").apply {
                put("contact_id", contactId)
            }
        } else {
            errorResponse("delete_contact", "Operation timed out")
        }
    }

    // ────────────────────────────────────────────────────────────────────
    //  get_contact
    // ────────────────────────────────────────────────────────────────────

    suspend fun getContact(json: JSONObject): JSONObject {
        val contactId = json.optLong("contact_id", -1L)
        if (contactId < 0) {
            return errorResponse("get_contact", "Missing required field: contact_id")
        }

        // A null detail covers both a contact that was not found and a timeout, hence the combined
        // message below.
        val detail: ContactDetail? = withTimeoutOrNull(30_000L) {
            getContactRecord(contactId)
        }

        if (detail == null) {
            return errorResponse("get_contact", "Contact not found or operation timed out")
        }

        return JsonBuilder.build("status", "success", "contact_cmd", "get_contact").apply {
            put("contact_id", detail.contactId)
            put("name", detail.name)

            val phonesArray = JSONArray()
            for (phone in detail.phones) {
                phonesArray.put(JSONObject().apply {
                    put("number", phone.number)
                    put("type", phone.type)
                })
            }
            put("phones", phonesArray)

            val emailsArray = JSONArray()
            for (email in detail.emails) {
                emailsArray.put(JSONObject().apply {
                    put("email", email.email)
                    put("type", email.type)
                })
            }
            put("emails", emailsArray)

            // JSONObject.put with a null value removes the key, so JSONObject.NULL keeps each
            // optional field in the response as an explicit null.
            put("organization", detail.organization ?: JSONObject.NULL)
            put("title", detail.title ?: JSONObject.NULL)
            put("address", detail.address ?: JSONObject.NULL)
            put("birthday", detail.birthday ?: JSONObject.NULL)
            put("notes", detail.notes ?: JSONObject.NULL)
            put("photo_uri", detail.photoUri ?: JSONObject.NULL)
        }
    }

    // ────────────────────────────────────────────────────────────────────
    //  list_contacts
    // ────────────────────────────────────────────────────────────────────

    suspend fun listContacts(json: JSONObject): JSONObject {
        // optInt falls back to page 1 and size 50 for missing or non-numeric values; a page below
        // 1 is raised to 1.
        var page = json.optInt("page", 1)
        if (page < 1) page = 1
        var pageSize = json.optInt("page_size", 50)
        // For example, a page_size of 0 becomes 1, 500 becomes 200, and an absent one stays 50.
        pageSize = pageSize.coerceIn(1, 200)

        val result = withTimeoutOrNull(30_000L) {
            listContactRecords(page, pageSize)
        }

        if (result == null) {
            return errorResponse("list_contacts", "Operation timed out")
        }

        // The response echoes the clamped page and page size, not the values the caller asked for.
        val (contacts, total) = result

        return JsonBuilder.build("status", "success", "contact_cmd", "list_contacts").apply {
            put("page", page)
            put("page_size", pageSize)
            put("total", total)
            put("contacts", contactsToJson(contacts))
        }
    }

    // ────────────────────────────────────────────────────────────────────
    //  search_contacts
    // ────────────────────────────────────────────────────────────────────

    suspend fun searchContacts(json: JSONObject): JSONObject {
        // A whitespace-only query is rejected before any lookup runs.
        val query = json.optString("query", "")
        if (query.isBlank()) {
            return errorResponse("search_contacts", "Missing required field: query")
        }

        val results = withTimeoutOrNull(30_000L) {
            searchContactRecords(query)
        }

        if (results == null) {
            return errorResponse("search_contacts", "Operation timed out")
        }

        return JsonBuilder.build("status", "success", "contact_cmd", "search_contacts").apply {
            // Here total is just the count of returned results, unlike list_contacts, where total
            // comes from the data layer.
            put("total", results.size)
            put("contacts", contactsToJson(results))
        }
    }

    // ────────────────────────────────────────────────────────────────────
    //  Helpers
    // ────────────────────────────────────────────────────────────────────

    fun contactsToJson(contacts: List<ContactSummary>): JSONArray {
        val arr = JSONArray()
        for (c in contacts) {
            arr.put(JSONObject().apply {
                put("contact_id", c.contactId)
                put("name", c.name)
                put("phones", JSONArray(c.phones))
                put("emails", JSONArray(c.emails))
                // A missing photo URI is written as an explicit null so the key is always present.
                put("photo_uri", c.photoUri ?: JSONObject.NULL)
            })
        }
        return arr
    }

    fun parsePhones(arr: JSONArray?): List<PhoneEntry>? {
        // A null or empty array yields null, but a non-empty array whose entries all have blank
        // numbers yields an empty list instead.
        if (arr == null || arr.length() == 0) return null
        val list = ArrayList<PhoneEntry>(arr.length())
        for (i in 0 until arr.length()) {
            // getJSONObject throws JSONException for an element that is not an object; it surfaces
            // through handleCommand's generic Exception catch as an error response.
            val obj = arr.getJSONObject(i)
            list.add(PhoneEntry(
                number = obj.optString("number", ""),
                type = obj.optString("type", "mobile")
            ))
        }
        // For example, [{"number":" "},{"number":"123"}] yields one entry with number "123" and
        // the default type "mobile".
        return list.filter { it.number.isNotBlank() }
    }

    fun parseEmails(arr: JSONArray?): List<EmailEntry>? {
        if (arr == null || arr.length() == 0) return null
        val list = ArrayList<EmailEntry>(arr.length())
        for (i in 0 until arr.length()) {
            val obj = arr.getJSONObject(i)
            list.add(EmailEntry(
                email = obj.optString("email", ""),
                type = obj.optString("type", "other")
            ))
        }
        return list.filter { it.email.isNotBlank() }
    }

    /** Build a standard error response JSON. */
    fun errorResponse(contactCmd: String, message: String): JSONObject {
        // Error objects use the same status and contact_cmd keys as success responses, with status
        // set to "error" plus a message.
        return JsonBuilder.build("status", "error", "contact_cmd", contactCmd).apply {
            put("message", message)
        }
    }
}
