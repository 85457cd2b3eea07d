package unnamed

import ai.openclaw.OpenClawCli
import android.app.Activity
import com.garnolio.kimiclaw.KimiClawService
import com.termux.app.BootstrapChecker
import com.termux.app.ProotDistro
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GatewayManagerTest {
    @Before
    fun installRuntime() {
        BootstrapChecker.ensureBootstrap(Robolectric.buildActivity(Activity::class.java).get(), {}, null)
        // A prefix left by an earlier run keeps the installer from running: the stand-ins are put in place here.
        ProotDistro.install(File("/data/data/com.garnolio.kimiclaw/files/usr/bin"))
        OpenClawCli.install()
        ClawConfigStore.rootDir.deleteRecursively()
    }

    @After
    fun stopGateway() {
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
    }

    private fun awaitStatus(status: GatewayStatus) {
        val deadline = System.currentTimeMillis() + 40_000L
        while (GatewayManager.status.value.gatewayStatus != status && System.currentTimeMillis() < deadline) Thread.sleep(200)
        assertEquals(status, GatewayManager.status.value.gatewayStatus)
    }

    @Test
    fun channelAndKeyStartTheGatewayWhichIsRestartedAfterThreeStoppedPollsAndStopsWithItsLastChannel() {
        val service = Robolectric.buildService(KimiClawService::class.java).create().get()
        GatewayManager.bind(service)
        // Dispatched events reach the handler once the channel job collects them.
        while (GatewayManager._restartRequests.subscriptionCount.value == 0) Thread.sleep(20)
        GatewayManager.dispatch(ApiKeyUpdated("sk-test"))
        GatewayManager.dispatch(ChannelSaved(KimiClaw("bridge-token", "bot-1"), true))
        awaitStatus(GatewayStatus.RUNNING)
        assertEquals("sk-test", GatewayManager.status.value.apiKey)
        val bridge = JSONObject(ClawConfigStore.configFile.readText()).getJSONObject("plugins")
            .getJSONObject("entries").getJSONObject("kimi-claw").getJSONObject("config").getJSONObject("bridge")
        assertEquals("bridge-token", bridge.getString("token"))

        val pidFile = File(ClawConfigStore.rootDir, "gateway.pid")
        val firstPid = pidFile.readText().trim()
        ProcessRunner.runHostCommand(5_000L, "kill $firstPid")
        awaitStatus(GatewayStatus.STOPPED)
        awaitStatus(GatewayStatus.RUNNING)
        assertTrue(pidFile.readText().trim() != firstPid)

        GatewayManager.dispatch(ChannelDeleted("kimi-claw"))
        awaitStatus(GatewayStatus.STOPPED)
        assertTrue(GatewayManager.status.value.channels.isEmpty())
    }
}
