package com.garnolio.kimiclaw

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.garnolio.kimiclaw.model.AuthAccount
import com.garnolio.kimiclaw.model.AuthApiKey
import com.garnolio.kimiclaw.model.AuthBot
import com.garnolio.kimiclaw.model.ClawAuthData
import com.termux.app.TermuxActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import unnamed.AccountManager
import unnamed.ClawConfigStore
import unnamed.FeishuConfig
import unnamed.KimiClaw
import unnamed.KvStore
import unnamed.ProcessRunner

/** The main flow's screens from the app's start; each screen is saved under target/screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ScreensTest {
    private val notifications get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))

    /** Whether the checklist card titled [title] shows its granted mark rather than its [button]. */
    private fun AppStart.granted(title: String, button: String = "Allow") = texts().let { it.getOrNull(it.indexOf(title) + 2) != button }

    @Test
    fun firstRunWalksTheWizardFromTheChecklistToTheInstallStep() {
        notifications.setNotificationsEnabled(false)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_000_000, 2_000_000, 2_000_000)
        val start = AppStart()
        assertFalse(start.granted("Notifications"))
        assertTrue(start.granted("Free space", "Free up"))
        start.screenshot("setup-permissions")

        // The notification card's request goes out through the activity; the user allows it there.
        start.click("Allow")
        val request = shadowOf(start.activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, request.intent.action)
        notifications.setNotificationsEnabled(true)
        shadowOf(start.activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertTrue(start.granted("Notifications"))

        // Signed in (the Kimi login's job), Get started leads to the API key, then to the install.
        AccountManager.saveAuthData(ClawAuthData(AuthAccount("u1", "Ann", "", "access", "refresh"), AuthApiKey("sk-login"), AuthBot("bot1", "tok1")))
        // Get started goes on once the wizard has seen the sign-in (before, it asks the Kimi app to sign in).
        assertTrue(start.await(10) { start.click("Get started"); "Kimi API key" in start.texts() })
        start.enterText("sk-typed")
        start.click("Save")
        assertEquals("sk-typed", ClawConfigStore.loadApiKey())
        start.screenshot("setup-api-key")
        start.click("Next")
        assertTrue(start.texts().contains("Install OpenClaw"))
        start.screenshot("setup-install")
        start.close()
    }

    @Test
    fun aDeniedPermissionStaysFlaggedOnTheChecklist() {
        val start = AppStart()
        // The storage card asks for a backup folder; the user backs out of the picker.
        start.click("Allow")
        val request = shadowOf(start.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.action)
        shadowOf(start.activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertFalse(start.granted("Storage access"))
        start.close()
    }

    @Test
    fun dashboardIsTheMainScreenWithTheGatewayStartedForItsChannels() {
        ClawConfigStore.initialize(true)
        ClawConfigStore.saveChannel(KimiClaw("bridge-token", "bot1"))
        ClawConfigStore.saveChannel(FeishuConfig("cli_a", "secret"))
        val start = AppStart(firstRun = false)
        start.click("Continue")
        assertTrue(start.await("feishu") && start.texts().containsAll(listOf("kimi-claw", "Debug")))
        // With channels and a network, the main screen starts the stopped gateway.
        assertTrue(start.await("Gateway: RUNNING", 40))
        start.screenshot("dashboard")
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
        start.close()
    }

    @Test
    fun dashboardChecklistCardAsksThroughTheActivityAndGoesOnceGranted() {
        notifications.setNotificationsEnabled(false)
        val start = AppStart(firstRun = false)
        start.click("Continue")
        while (shadowOf(start.activity).nextStartedActivityForResult != null) Unit
        assertTrue(start.texts().contains("Notifications"))
        start.click("Allow", start.texts().filter { it == "Allow" || it == "Notifications" }.indexOf("Notifications"))
        val request = shadowOf(start.activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, request.intent.action)
        notifications.setNotificationsEnabled(true)
        shadowOf(start.activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertFalse(start.texts().contains("Notifications"))
        start.close()
    }

    @Test
    fun apiKeyDialogFromTheDebugMenuSavesATypedKeyAndRefusesABlankOne() {
        val start = AppStart(firstRun = false)
        start.click("Continue")
        start.click("Debug")
        start.click("Set API key manually")
        start.enterText("   ")
        assertFalse(start.enabled("Save"))
        start.enterText("sk-dialog")
        start.screenshot("api-key-dialog")
        start.click("Save")
        assertTrue(start.await(10) { ClawConfigStore.loadApiKey() == "sk-dialog" })
        assertFalse(start.texts().contains("Set API key manually"))
        start.close()
    }

    @Test
    fun settingsRowsFromTheDashboard() {
        val start = AppStart(firstRun = false)
        start.click("Continue")
        start.click("Settings")
        assertTrue(start.texts().containsAll(listOf("Backup and restore", "Accessibility service", "Off", "Version upgrade", "Help")))
        start.screenshot("settings")
        // The backup folder: restoring without one asks for it, and the system's folder picker gives it.
        start.click("Backup and restore")
        start.click("Restore from a backup")
        start.click("Allow")
        val request = shadowOf(start.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.action)
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ABackup")
        shadowOf(start.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(tree))
        assertEquals(tree.toString(), KvStore.defaultKV.decodeString("backup_tree_uri", null))
        start.idle()
        assertEquals("Backup folder access granted", ShadowToast.getTextOfLatestToast())
        // Help: the bundled help page.
        start.click("Help")
        assertTrue(start.texts().contains(File("src/main/assets/help.md").readText()))
        start.click("Back")
        // Privacy: the policy's web page.
        start.click("Privacy Policy")
        val page = generateSequence(listOf<View>(start.activity.window.decorView)) { views ->
            views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<WebView>().single()
        assertEquals("https://www.vendor.example/legal/privacy", shadowOf(page).lastLoadedUrl)
        start.close()
    }

    @Test
    fun settingsAccessibilityAndAutostartRowsOpenTheirDialogs() {
        val start = AppStart(firstRun = false)
        start.click("Continue")
        start.click("Settings")
        start.click("Accessibility service")
        assertTrue(start.await("Lets the agent operate apps on the phone"))
        start.click("Allow")
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(start.app).nextStartedActivity.action)
        start.click("Autostart permission")
        assertTrue(start.await("Keeps the gateway running in the background"))
        start.click("Cancel")
        assertTrue(start.await(5) { "Keeps the gateway running in the background" !in start.texts() })
        start.close()
    }

    @Test
    fun debugMenuOpensTheTerminalAndTheFiles() {
        val start = AppStart(firstRun = false)
        File(ClawConfigStore.rootDir, "hello.txt").writeText("hello")
        File(ClawConfigStore.rootDir, "workspace").mkdirs()
        File(ClawConfigStore.rootDir, "workspace/notes.md").writeText("# notes")
        start.click("Debug")
        start.click("Open terminal")
        assertEquals(TermuxActivity::class.java.name, shadowOf(start.activity).nextStartedActivity.component!!.className)
        start.click("Debug")
        start.click("Open files")
        val files = shadowOf(start.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, files.action)
        // The root the file manager opens is served: its folder's children are listed, and a file reads back.
        val authority = files.data!!.authority!!
        val resolver = start.app.contentResolver
        fun ids(uri: Uri, key: String) = resolver.query(uri, arrayOf(key, DocumentsContract.Document.COLUMN_DOCUMENT_ID), null as Bundle?, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toMap() }
        val rootDocument = ids(DocumentsContract.buildRootsUri(authority), DocumentsContract.Root.COLUMN_ROOT_ID)
            .getValue(DocumentsContract.getRootId(files.data!!))
        val children = ids(DocumentsContract.buildChildDocumentsUri(authority, rootDocument), DocumentsContract.Document.COLUMN_DISPLAY_NAME)
        assertTrue(children.keys.containsAll(listOf("hello.txt", "workspace")))
        val notes = ids(DocumentsContract.buildChildDocumentsUri(authority, children.getValue("workspace")), DocumentsContract.Document.COLUMN_DISPLAY_NAME)
        assertEquals("# notes", resolver.openInputStream(DocumentsContract.buildDocumentUri(authority, notes.getValue("notes.md")))!!.use { it.readBytes().decodeToString() })
        start.close()
    }
}
