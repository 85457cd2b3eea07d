package unnamed

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.content.Intent
import com.garnolio.kimiclaw.AppStart
import android.os.Looper
import android.provider.DocumentsContract
import com.garnolio.kimiclaw.openclaw.BackupCrypto
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {
    private val openclaw =
        File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw")
    private val config get() = File(openclaw, "openclaw.json")
    private lateinit var folder: File

    private lateinit var start: AppStart

    @Before
    fun setUp() {
        // An earlier run's gateway and sign-in are not this start's.
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
        AccountManager.authStateFlow.value = null
        start = AppStart(firstRun = false)
        folder = Files.createTempDirectory("granted-backups").toFile()
        FolderDocumentsProvider.folder = folder
        Robolectric.buildContentProvider(FolderDocumentsProvider::class.java).create(FolderDocumentsProvider.AUTHORITY)
        start.click("Settings")
        openclaw.deleteRecursively()
        writeFile("openclaw.json", """{"v":1,"channels":{"telegram":{"enabled":true}}}""")
        writeFile("agents/main/agent/auth-profiles.json", """{"profiles":{"kimi-coding:default":{"key":"sk-1"}}}""")
        writeFile("workspace/notes.md", "notes")
        writeFile("logs/gateway.log", "log")
        writeFile("node_modules/x/index.js", "js")
    }

    @After
    fun tearDown() {
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
        start.close()
        openclaw.deleteRecursively()
        folder.deleteRecursively()
    }

    private fun writeFile(path: String, text: String) =
        File(openclaw, path).apply { parentFile!!.mkdirs() }.writeText(text)

    /**
     * The settings page's backup folder: restoring without one asks for it, and the user picks it in
     * the system's folder picker.
     */
    private fun chooseFolder() {
        start.click("Backup and restore")
        start.click("Restore from a backup")
        start.click("Allow")
        val tree = DocumentsContract.buildTreeDocumentUri(FolderDocumentsProvider.AUTHORITY, "root")
        val pick = shadowOf(start.activity).nextStartedActivityForResult
        shadowOf(start.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(tree))
    }

    /** The settings page's backup, waited on until its file is in the folder. */
    private fun export() {
        val before = folder.list()!!.size
        start.click("Backup and restore")
        start.click("Back up now")
        start.await(30) { folder.list()!!.size != before }
        // Shows the outcome toast that exportBackup posted.
        Thread.sleep(300)
        start.idle()
        assertEquals(before + 1, folder.list()!!.size)
    }

    private fun restore(backup: BackupFile) = runBlocking { BackupManager.restoreBackup(backup.uri, "test") }

    @Test
    fun twoExportsAreListedAndTheOlderOneRestores() {
        // Without a folder, "Back up now" asks for the storage permission; once it is granted the
        // backup asks for a folder, which the user then picks.
        start.click("Backup and restore")
        start.click("Back up now")
        val request = shadowOf(start.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        shadowOf(start.activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        start.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        start.await(10) { ShadowToast.getTextOfLatestToast() == "Choose a backup folder first" }
        assertEquals("Choose a backup folder first", ShadowToast.getTextOfLatestToast())
        chooseFolder()
        export()
        config.writeText("""{"v":2,"channels":{"telegram":{"enabled":true}}}""")
        export()

        val backups = BackupManager.listBackups()
        assertTrue(backups.autoBackups.isEmpty())
        assertEquals(2, backups.manualBackups.size)
        for (backup in backups.manualBackups) {
            val head = File(folder, backup.name).readBytes().copyOf(2)
            assertFalse("plain gzip", head[0] == 0x1f.toByte() && head[1] == 0x8b.toByte())
        }
        val older = backups.manualBackups.last()
        assertTrue(runBlocking { BackupProfileChecker.check(older.uri) })

        // The gateway runs with the config's channel and key (three stopped polls start it).
        val pidFile = File(openclaw, "gateway.pid")
        start.await(60) { GatewayManager.status.value.gatewayStatus == GatewayStatus.RUNNING && pidFile.exists() }
        assertEquals(GatewayStatus.RUNNING, GatewayManager.status.value.gatewayStatus)
        val pid = pidFile.readText().trim()
        config.writeText("""{"v":3}""")
        // The settings page's restore takes the newest backup, once the user confirms it.
        start.click("Backup and restore")
        start.click("Restore from a backup")
        assertTrue(start.texts().contains("${backups.manualBackups.first().name} replaces the current OpenClaw config."))
        assertEquals("""{"v":3}""", config.readText())
        start.click("Restore")
        start.await(60) { pidFile.exists() && pidFile.readText().trim() != pid }
        assertEquals("""{"v":2,"channels":{"telegram":{"enabled":true}}}""", config.readText())
        // ConfigRestored, with a key and a channel, restarts the gateway.
        assertTrue(pidFile.readText().trim() != pid)
        val summary = restore(older).getOrThrow()
        assertEquals("""{"v":1,"channels":{"telegram":{"enabled":true}}}""", config.readText())
        // openclaw.json, auth-profiles.json and the workspace file, each counted once; logs and
        // node_modules are left out of the archive.
        assertEquals(RestoreSummary(totalFiles = 3, hasConfig = true, hasWorkspace = true), summary)
    }

    @Test
    fun changedPlainOrEscapingBackupsAreRefused() {
        chooseFolder()
        export()
        val good = File(folder, BackupManager.listBackups().manualBackups.single().name)

        val changed = good.readBytes().also { it[it.size / 2] = (it[it.size / 2] + 1).toByte() }
        File(folder, "changed.enc").writeBytes(changed)

        val work = Files.createTempDirectory("evil").toFile()
        File(work, "root/.openclaw").mkdirs()
        File(work, "root/.openclaw/openclaw.json").writeText("""{"v":"evil"}""")
        File(work, "escape.txt").writeText("x")
        val tar = File(work, "evil.tar.gz")
        val tarRun = ProcessBuilder("tar", "-czPf", tar.path, ".openclaw/", "../escape.txt")
            .directory(File(work, "root")).inheritIO().start().waitFor()
        assertEquals(0, tarRun)
        tar.copyTo(File(folder, "plain.enc"))
        assertTrue(BackupCrypto.encrypt(tar, File(folder, "escaping.enc")))
        work.deleteRecursively()

        config.writeText("""{"v":2}""")
        start.idle()
        val byName = BackupManager.listBackups().manualBackups.associateBy { it.name }
        assertEquals("Backup decryption failed", restore(byName.getValue("changed.enc")).exceptionOrNull()!!.message)
        assertEquals("Backup decryption failed", restore(byName.getValue("plain.enc")).exceptionOrNull()!!.message)
        assertTrue(restore(byName.getValue("escaping.enc")).exceptionOrNull() is SecurityException)
        assertEquals("""{"v":2}""", config.readText())
    }
}
