// Stand-in for the phone's SMS/MMS providers (authorities sms and mms), which Robolectric lacks:
// messages, their threads (one per address) and MMS parts kept in SQLite, a part's data in a file
// of the provider's own. Only the queries, inserts and updates the app's SMS commands make;
// sms/conversations answers one row per thread with its newest message as snippet.
package com.android.providers.telephony

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

class TelephonyProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI("sms", null, SMS)
        addURI("sms", "#", SMS_ID)
        addURI("sms", "conversations", CONVERSATIONS)
        addURI("mms", "#/part", MMS_PARTS)
        addURI("mms", "part/#", PART_ID)
    }

    override fun onCreate(): Boolean {
        db = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY, address TEXT UNIQUE)")
                db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, body TEXT, date INTEGER, type INTEGER DEFAULT 1, read INTEGER DEFAULT 0)")
                db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY, mid INTEGER, ct TEXT, cl TEXT, text TEXT)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
        return true
    }

    private fun table(uri: Uri): String = when (matcher.match(uri)) {
        SMS, SMS_ID -> "sms"
        // SQLite takes body and date from the row that gives max(date), so the snippet is the newest.
        CONVERSATIONS -> "(SELECT thread_id, count(*) AS msg_count, body AS snippet, max(date) AS date FROM sms GROUP BY thread_id)"
        MMS_PARTS, PART_ID -> "part"
        else -> throw IllegalArgumentException("Unknown URI $uri")
    }

    private fun where(uri: Uri, selection: String?): String? {
        val narrow = when (matcher.match(uri)) {
            SMS_ID, PART_ID -> "_id = ${ContentUris.parseId(uri)}"
            MMS_PARTS -> "mid = ${uri.pathSegments[0].toLong()}"
            else -> return selection
        }
        return narrow + (selection?.let { " AND ($it)" } ?: "")
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        SQLiteQueryBuilder().apply { tables = table(uri) }
            .query(db, projection, where(uri, selection), selectionArgs, null, null, sortOrder)

    // A message without a thread_id joins its address's thread, made on first use.
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values ?: ContentValues())
        when (matcher.match(uri)) {
            SMS -> if (!row.containsKey("thread_id")) {
                val address = row.getAsString("address") ?: ""
                db.insertWithOnConflict("threads", null, ContentValues().apply { put("address", address) }, SQLiteDatabase.CONFLICT_IGNORE)
                db.query("threads", arrayOf("_id"), "address = ?", arrayOf(address), null, null, null).use {
                    it.moveToFirst()
                    row.put("thread_id", it.getLong(0))
                }
            }
            MMS_PARTS -> row.put("mid", uri.pathSegments[0].toLong())
            else -> throw IllegalArgumentException("Cannot insert into $uri")
        }
        val id = db.insertOrThrow(table(uri), null, row)
        return if (matcher.match(uri) == SMS) ContentUris.withAppendedId(uri, id) else Uri.parse("content://mms/part/$id")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        db.update(table(uri), values, where(uri, selection), selectionArgs)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        db.delete(table(uri), where(uri, selection), selectionArgs)

    // A part's data, read and written through content://mms/part/<id>.
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        if (matcher.match(uri) != PART_ID) throw IllegalArgumentException("No file for $uri")
        val file = File(File(context!!.filesDir, "mms_parts").apply { mkdirs() }, "PART_${ContentUris.parseId(uri)}")
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    override fun getType(uri: Uri): String? = null

    companion object {
        private const val SMS = 1
        private const val SMS_ID = 2
        private const val CONVERSATIONS = 3
        private const val MMS_PARTS = 4
        private const val PART_ID = 5
    }
}
