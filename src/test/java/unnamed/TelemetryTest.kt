package unnamed

import android.os.Build
import android.os.SystemClock
import com.bytedance.applog.AppLog
import com.garnolio.kimiclaw.AppStart
import com.garnolio.kimiclaw.model.AuthAccount
import com.garnolio.kimiclaw.model.ClawAuthData
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TelemetryTest {
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

    private lateinit var start: AppStart

    /**
     * The app started as on the phone by a user who has not agreed yet, so the start asks for the
     * agreement; [agree] answers it, which sets up AppLog and the crash monitor (SwitchFactory's kind 3).
     */
    @Before
    fun startApp() {
        // An empty config, not the channels an earlier test saved.
        ClawConfigStore.configFile.delete()
        AppLog.events.clear()
        start = AppStart(firstRun = false, agreed = false)
        AccountManager.authStateFlow.value = ClawAuthData(AuthAccount(id = "account-1"))
    }

    private fun agree() {
        start.click("Agree")
        assertTrue(start.await { TelemetryManager.initialized })
        AppLog.events.clear()
    }

    @After
    fun stop() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
        start.service.onDestroy()
        start.close()
        AccountManager.authStateFlow.value = null
        // The process ends with the start: telemetry is off until it is set up again.
        TelemetryManager.initialized = false
    }

    private fun lastEvent(): AppLog.Event = AppLog.events.last()

    /** Waits for the [n]th event named [name] (counting from the test's start). */
    private fun awaitEvent(name: String, n: Int = 1, where: (JSONObject) -> Boolean = { true }): JSONObject {
        val deadline = System.currentTimeMillis() + 60_000L
        while (System.currentTimeMillis() < deadline) {
            AppLog.events.filter { it.name == name && where(it.params!!) }.getOrNull(n - 1)?.let { return it.params!! }
            Thread.sleep(100)
        }
        throw AssertionError("no event $name #$n in ${AppLog.events.map { it.name }}")
    }

    private fun dispatch(event: ConfigEvent) {
        // Dispatched events reach the handler once the service's channel job collects them.
        while (GatewayManager._restartRequests.subscriptionCount.value == 0) Thread.sleep(20)
        start.activity.mainViewModel.dispatch(event)
    }

    /**
     * Dispatches the key and waits for its save. Each dispatch emits from its own coroutine, so a
     * second event is dispatched only once the first is being handled, keeping their order.
     */
    private fun dispatchKey(key: String) {
        dispatch(ApiKeyUpdated(key))
        assertTrue(start.await(60) { ClawConfigStore.loadApiKey() == key })
    }

    @Test
    fun acceptingTheAgreementTurnsTelemetryOnAndTheGatewaysLaunchesReachAppLog() {
        assertTrue(start.texts().contains("Agree"))
        agree()
        assertTrue(AppLog.isStarted)
        assertTrue(KvStore.defaultKV.decodeBool(PrivacyConsent.KEY_AGREED, false))
        dispatchKey("sk-test")
        dispatch(ChannelSaved(KimiClaw("bridge-token", "bot-1"), true))
        assertEquals("channel_added:kimi-claw", awaitEvent("tech_openclaw_gateway_launch_start").getString("reason"))
        val params = awaitEvent("tech_openclaw_gateway_launch_end")
        assertEquals("Android", params.getString("platform"))
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, params.getString("model"))
        assertEquals("1.0.2", params.getString("version"))
        assertTrue(params.getLong("duration_ms") >= 0)
        assertTrue(params.toString(), params.getBoolean("success"))
        assertFalse(params.has("error_msg"))
        assertEquals("RUNNING", awaitEvent("tech_openclaw_gateway_status_changed") { it.optString("to") == "RUNNING" }.getString("to"))

        // The user's restart: a second launch with its own start and end.
        dispatch(UserClickRestart())
        assertEquals("user_click", awaitEvent("tech_openclaw_gateway_launch_start", 2).getString("reason"))
        val restarted = awaitEvent("tech_openclaw_gateway_launch_end", 2)
        assertTrue(restarted.getBoolean("success"))
        assertTrue(restarted.getLong("duration_ms") >= 0)
    }

    @Test
    fun aDeclinedStartRecordsNothing() {
        start.click("Decline")
        assertFalse(start.texts().contains("Agree"))
        dispatchKey("sk-test")
        dispatch(ChannelSaved(KimiClaw("bridge-token", "bot-1"), true))
        assertTrue(start.await(60) { GatewayManager.status.value.gatewayStatus == GatewayStatus.RUNNING })
        assertFalse(TelemetryManager.initialized)
        assertFalse(KvStore.defaultKV.decodeBool(PrivacyConsent.KEY_AGREED, true))
        assertEquals(emptyList<String>(), AppLog.events.map { it.name })
    }

    @Test
    fun aLaunchEndWithoutItsStartReportsMinusOneAndItsError() {
        agree()
        GatewayAnalytics.pendingStarts["openclaw_gateway_launch_start"] = SystemClock.elapsedRealtime()
        GatewayAnalytics.trackEnd("openclaw_gateway_launch_end", "openclaw_gateway_launch_start", null, true)

        // The start was used up, so a second end reports -1 and carries its error.
        GatewayAnalytics.trackEnd("openclaw_gateway_launch_end", "openclaw_gateway_launch_start", "exit 1", false)
        assertEquals(-1L, lastEvent().params!!.getLong("duration_ms"))
        assertEquals("exit 1", lastEvent().params!!.getString("error_msg"))
    }

    @Test
    fun plainEventsKeepTheirNameAndCallerKeysWinOverDefaults() {
        agree()
        AnalyticsTracker.trackEvent("msh_android_claw_agreement_click", mapOf("version" to "custom"))
        assertEquals("msh_android_claw_agreement_click", lastEvent().name)
        assertEquals("custom", lastEvent().params!!.getString("version"))
        assertEquals("Android", lastEvent().params!!.getString("platform"))
    }

    @Test
    fun nothingIsSentWhileTheSwitchIsOff() {
        agree()
        // Events are handled in order: once the second key is saved, the first key's event has been
        // handled, all while the switch is off, and sent nothing.
        TelemetryManager.initialized = false
        dispatchKey("sk-off")
        dispatchKey("sk-off-2")
        assertTrue(AppLog.events.none { it.name == "tech_openclaw_apikey_updated" })

        val sent = AppLog.events.size
        AnalyticsTracker2.trackPermissionClick("network", "onboarding")
        DoctorTelemetry.markStart("doctor_cli_fix_start")
        assertEquals(sent, AppLog.events.size)
    }

    @Test
    fun doctorEventsCarryTheirParams() {
        agree()
        DoctorTelemetry.reportOpenClawFixStart(true)
        assertEquals("tech_doctor_openclaw_fix_start", lastEvent().name)
        assertTrue(lastEvent().params!!.getBoolean("force"))

        DoctorTelemetry.reportOpenClawFixEnd(3, false)
        val end: JSONObject = lastEvent().params!!
        assertEquals("tech_doctor_openclaw_fix_end", lastEvent().name)
        assertTrue(end.getLong("duration_ms") >= 0)
        assertEquals(3, end.getInt("exit_code"))
        assertFalse(end.getBoolean("success"))
    }

    @Test
    fun crashInABackgroundTaskReachesTheCrashMonitor() {
        agree()
        val monitor = TelemetryManager.monitorCrash!!
        val job = start.service.scope.launch { throw IllegalStateException("background boom") }
        kotlinx.coroutines.runBlocking { job.join() }
        val deadline = System.currentTimeMillis() + 5000
        while (monitor.crashes.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)

        val crash = monitor.crashes.single()
        assertEquals("background boom", crash.throwable.message)
        assertEquals("account-1", crash.params["user_id"])
        assertEquals(AppLog.did, crash.params["did"])
    }
}
