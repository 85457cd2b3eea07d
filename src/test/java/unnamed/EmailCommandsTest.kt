package unnamed

import com.garnolio.kimiclaw.AppStart
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import com.icegreen.greenmail.util.ServerSetupTest
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From the app's start, email_cmd requests on the socket the service serves, against GreenMail's IMAP and SMTP servers on loopback ports, through a CUSTOM account. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLocalServerSocket::class, ShadowLocalSocket::class])
class EmailCommandsTest {
    private lateinit var greenMail: GreenMail
    private val me = "me@localhost"
    private val id = "CUSTOM:$me"
    private val rootfs = File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian")

    private lateinit var start: AppStart
    private lateinit var ipc: IpcClient

    /** The app started as on the phone (its service serves the socket), and the mail server beside it. */
    @Before
    fun startServer() {
        start = AppStart(firstRun = false)
        ipc = IpcClient(start)
        greenMail = GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_IMAP))
        greenMail.start()
        greenMail.setUser(me, me, "secret123")
    }

    @After
    fun stopServer() {
        synchronized(ImapStoreCache) {
            ImapStoreCache.storeCache.values.forEach { ImapStoreCache.closeStore(it.store) }
            ImapStoreCache.storeCache.clear()
        }
        greenMail.stop()
        ipc.close()
    }

    private fun cmd(name: String, vararg kv: Any?): JSONObject =
        ipc.request("email_cmd", name, "account_id", id, *kv)

    private fun addAccount(password: String = "secret123", smtp: Boolean = true): JSONObject = cmd(
        "add_account", "email", me, "password", password, "imap_host", "127.0.0.1", "imap_port", greenMail.imap.port, "ssl", false,
        "smtp_host", if (smtp) "127.0.0.1" else "", "smtp_port", greenMail.smtp.port,
    )

    private fun send(subject: String, body: String, vararg kv: Any?): JSONObject =
        cmd("send_email", "to", JSONArray(listOf(me)), "subject", subject, "body_text", body, *kv)

    private fun list(folder: String = "INBOX") = cmd("list_emails", "folder", folder)

    private fun uidOf(subject: String, folder: String = "INBOX"): Long {
        val emails = list(folder).getJSONArray("emails")
        return (0 until emails.length()).map { emails.getJSONObject(it) }.first { it.getString("subject") == subject }.getLong("uid")
    }

    private fun sendTwo() {
        File(rootfs, "tmp").mkdirs()
        File(rootfs, "tmp/report.txt").writeText("quarterly numbers")
        assertEquals("success", send("Lunch", "See you at noon").getString("status"))
        assertEquals("success", send("Report", "Attached", "attachments", JSONArray(listOf("/tmp/report.txt"))).getString("status"))
        assertTrue(greenMail.waitForIncomingEmail(5000, 2))
    }

    private fun uids(vararg u: Long) = JSONArray(u.toList())

    @Test
    fun accountIsAddedListedTestedAndRemoved() {
        val added = addAccount()
        assertEquals("success", added.getString("status"))
        assertEquals(id, added.getString("account_id"))

        val account = cmd("list_accounts").getJSONArray("accounts").getJSONObject(0)
        assertEquals("CUSTOM", account.getString("provider"))
        assertEquals("127.0.0.1", account.getString("imap_host"))
        assertEquals("se****3", account.getString("password"))

        assertTrue(cmd("test_connection").getBoolean("connected"))

        assertEquals("success", cmd("remove_account").getString("status"))
        assertEquals(0, cmd("list_accounts").getInt("count"))
        assertNull(KvStore.defaultKV.decodeString("account_ids", null))
        assertEquals("Account not found: $id", cmd("remove_account").getString("message"))
    }

    @Test
    fun wrongPasswordGivesAuthenticationMessageAndStoresNothing() {
        val r = addAccount(password = "wrong")
        assertEquals("error", r.getString("status"))
        assertEquals("认证失败：用户名或密码（授权码）错误。", r.getString("message"))
        assertEquals(0, cmd("list_accounts").getInt("count"))
    }

    @Test
    fun sentMailIsListedSearchedReadAndItsAttachmentDownloaded() {
        addAccount()
        sendTwo()

        val listed = list()
        assertEquals(2, listed.getInt("total"))
        val newest = listed.getJSONArray("emails").getJSONObject(0)
        assertEquals("Report", newest.getString("subject"))
        assertTrue(newest.getBoolean("has_attachments"))
        assertFalse(listed.getJSONArray("emails").getJSONObject(1).getBoolean("has_attachments"))

        val found = cmd("search_emails", "query", "noon")
        assertEquals(1, found.getInt("total"))
        assertEquals("Lunch", found.getJSONArray("emails").getJSONObject(0).getString("subject"))
        assertEquals(0, cmd("search_emails", "query", "noon", "search_in", "subject").getInt("total"))

        val uid = newest.getLong("uid")
        val detail = cmd("get_email", "uid", uid)
        assertEquals("Attached", detail.getString("body_text").trim())
        assertEquals(me, detail.getJSONArray("to").getString(0))
        assertEquals("report.txt", detail.getJSONArray("attachments").getJSONObject(0).getString("filename"))

        val path = cmd("download_attachment", "uid", uid).getString("file_path")
        assertEquals("/tmp/email_attachments/${uid}_report.txt", path)
        assertEquals("quarterly numbers", File(rootfs, path).readText())
    }

    @Test
    fun flagsAndReadStateAreSetAndCleared() {
        addAccount()
        sendTwo()
        val uid = uidOf("Lunch")
        val stored = { greenMail.managers.imapHostManager.getInbox(greenMail.userManager.getUser(me)).getMessage(uid) }

        assertEquals(1, cmd("flag", "uids", uids(uid)).getInt("affected_count"))
        assertTrue(stored().isSet(jakarta.mail.Flags.Flag.FLAGGED))
        assertEquals(1, cmd("unflag", "uids", uids(uid)).getInt("affected_count"))
        assertFalse(stored().isSet(jakarta.mail.Flags.Flag.FLAGGED))

        val isRead = { list().getJSONArray("emails").getJSONObject(1).getBoolean("is_read") }
        assertFalse(isRead())
        assertEquals(1, cmd("mark_read", "uids", uids(uid, 9999)).getInt("affected_count"))
        assertTrue(isRead())
        cmd("mark_unread", "uids", uids(uid))
        assertFalse(isRead())
    }

    @Test
    fun foldersAreCreatedAndListedAndMailMovedAndDeleted() {
        addAccount()
        sendTwo()
        assertEquals("success", cmd("create_folder", "folder_name", "Archive").getString("status"))
        val folders = cmd("list_folders").getJSONArray("folders")
        val names = (0 until folders.length()).map { folders.getJSONObject(it).getString("full_name") }
        assertTrue(names.containsAll(listOf("INBOX", "Archive")))

        val moved = cmd("move_email", "target_folder", "Archive", "uids", uids(uidOf("Lunch")))
        assertEquals(1, moved.getInt("affected_count"))
        assertEquals(listOf("Report"), (0 until list().getInt("count")).map { list().getJSONArray("emails").getJSONObject(it).getString("subject") })
        assertEquals("Lunch", list("Archive").getJSONArray("emails").getJSONObject(0).getString("subject"))

        assertEquals(1, cmd("delete_email", "uids", uids(uidOf("Report"))).getInt("affected_count"))
        assertEquals(0, list().getInt("total"))
    }

    @Test
    fun draftReplyIsSavedToDraftsWithThreadHeaders() {
        addAccount()
        sendTwo()
        val r = cmd(
            "draft_reply", "to", JSONArray(listOf(me)), "subject", "Re: Lunch", "body_text", "Yes",
            "in_reply_to_uid", uidOf("Lunch"), "in_reply_to_folder", "INBOX",
        )
        assertEquals("Draft saved to Drafts folder", r.getString("message"))
        assertEquals("Re: Lunch", list("Drafts").getJSONArray("emails").getJSONObject(0).getString("subject"))

        val user = greenMail.userManager.getUser(me)
        val original = greenMail.managers.imapHostManager.getInbox(user).messages.first { it.mimeMessage.subject == "Lunch" }
        val draft = greenMail.managers.imapHostManager.getFolder(user, "Drafts").messages.single()
        assertEquals(original.mimeMessage.messageID, draft.mimeMessage.getHeader("In-Reply-To")[0])
        assertTrue(draft.isSet(jakarta.mail.Flags.Flag.DRAFT))
    }

    @Test
    fun requestsWithoutTheirFieldsOrAccountAreRejected() {
        fun message(r: JSONObject) = r.getString("message")
        assertEquals("Missing 'email_cmd' field", message(ipc.request("email_cmd", "")))
        assertEquals("Unknown email command: nope", message(cmd("nope")))
        assertEquals("Missing required fields: email, password", message(cmd("add_account", "email", me)))
        assertTrue(message(cmd("add_account", "email", me, "password", "x", "provider", "yahoo")).startsWith("Unknown provider: yahoo. Supported: QQ, "))
        assertEquals("Missing required field: account_id", message(ipc.request("email_cmd", "list_emails")))
        assertEquals("Account not found: $id. Use 'list_accounts' to see available accounts.", message(cmd("get_email", "uid", 1)))

        addAccount(smtp = false)
        assertEquals("SMTP not configured for this account. Re-add with SMTP settings.", message(send("Hi", "there")))
        assertEquals("Missing required field: to (array of email addresses)", message(cmd("draft_reply", "to", JSONArray(listOf(" ")))))
        assertEquals("Missing required field: uid", message(cmd("get_email")))
        assertEquals("Missing required field: query", message(cmd("search_emails")))
        assertEquals("Missing required field: folder_name", message(cmd("create_folder")))
        assertEquals("Missing required field: target_folder", message(cmd("move_email", "uids", uids(1))))
        assertEquals("Missing or invalid 'uids' field", message(cmd("delete_email", "uids", JSONArray())))
        assertEquals("Email not found: uid=9999 in INBOX", message(cmd("get_email", "uid", 9999)))
    }
}
