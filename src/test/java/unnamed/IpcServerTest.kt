package unnamed

import android.Manifest
import android.content.ContentValues
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.Telephony
import com.garnolio.kimiclaw.AppStart
import com.sun.security.auth.module.UnixSystem
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowProcess

/** From the app's start, requests sent as the agent sends them: one JSON line to the abstract socket kimiclaw_ipc_socket. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLocalServerSocket::class, ShadowLocalSocket::class])
class IpcServerTest {
    private lateinit var start: AppStart
    private lateinit var ipc: IpcClient
    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    /** The app started as on the phone: its service serves the socket, the providers' stand-ins are registered. */
    @Before
    fun start() {
        start = AppStart(firstRun = false)
        ipc = IpcClient(start)
    }

    @After
    fun stop() = ipc.close()

    private fun rawRequest(line: String): String? = ipc.rawRequest(line)

    private fun request(vararg kv: Any?): JSONObject = ipc.request(*kv)

    private fun grant(vararg permissions: String) = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)

    @Test
    fun calendarEventsAreCreatedListedSearchedUpdatedAndDeleted() {
        grant(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        resolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
            put("calendar_displayName", "Personal"); put("account_name", "me@example.org"); put("calendar_color", 0xFF3366CC.toInt())
        })
        val calendars = request("calendar_cmd", "list_calendars").getJSONArray("calendars")
        assertEquals("#3366CC", calendars.getJSONObject(0).getString("color"))

        // Without calendar_id the event goes into the first calendar.
        val dentist = request("calendar_cmd", "create_event", "title", "Dentist", "start", "2030-05-02T09:00:00Z",
            "end", "2030-05-02T10:00:00Z", "location", "Main St", "reminders", org.json.JSONArray("[{\"method\":\"email\",\"minutes\":30}]"))
        assertEquals("success", dentist.getString("status"))
        val dentistId = dentist.getLong("event_id")
        val holidayId = request("calendar_cmd", "create_event", "calendar_id", calendars.getJSONObject(0).getLong("id"),
            "title", "Holiday", "start", "2030-05-04", "end", "2030-05-05", "all_day", true).getLong("event_id")

        val listed = request("calendar_cmd", "list_events", "from", "2030-05-01", "to", "2030-05-04").getJSONArray("events")
        assertEquals(listOf("Dentist", "Holiday"), (0 until listed.length()).map { listed.getJSONObject(it).getString("title") })
        // An all-day event ends on the end date given, not the midnight after it.
        assertEquals("2030-05-05", listed.getJSONObject(1).getString("end"))

        val found = request("calendar_cmd", "search_events", "query", "dent")
        assertEquals(1, found.getInt("total"))
        assertEquals(dentistId, found.getJSONArray("events").getJSONObject(0).getLong("event_id"))

        val detail = request("calendar_cmd", "get_event", "event_id", dentistId)
        assertEquals("Main St", detail.getString("location"))
        assertEquals("email", detail.getJSONArray("reminders").getJSONObject(0).getString("method"))

        assertEquals("success", request("calendar_cmd", "update_event", "event_id", dentistId, "title", "Dentist (moved)").getString("status"))
        assertEquals("Dentist (moved)", request("calendar_cmd", "get_event", "event_id", dentistId).getString("title"))

        assertEquals("success", request("calendar_cmd", "delete_event", "event_id", holidayId).getString("status"))
        assertEquals("Event not found or operation timed out", request("calendar_cmd", "get_event", "event_id", holidayId).getString("message"))
        assertEquals(1, request("calendar_cmd", "list_events", "from", "2030-05-01", "to", "2030-05-31").getJSONArray("events").length())
    }

    @Test
    fun searchEventsFindsTitleAndDescriptionNewestFirstAndIgnoresABadDate() {
        grant(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        resolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply { put("calendar_displayName", "Personal") })
        fun create(title: String, description: String, day: Int) = request("calendar_cmd", "create_event", "title", title,
            "description", description, "start", "2030-06-0${day}T09:00:00Z", "end", "2030-06-0${day}T10:00:00Z").getLong("event_id")
        val lesson = create("Piano lesson", "room 4", 1)
        val call = create("Call Ann", "about the piano", 3)
        create("Dentist", "check-up", 2)

        val found = request("calendar_cmd", "search_events", "query", "piano", "from", "not-a-date")
        assertEquals(2, found.getInt("total"))
        val events = found.getJSONArray("events")
        assertEquals(listOf(call, lesson), (0 until events.length()).map { events.getJSONObject(it).getLong("event_id") })
    }

    @Test
    fun smsConversationsAndMessagesAreListedAndOneIsMarkedRead() {
        grant(Manifest.permission.READ_SMS)
        val raw = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues())!!
        val rawId = raw.lastPathSegment!!.toLong()
        for ((mime, value) in listOf("vnd.android.cursor.item/name" to "Alice", "vnd.android.cursor.item/phone_v2" to "+15550001")) {
            resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply { put("raw_contact_id", rawId); put("mimetype", mime); put("data1", value) })
        }
        fun sms(address: String, body: String, date: Long, read: Int) = resolver.insert(Telephony.Sms.CONTENT_URI, ContentValues().apply {
            put("address", address); put("body", body); put("date", date); put("type", 1); put("read", read)
        })!!.lastPathSegment!!.toLong()
        sms("+15550001", "hi", 1_000L, 1)
        val unread = sms("+15550001", "lunch?", 3_000L, 0)
        sms("+15550002", "code 1234", 2_000L, 0)

        val conversations = request("sms_cmd", "list_conversations").getJSONArray("conversations")
        assertEquals(2, conversations.length())
        val alice = conversations.getJSONObject(0)
        assertEquals("Alice", alice.getString("contact_name"))
        assertEquals("lunch?", alice.getString("snippet"))
        assertEquals(2, alice.getInt("message_count"))
        assertEquals(1, alice.getInt("unread_count"))
        assertTrue(conversations.getJSONObject(1).isNull("contact_name"))

        val thread = request("sms_cmd", "list_messages", "thread_id", alice.getLong("thread_id"))
        assertEquals(2, thread.getInt("total"))
        val newest = thread.getJSONArray("messages").getJSONObject(0)
        assertEquals(unread, newest.getLong("message_id"))
        assertEquals("inbox", newest.getString("type"))
        assertEquals(false, newest.getBoolean("read"))

        assertEquals(1, request("sms_cmd", "mark_read", "message_ids", org.json.JSONArray(listOf(unread))).getInt("updated"))
        assertEquals(0, request("sms_cmd", "list_conversations").getJSONArray("conversations").getJSONObject(0).getInt("unread_count"))
    }

    @Test
    fun contactsAreCreatedListedSearchedUpdatedFetchedAndDeleted() {
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        fun phones(vararg p: Pair<String, String>) = org.json.JSONArray(p.map { JSONObject().put("number", it.first).put("type", it.second) })
        val bob = request("contact_cmd", "create_contact", "name", "Bob Stone", "phones", phones("+15550002" to "work"),
            "emails", org.json.JSONArray(listOf(JSONObject().put("email", "bob@example.org"))), "organization", "Quarry", "title", "Foreman")
        assertEquals("success", bob.getString("status"))
        val bobId = bob.getLong("contact_id")
        val aliceId = request("contact_cmd", "create_contact", "name", "Alice Wong", "phones", phones("+15550001" to "mobile"),
            "notes", "met at the fair").getLong("contact_id")
        // The provider holds the rows the commands wrote.
        resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf("data1", "data2"), "contact_id = ?", arrayOf("$bobId"), null)!!.use {
            assertTrue(it.moveToFirst()); assertEquals("+15550002", it.getString(0)); assertEquals(3, it.getInt(1))
        }

        val listed = request("contact_cmd", "list_contacts", "page_size", 500)
        assertEquals(200, listed.getInt("page_size"))
        assertEquals(2, listed.getInt("total"))
        val contacts = listed.getJSONArray("contacts")
        assertEquals(listOf("Alice Wong", "Bob Stone"), (0 until contacts.length()).map { contacts.getJSONObject(it).getString("name") })
        assertEquals("bob@example.org", contacts.getJSONObject(1).getJSONArray("emails").getString(0))

        val found = request("contact_cmd", "search_contacts", "query", "wong")
        assertEquals(1, found.getInt("total"))
        assertEquals(aliceId, found.getJSONArray("contacts").getJSONObject(0).getLong("contact_id"))

        assertEquals("success", request("contact_cmd", "update_contact", "contact_id", aliceId, "phones", phones("+15550009" to "home")).getString("status"))
        val alice = request("contact_cmd", "get_contact", "contact_id", aliceId)
        assertEquals("+15550009", alice.getJSONArray("phones").getJSONObject(0).getString("number"))
        assertEquals("home", alice.getJSONArray("phones").getJSONObject(0).getString("type"))
        assertEquals(1, alice.getJSONArray("phones").length())
        assertEquals("met at the fair", alice.getString("notes"))
        assertTrue(alice.isNull("organization"))
        val bobDetail = request("contact_cmd", "get_contact", "contact_id", bobId)
        assertEquals("Foreman", bobDetail.getString("title"))
        assertEquals("other", bobDetail.getJSONArray("emails").getJSONObject(0).getString("type"))

        assertEquals("success", request("contact_cmd", "delete_contact", "contact_id", bobId).getString("status"))
        resolver.query(ContactsContract.Contacts.CONTENT_URI, arrayOf("_id"), null, null, null)!!.use { assertEquals(1, it.count) }
        assertEquals("Contact not found or operation timed out", request("contact_cmd", "get_contact", "contact_id", bobId).getString("message"))
        assertEquals("Contact not found: 999", request("contact_cmd", "update_contact", "contact_id", 999, "notes", "x").getString("message"))
        assertEquals("Missing required field: name", request("contact_cmd", "create_contact", "name", "  ").getString("message"))
    }

    @Test
    fun shellCommandsRunOnTheHostOrInDebianAndReportOutputAndExitCode() {
        val host = request("sdcard_exec", "echo hi; exit 3")
        assertEquals("hi", host.getString("stdout"))
        assertEquals(3, host.getInt("exit_code"))
        assertEquals("error", host.getString("status"))
        assertEquals("host", host.getString("env_used"))

        val debian = request("sdcard_exec", "echo \"in $(echo debian)\"")
        assertEquals("in debian", debian.getString("stdout"))
        assertEquals(0, debian.getInt("exit_code"))
        assertEquals("debian", debian.getString("env_used"))
    }

    @Test
    fun requestsWithoutTheirSubCommandOrUnknownOrMalformedGetErrors() {
        grant(Manifest.permission.READ_CALENDAR, Manifest.permission.READ_SMS)
        assertEquals("Missing 'calendar_cmd' field", request("calendar_cmd", "").getString("message"))
        assertEquals("Missing 'sms_cmd' field", request("sms_cmd", "").getString("message"))
        assertEquals("Missing 'contact_cmd' field", request("contact_cmd", "").getString("message"))
        assertEquals("Unknown calendar command: frobnicate", request("calendar_cmd", "frobnicate").getString("message"))
        assertEquals("Unknown request type", request("weather_cmd", "today").getString("message"))
        assertTrue(JSONObject(rawRequest("not json")!!).getString("message").startsWith("Invalid JSON or handling error"))
    }

    @Test
    fun commandsWithoutTheirPermissionGetThePermissionError() {
        assertEquals("READ_CALENDAR permission not granted. Please grant calendar permission in system settings.",
            request("calendar_cmd", "list_calendars").getString("message"))
        assertEquals("READ_SMS permission not granted. Please grant SMS permission in system settings.",
            request("sms_cmd", "list_conversations").getString("message"))
        assertEquals("READ_CONTACTS permission not granted. Please grant contacts permission in system settings.",
            request("contact_cmd", "list_contacts").getString("message"))
        // Reading is not enough to write.
        grant(Manifest.permission.READ_CALENDAR)
        assertEquals("WRITE_CALENDAR permission not granted. Please grant calendar permission in system settings.",
            request("calendar_cmd", "delete_event", "event_id", 1).getString("message"))
    }

    @Test
    fun aPeerUnderAnotherUidGetsNoReply() {
        ShadowProcess.setUid(UnixSystem().uid.toInt() + 1)
        // The server closes the connection unread, so the peer sees end of stream or a reset.
        assertNull(runCatching { rawRequest(JsonBuilder.build("sdcard_exec", "echo hi").toString()) }.getOrNull())
    }
}
