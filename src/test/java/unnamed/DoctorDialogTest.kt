package unnamed

import ai.openclaw.OpenClawCli
import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import com.garnolio.kimiclaw.KimiClawService
import com.termux.app.BootstrapChecker
import java.io.File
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The main screen's doctor dialog: a confirmed request runs the repair and shows its result. */
@RunWith(RobolectricTestRunner::class)
class DoctorDialogTest {
    private val request: MutableState<Any?> = mutableStateOf(null)
    private val state: MutableState<Any?> = mutableStateOf(DoctorDialogState.Hidden)
    private val seen = mutableListOf<Any?>()

    @Before
    fun setUp() {
        BootstrapChecker.ensureBootstrap(Robolectric.buildActivity(Activity::class.java).get(), {}, null)
        OpenClawCli.install()
        KimiCli.install()
        ClawConfigStore.rootDir.deleteRecursively()
        File(ClawConfigStore.rootDir, "extensions/kimi-claw").mkdirs()
    }

    @After
    fun stopGateway() {
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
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
    fun aConfirmedRequestRepairsTheConfigAndShowsProgressThenSuccess() {
        Robolectric.buildService(KimiClawService::class.java).create().get()
        ClawConfigStore.configFile.writeText("""{"gateway": {"mode": "local", "port": "eighteen"}}""")

        val result = confirmAndAwaitResult()

        assertTrue(result.success)
        assertTrue(seen.any { it is DoctorDialogState.Running && it.message != null })
        assertEquals(18789, JSONObject(ClawConfigStore.configFile.readText()).getJSONObject("gateway").getInt("port"))
        assertNull(request.value)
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
