package unnamed

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.garnolio.kimiclaw.AppStart
import kotlinx.coroutines.runBlocking
import npm.registry.NpmRegistry
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.bytedance.applog.AppLog
import com.garnolio.kimiclaw.model.AuthAccount
import com.garnolio.kimiclaw.model.AuthApiKey
import com.garnolio.kimiclaw.model.ClawAuthData
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkDetectionTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val servers = mutableListOf<NpmRegistry>()

    /** A registry stand-in answering after [delayMs]; with [down] its port is closed again. */
    private fun registry(delayMs: Long, down: Boolean = false): NpmRegistry =
        NpmRegistry(delayMs).also { servers.add(it); if (down) it.close() }

    private lateinit var start: AppStart

    @Before
    fun startApp() {
        start = AppStart()
    }

    private fun detect(global: NpmRegistry, mirror: NpmRegistry): RegistryLatency.NetworkResult {
        KvStore.defaultKV.encode(RegistryLatency.KEY_NPM_REGISTRY, global.baseUrl)
        KvStore.defaultKV.encode(RegistryLatency.KEY_CHINA_REGISTRY, mirror.baseUrl)
        // The install detects the network with the running service (runNetworkInstall).
        return runBlocking { RegistryLatency.detectNetwork(start.service) }
    }

    @After
    fun stopServers() {
        servers.forEach { it.close() }
        start.close()
    }

    @Test
    fun theFasterMirrorMeansChinaAndBothRegistriesArePinged() {
        val global = registry(800)
        val mirror = registry(0)
        val result = detect(global, mirror)
        assertEquals(true, result.isChinaNetwork)
        assertEquals(RegistryLatency.Confidence.HIGH, result.confidence)
        assertEquals(context.getString(com.garnolio.kimiclaw.R.string.network_name_china), result.networkName)
        assertEquals(1, global.pings.get())
        assertEquals(1, mirror.pings.get())
    }

    @Test
    fun anUnreachableMirrorMeansOverseasAndNoRegistryMeansChinaWithLowConfidence() {
        val overseas = detect(registry(0), registry(0, down = true))
        assertEquals(false, overseas.isChinaNetwork)
        assertEquals(RegistryLatency.Confidence.HIGH, overseas.confidence)

        val none = detect(registry(0, down = true), registry(0, down = true))
        assertEquals(true, none.isChinaNetwork)
        assertEquals(RegistryLatency.Confidence.LOW, none.confidence)
    }

    @Test
    fun theWizardsInstallStoresTheDetectedNetworkAndReportsIt() {
        KvStore.defaultKV.encode(RegistryLatency.KEY_NPM_REGISTRY, registry(800).baseUrl)
        KvStore.defaultKV.encode(RegistryLatency.KEY_CHINA_REGISTRY, registry(0).baseUrl)
        AccountManager.authStateFlow.value = ClawAuthData(AuthAccount(accessToken = "at", refreshToken = "rt"), AuthApiKey(apiKey = "sk-net"))
        start.await { AccountManager.loggedInState.value }
        start.click("Get started")
        start.enterText("sk-net")
        start.click("Save")
        start.click("Next")
        start.click("Install")

        assertTrue(start.await { KvStore.defaultKV.decodeBool("network_is_china", false) })
        val name = context.getString(com.garnolio.kimiclaw.R.string.network_name_china)
        assertTrue(start.texts().toString(), start.await("[*] 网络环境: $name"))
        val detected = AppLog.events.single { it.name == "tech_setup_network_detect" }.params!!
        assertEquals("HIGH", detected.getString("confidence"))
        assertTrue(AppLog.events.single { it.name == "tech_install_openclaw_start" }.params!!.getBoolean("is_china_network"))
        AccountManager.authStateFlow.value = null
    }
}
