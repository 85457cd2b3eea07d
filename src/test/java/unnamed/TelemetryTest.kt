package unnamed

import android.os.Build
import android.os.SystemClock
import com.apm.insight.ExitType
import com.apm.insight.MonitorCrash
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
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

    /** What SwitchFactory kind 3 does: AppLog set up and started, the switch on, the crash monitor started. */
    @Before
    fun setUpTelemetry() {
        val app = AppContextHolder.context as android.app.Application
        AppLog.init(app, InitConfig("1002", "default"))
        AppLog.addDataObserver(TelemetryManager)
        AppLog.setUserUniqueID("account-1")
        TelemetryManager.initialized = true
        TelemetryManager.monitorCrash = MonitorCrash.init(
            app,
            MonitorCrash.Config.app("app").token("token").channel("default")
                .dynamicParams(CrashParamsProvider()).exitType(ExitType.ALL).autoStart(false).build()
        )
        AppLog.start()
        TelemetryManager.monitorCrash!!.start()
        AppLog.events.clear()
    }

    @After
    fun restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
    }

    private fun lastEvent(): AppLog.Event = AppLog.events.last()

    @Test
    fun gatewayLaunchEndReachesAppLogAsTechEventWithDefaults() {
        GatewayAnalytics.pendingStarts["openclaw_gateway_launch_start"] = SystemClock.elapsedRealtime()
        GatewayAnalytics.trackEnd("openclaw_gateway_launch_end", "openclaw_gateway_launch_start", null, true)

        val event = lastEvent()
        assertEquals("tech_openclaw_gateway_launch_end", event.name)
        val params = event.params!!
        assertEquals("Android", params.getString("platform"))
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, params.getString("model"))
        assertEquals("1.0.0", params.getString("version"))
        assertTrue(params.getLong("duration_ms") >= 0)
        assertTrue(params.getBoolean("success"))
        assertFalse(params.has("error_msg"))

        // The start was used up, so a second end reports -1 and carries its error.
        GatewayAnalytics.trackEnd("openclaw_gateway_launch_end", "openclaw_gateway_launch_start", "exit 1", false)
        assertEquals(-1L, lastEvent().params!!.getLong("duration_ms"))
        assertEquals("exit 1", lastEvent().params!!.getString("error_msg"))
    }

    @Test
    fun plainEventsKeepTheirNameAndCallerKeysWinOverDefaults() {
        AnalyticsTracker.trackEvent("msh_android_claw_agreement_click", mapOf("version" to "custom"))
        assertEquals("msh_android_claw_agreement_click", lastEvent().name)
        assertEquals("custom", lastEvent().params!!.getString("version"))
        assertEquals("Android", lastEvent().params!!.getString("platform"))
    }

    @Test
    fun nothingIsSentWhileTheSwitchIsOff() {
        TelemetryManager.initialized = false
        AnalyticsTracker2.trackPermissionClick("network", "onboarding")
        GatewayAnalytics.logStatusChanged("RUNNING", "STOPPED", null)
        DoctorTelemetry.markStart("doctor_cli_fix_start")
        assertTrue(AppLog.events.isEmpty())
    }

    @Test
    fun doctorEventsCarryTheirParams() {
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
        val monitor = TelemetryManager.monitorCrash!!
        val job = AppContextHolder.scope.launch { throw IllegalStateException("background boom") }
        kotlinx.coroutines.runBlocking { job.join() }
        val deadline = System.currentTimeMillis() + 5000
        while (monitor.crashes.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)

        val crash = monitor.crashes.single()
        assertEquals("background boom", crash.throwable.message)
        assertEquals("account-1", crash.params["user_id"])
        assertEquals(AppLog.did, crash.params["did"])
    }
}
