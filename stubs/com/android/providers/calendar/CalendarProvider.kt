// Stand-in for the phone's Calendar provider (authority com.android.calendar), which Robolectric
// lacks: calendars, events, reminders and attendees kept in SQLite, and event instances answered
// from the events that overlap the asked-for span. Only the queries, inserts, updates and deletes
// the app's calendar commands make.
package com.android.providers.calendar

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

class CalendarProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI(AUTHORITY, "calendars", CALENDARS)
        addURI(AUTHORITY, "calendars/#", CALENDARS_ID)
        addURI(AUTHORITY, "events", EVENTS)
        addURI(AUTHORITY, "events/#", EVENTS_ID)
        addURI(AUTHORITY, "reminders", REMINDERS)
        addURI(AUTHORITY, "attendees", ATTENDEES)
        addURI(AUTHORITY, "instances/when/#/#", INSTANCES)
    }

    override fun onCreate(): Boolean {
        db = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT, account_name TEXT, account_type TEXT, calendar_color INTEGER, visible INTEGER DEFAULT 1)")
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, allDay INTEGER DEFAULT 0, eventLocation TEXT, description TEXT, hasAlarm INTEGER DEFAULT 0, rrule TEXT, deleted INTEGER DEFAULT 0)")
                db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)")
                db.execSQL("CREATE TABLE attendees (_id INTEGER PRIMARY KEY, event_id INTEGER, attendeeName TEXT, attendeeEmail TEXT, attendeeStatus INTEGER)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
        return true
    }

    private fun table(uri: Uri): String = when (matcher.match(uri)) {
        CALENDARS, CALENDARS_ID -> "calendars"
        EVENTS, EVENTS_ID -> "events"
        REMINDERS -> "reminders"
        ATTENDEES -> "attendees"
        // Instances of the (non-recurring) events that overlap begin..end.
        INSTANCES -> {
            val begin = uri.pathSegments[2].toLong()
            val end = uri.pathSegments[3].toLong()
            "(SELECT _id AS event_id, title, dtstart AS begin, dtend AS end, eventLocation, description, allDay, calendar_id, rrule" +
                " FROM events WHERE deleted = 0 AND dtstart < $end AND dtend > $begin)"
        }
        else -> throw IllegalArgumentException("Unknown URI $uri")
    }

    // A URI ending in an id narrows the selection to that row.
    private fun where(uri: Uri, selection: String?): String? = when (matcher.match(uri)) {
        CALENDARS_ID, EVENTS_ID -> "_id = ${ContentUris.parseId(uri)}" + (selection?.let { " AND ($it)" } ?: "")
        else -> selection
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val builder = SQLiteQueryBuilder().apply { tables = table(uri) }
        return builder.query(db, projection, where(uri, selection), selectionArgs, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = db.insertOrThrow(table(uri), null, values)
        return ContentUris.withAppendedId(Uri.parse("content://$AUTHORITY/${table(uri)}"), id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        db.update(table(uri), values, where(uri, selection), selectionArgs)

    // An event goes with its reminders and attendees.
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val table = table(uri)
        if (table == "events") {
            val ids = SQLiteQueryBuilder().apply { tables = "events" }
                .query(db, arrayOf("_id"), where(uri, selection), selectionArgs, null, null, null)
                .use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList() }
            for (id in ids) {
                db.delete("reminders", "event_id = ?", arrayOf(id.toString()))
                db.delete("attendees", "event_id = ?", arrayOf(id.toString()))
            }
        }
        return db.delete(table, where(uri, selection), selectionArgs)
    }

    override fun getType(uri: Uri): String? = null

    companion object {
        const val AUTHORITY = "com.android.calendar"
        private const val CALENDARS = 1
        private const val CALENDARS_ID = 2
        private const val EVENTS = 3
        private const val EVENTS_ID = 4
        private const val REMINDERS = 5
        private const val ATTENDEES = 6
        private const val INSTANCES = 7
    }
}
