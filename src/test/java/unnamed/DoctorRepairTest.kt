package unnamed

import com.garnolio.kimiclaw.AppStart
import com.garnolio.kimiclaw.KimiClawService
import java.io.File
import kimi.cli.KimiCli
import kotlinx.coroutines.runBlocking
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
class DoctorRepairTest {
    private val configFile = ClawConfigStore.configFile
    private val snapshots = File(ClawConfigStore.rootDir, ".doctor-snapshots")
    private lateinit var service: KimiClawService
    private lateinit var start: AppStart

    private class Dialog(private val answer: Boolean) : RepairCallback {
        val messages = mutableListOf<String>()
        override fun notify(message: String) { messages.add(message) }
        override suspend fun confirm(): Boolean = answer
    }

    @Before
    fun setUp() {
        start = AppStart(firstRun = false)
        KimiCli.install()
        // The doctor runs with the gateway the app keeps: it is stopped for the broken config.
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
        ClawConfigStore.rootDir.deleteRecursively()
        File(ClawConfigStore.rootDir, "extensions/kimi-claw").mkdirs()
        File(ClawConfigStore.rootDir, "../.kimi").deleteRecursively()
        service = start.service
    }

    @After
    fun stopGateway() {
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
        start.close()
    }

    private fun gatewayRunning() = ProcessRunner.runShellCommand("openclaw gateway status", 10_000L).success

    @Test
    fun brokenConfigIsRepairedWithASnapshotAndTheGatewayStartsAfter() {
        // A comment and a trailing comma (not JSON) and a port that is no number.
        val broken = """{
            |  // edited by hand
            |  "gateway": {"mode": "local", "port": "eighteen", "auth": {"token": "0123456789abcdef"}},
            |  "agents": {"defaults": {"model": {"primary": "kimi-coding/k2p5"}, "workspace": "~/.openclaw/workspace"}},
            |}""".trimMargin()
        configFile.writeText(broken)
        val before = OpenClawJsonDoctor.diagnose()
        assertEquals(HealthStatus.DEGRADED, before.status)
        assertTrue(before.findings.map { it.id }.containsAll(listOf("lex.json5_residue", "skel.gateway.port.bad_type")))

        val dialog = Dialog(true)
        assertTrue(runBlocking { KimiClawRepair.manualFix(service, dialog) })

        // The CLI doctor leaves a config that doesn't parse alone, so the JSON doctor repaired it.
        assertTrue(dialog.messages.any { it.startsWith("[2/4]") })
        assertFalse(dialog.messages.any { it.startsWith("[3/4]") })
        val repaired = JSONObject(configFile.readText())
        assertEquals(18789, repaired.getJSONObject("gateway").getInt("port"))
        assertEquals(listOf(broken), snapshots.listFiles()!!.map { it.readText() })
        assertEquals(HealthStatus.HEALTHY, OpenClawJsonDoctor.diagnose().status)
        assertTrue(gatewayRunning())
    }

    @Test
    fun theCliDoctorFixesAPortInAConfigThatParsesAndNothingElseRuns() {
        configFile.writeText("""{"gateway": {"mode": "local", "port": "eighteen"}}""")
        val dialog = Dialog(true)
        assertTrue(runBlocking { KimiClawRepair.manualFix(service, dialog) })
        assertFalse(dialog.messages.any { it.startsWith("[2/4]") })
        assertFalse(snapshots.exists())
        assertEquals(18789, JSONObject(configFile.readText()).getJSONObject("gateway").getInt("port"))
        assertTrue(gatewayRunning())
    }

    @Test
    fun cancelledOrWithNoStepHelpingAndNoBackupTheFixFails() {
        // The plugin the config loads is gone: no doctor puts it back.
        File(ClawConfigStore.rootDir, "extensions").deleteRecursively()
        val config = """{"gateway": {"mode": "local", "port": 18789}, "plugins": {"load": {"paths": ["/root/.openclaw/extensions/kimi-claw"]}}}"""
        configFile.writeText(config)

        val cancelled = Dialog(false)
        assertFalse(runBlocking { KimiClawRepair.manualFix(service, cancelled) })
        assertEquals(emptyList<String>(), cancelled.messages)

        // The Kimi CLI has no API key, and no backup folder was granted.
        val dialog = Dialog(true)
        assertFalse(runBlocking { KimiClawRepair.manualFix(service, dialog) })
        assertTrue(dialog.messages.any { it.startsWith("[3/4]") })
        assertTrue(dialog.messages.any { it.startsWith("[4/4]") })
        assertEquals(config, configFile.readText())
        assertFalse(gatewayRunning())
    }
}
