// Stand-in for the phone's Contacts provider (authority com.android.contacts), which Robolectric
// lacks: raw contacts and their data rows kept in SQLite, each raw contact being its own contact.
// Answers contacts (list, count, filter by name, delete), raw contacts, data rows (insert, delete,
// phones, emails and all rows by contact) and phone_lookup by number.
package com.android.providers.contacts

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

class ContactsProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI(AUTHORITY, "contacts", CONTACTS)
        addURI(AUTHORITY, "contacts/#", CONTACTS_ID)
        addURI(AUTHORITY, "contacts/filter/*", CONTACTS_FILTER)
        addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS)
        addURI(AUTHORITY, "data", DATA)
        addURI(AUTHORITY, "data/phones", PHONES)
        addURI(AUTHORITY, "data/emails", EMAILS)
        addURI(AUTHORITY, "phone_lookup/*", PHONE_LOOKUP)
    }

    override fun onCreate(): Boolean {
        db = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_type TEXT, account_name TEXT)")
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
        return true
    }

    private fun dataOf(mimetype: String) =
        "(SELECT d.*, r.contact_id FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id WHERE d.mimetype = '$mimetype')"

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        var where = selection
        var args = selectionArgs
        val table = when (matcher.match(uri)) {
            CONTACTS, CONTACTS_ID, CONTACTS_FILTER, PHONE_LOOKUP -> CONTACTS_VIEW
            RAW_CONTACTS -> "raw_contacts"
            DATA -> "(SELECT d.*, r.contact_id FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id)"
            PHONES -> dataOf(PHONE)
            EMAILS -> dataOf(EMAIL)
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        // The id, name filter or number of the URI narrows the rows, its text bound as an argument.
        val narrow = when (matcher.match(uri)) {
            CONTACTS_ID -> "_id = ?" to ContentUris.parseId(uri).toString()
            CONTACTS_FILTER -> "display_name LIKE ?" to "%${uri.lastPathSegment}%"
            PHONE_LOOKUP -> "_id IN (SELECT contact_id FROM ${dataOf(PHONE)} WHERE data1 = ?)" to uri.lastPathSegment!!
            else -> null
        }
        if (narrow != null) {
            where = narrow.first + (selection?.let { " AND ($it)" } ?: "")
            args = arrayOf(narrow.second) + (selectionArgs ?: emptyArray())
        }
        return SQLiteQueryBuilder().apply { tables = table }.query(db, projection, where, args, null, null, sortOrder)
    }

    // A new raw contact is a contact of its own: its contact_id is its _id.
    override fun insert(uri: Uri, values: ContentValues?): Uri = when (matcher.match(uri)) {
        RAW_CONTACTS -> {
            val id = db.insertOrThrow("raw_contacts", "account_type", values)
            db.update("raw_contacts", ContentValues().apply { put("contact_id", id) }, "_id = ?", arrayOf(id.toString()))
            ContentUris.withAppendedId(uri, id)
        }
        DATA -> ContentUris.withAppendedId(uri, db.insertOrThrow("data", null, values))
        else -> throw IllegalArgumentException("Cannot insert into $uri")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = when (matcher.match(uri)) {
        DATA -> db.update("data", values, selection, selectionArgs)
        else -> throw IllegalArgumentException("Cannot update $uri")
    }

    // Deleting a contact deletes its raw contacts and their data.
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = when (matcher.match(uri)) {
        CONTACTS_ID -> {
            val id = ContentUris.parseId(uri).toString()
            db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id = ?)", arrayOf(id))
            db.delete("raw_contacts", "contact_id = ?", arrayOf(id))
        }
        DATA -> db.delete("data", selection, selectionArgs)
        else -> throw IllegalArgumentException("Cannot delete $uri")
    }

    override fun getType(uri: Uri): String? = null

    companion object {
        const val AUTHORITY = "com.android.contacts"
        private const val PHONE = "vnd.android.cursor.item/phone_v2"
        private const val EMAIL = "vnd.android.cursor.item/email_v2"
        private const val CONTACTS_VIEW = "(SELECT r.contact_id AS _id, " +
            "(SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = 'vnd.android.cursor.item/name') AS display_name, " +
            "NULL AS photo_thumb_uri FROM raw_contacts r)"
        private const val CONTACTS = 1
        private const val CONTACTS_ID = 2
        private const val CONTACTS_FILTER = 3
        private const val RAW_CONTACTS = 4
        private const val DATA = 5
        private const val PHONES = 6
        private const val EMAILS = 7
        private const val PHONE_LOOKUP = 8
    }
}
