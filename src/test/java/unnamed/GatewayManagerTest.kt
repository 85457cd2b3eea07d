package unnamed

import com.garnolio.kimiclaw.AppStart
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GatewayManagerTest {
    private lateinit var start: AppStart

    @Before
    fun startApp() {
        // An earlier run's gateway, config, key and sign-in are not this start's.
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
        ClawConfigStore.rootDir.deleteRecursively()
        AccountManager.authStateFlow.value = null
        start = AppStart(firstRun = false)
        // An earlier start's event handlers end with their service; only this start's take events.
        assertTrue(start.await(60) { GatewayManager._restartRequests.subscriptionCount.value == 1 && GatewayManager._events.subscriptionCount.value == 1 })
    }

    @After
    fun stopGateway() {
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
        start.close()
    }

    private fun awaitStatus(status: GatewayStatus) {
        start.await(40) { start.activity.mainViewModel.gatewayState.value.gatewayStatus == status }
        assertEquals(status, GatewayManager.status.value.gatewayStatus)
    }

    private fun pid(pidFile: File) = if (pidFile.exists()) pidFile.readText().trim() else ""

    private fun awaitPidChange(pidFile: File, from: String) =
        assertTrue(start.await(40) { pid(pidFile).let { it != from && it.isNotEmpty() } })

    @Test
    fun savesStartTheGatewayOnTheDashboardWhichIsRestartedAfterStopsAndOnANewKeyAndStopsWithItsLastChannel() {
        // The app starts on the dashboard with its gateway line; the status it shows is the view model's.
        assertTrue(start.texts().any { it.startsWith("Gateway: ") })
        awaitStatus(GatewayStatus.STOPPED)
        // The channel sheet's save and the API key, as the screen hands them to the view model.
        val model = start.activity.mainViewModel
        model.dispatch(ApiKeyUpdated("sk-first"))
        model.dispatch(ChannelSaved(TelegramConfig("123:tg-token", "42"), true))
        awaitStatus(GatewayStatus.RUNNING)
        assertTrue(start.await { "Gateway: RUNNING" in start.texts() && "telegram" in start.texts() })
        assertEquals(listOf(ChannelType.TELEGRAM), GatewayManager.status.value.channels.map { (it as ChannelStatus).type })
        val telegram = JSONObject(ClawConfigStore.configFile.readText()).getJSONObject("channels").getJSONObject("telegram")
        assertEquals("123:tg-token", telegram.getString("botToken"))

        // Both saves launch the gateway: the process to stop is the one the last launch left, the
        // same over two polls.
        val pidFile = File(ClawConfigStore.rootDir, "gateway.pid")
        var firstPid = ""
        assertTrue(start.await(40) { (GatewayManager.restartJob?.isActive != true && pid(pidFile) == firstPid && firstPid.isNotEmpty())
            .also { if (!it) { firstPid = pid(pidFile); Thread.sleep(6000) } } })
        ProcessRunner.runHostCommand(5_000L, "kill $firstPid")
        awaitStatus(GatewayStatus.STOPPED)
        awaitStatus(GatewayStatus.RUNNING)

        val beforeKey = pid(pidFile)
        model.dispatch(ApiKeyUpdated("sk-new"))
        awaitPidChange(pidFile, beforeKey)
        awaitStatus(GatewayStatus.RUNNING)
        assertEquals("sk-new", ClawConfigStore.loadApiKey())
        assertEquals("sk-new", GatewayManager.status.value.apiKey)

        model.dispatch(ChannelDeleted("telegram"))
        awaitStatus(GatewayStatus.STOPPED)
        assertTrue(GatewayManager.status.value.channels.isEmpty())
    }

    @Test
    fun aChannelSaveThatFailsShowsItsToastAndRestartsNothing() {
        ClawConfigStore.configFile.writeText("{ not json")
        start.activity.mainViewModel.dispatch(ChannelSaved(TelegramConfig("123:tg-token", "42"), true))
        assertTrue(start.await(10) { ShadowToast.showedToast("Failed to add the channel") })
        assertEquals("{ not json", ClawConfigStore.configFile.readText())
    }
}
