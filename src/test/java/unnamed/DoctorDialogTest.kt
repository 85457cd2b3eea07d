package unnamed

import android.app.Activity
import android.content.Intent
import android.provider.DocumentsContract
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import com.garnolio.kimiclaw.AppStart
import com.garnolio.kimiclaw.KimiClawService
import java.io.File
import java.nio.file.Files
import kimi.cli.KimiCli
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The main screen's doctor dialog: a confirmed request runs the repair and shows its result. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DoctorDialogTest {
    private val request: MutableState<Any?> = mutableStateOf(null)
    private val state: MutableState<Any?> = mutableStateOf(DoctorDialogState.Hidden)
    private val seen = mutableListOf<Any?>()
    private lateinit var start: AppStart

    @Before
    fun setUp() {
        start = AppStart(firstRun = false)
        KimiCli.install()
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
        ClawConfigStore.rootDir.deleteRecursively()
        File(ClawConfigStore.rootDir, "extensions/kimi-claw").mkdirs()
    }

    @After
    fun stopGateway() {
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
        start.close()
    }

    /** Confirms the dialog as its confirm button does, then waits for the result the runner shows. */
    private fun confirmAndAwaitResult(): DoctorDialogState.Result = runBlocking {
        val runner = CoroutineScope(Dispatchers.Default)
        runDoctorRequests(runner, request, state)
        delay(100)
        state.value = DoctorDialogState.Running(null)
        request.value = true
        Snapshot.sendApplyNotifications()
        val result = withTimeout(120_000L) {
            while (state.value !is DoctorDialogState.Result) {
                if (seen.lastOrNull() != state.value) seen.add(state.value)
                delay(5)
            }
            state.value as DoctorDialogState.Result
        }
        runner.cancel()
        result
    }

    @Test
    fun theDebugMenusDoctorRepairsTheConfigAndShowsTheResult() {
        ClawConfigStore.configFile.writeText("""{"gateway": {"mode": "local", "port": "eighteen"}}""")
        start.click("Debug")
        start.click("OpenClaw doctor")
        assertTrue(start.texts().contains("Repair OpenClaw?"))
        start.click("Start repair")
        assertTrue(start.await("Repair finished", 120))
        start.screenshot("doctor-result")
        assertEquals(18789, JSONObject(ClawConfigStore.configFile.readText()).getJSONObject("gateway").getInt("port"))
        start.click("Got it")
        assertFalse(start.texts().contains("Repair finished"))
    }

    /** Grants a backup folder and backs up a config holding [good]; the folder. */
    private fun backUp(good: String): File {
        val folder = Files.createTempDirectory("granted-backups").toFile()
        FolderDocumentsProvider.folder = folder
        Robolectric.buildContentProvider(FolderDocumentsProvider::class.java).create(FolderDocumentsProvider.AUTHORITY)
        val tree = DocumentsContract.buildTreeDocumentUri(FolderDocumentsProvider.AUTHORITY, "root")
        MainActivityCallback(start.activity, 5).onActivityResult(ActivityResultData(Intent().setData(tree), Activity.RESULT_OK))
        ClawConfigStore.configFile.writeText(good)
        MainActivityAction(start.activity, 4).invoke()
        start.await(30) { folder.list()!!.isNotEmpty() }
        Thread.sleep(500)
        return folder
    }

    @Test
    fun theDebugMenusTestBackupRestoresTheLatestBackup() {
        val good = """{"gateway": {"mode": "local", "port": 18789}}"""
        val folder = backUp(good)
        ClawConfigStore.configFile.writeText(good.replace("18789", "18790"))
        start.click("Debug")
        start.screenshot("debug-menu")
        start.click("Test backup restore")
        assertTrue(start.await(60) { ClawConfigStore.configFile.readText() == good })
        folder.deleteRecursively()
        KvStore.defaultKV.removeValueForKey("backup_tree_uri")
    }

    @Test
    fun whenNoStepHelpsTheLatestBackupIsRestoredAndTheResultSaysSo() {
        val good = """{"gateway": {"mode": "local", "port": 18789}, "plugins": {"load": {"paths": ["/root/.openclaw/extensions/kimi-claw"]}}}"""
        val folder = backUp(good)
        // The plugin the config loads is gone and the Kimi CLI has no key: only the backup helps.
        File(ClawConfigStore.rootDir, "extensions").deleteRecursively()
        ClawConfigStore.configFile.writeText(good.replace("18789", "18790"))

        val result = confirmAndAwaitResult()

        assertEquals(DoctorDialogState.Result(true, ""), result)
        assertTrue(seen.any { it is DoctorDialogState.Running && it.message?.startsWith("[4/4]") == true })
        assertEquals(good, ClawConfigStore.configFile.readText())
        assertTrue(File(ClawConfigStore.rootDir, "extensions/kimi-claw").isDirectory)
        folder.deleteRecursively()
        KvStore.defaultKV.removeValueForKey("backup_tree_uri")
    }

    @Test
    fun withNoServiceTheRequestEndsInAFailedResult() {
        KimiClawService.serviceRef = null
        ClawConfigStore.configFile.writeText("""{"gateway": {"mode": "local", "port": "eighteen"}}""")

        val result = confirmAndAwaitResult()

        assertEquals(DoctorDialogState.Result(false, ""), result)
        assertNull(request.value)
    }
}
