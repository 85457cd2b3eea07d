package unnamed

import android.app.Activity
import com.garnolio.kimiclaw.KimiClawService
import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.model.AuthApiKey
import com.garnolio.kimiclaw.model.AuthBot
import com.garnolio.kimiclaw.model.ClawAuthData
import com.termux.app.BootstrapChecker
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InstallStepTest {
    @Before
    fun prepare() {
        ClawConfigStore.rootDir.deleteRecursively()
    }

    @After
    fun signOut() {
        AccountManager.authStateFlow.value = null
    }

    private fun signIn(apiKey: String, botToken: String) {
        AccountManager.authStateFlow.value = ClawAuthData(apiKey = AuthApiKey(apiKey = apiKey), bot = AuthBot(botId = "bot-1", botToken = botToken))
    }

    private fun bridgeToken(): String = JSONObject(ClawConfigStore.configFile.readText()).getJSONObject("plugins")
        .getJSONObject("entries").getJSONObject("kimi-claw").getJSONObject("config").getJSONObject("bridge").getString("token")

    @Test
    fun installSyncsTheStoredSignInOnceKeepsTheConfigAndEndsAtTheUnshippedScript() {
        var ready = false
        BootstrapChecker.ensureBootstrap(Robolectric.buildActivity(Activity::class.java).get(), { ready = true }, null)
        assertTrue(ready)

        val viewModel = InstallLogViewModel(RuntimeEnvironment.getApplication())
        signIn("sk-install", "bridge-1")
        viewModel.startInstall()
        ShadowLooper.idleMainLooper()
        assertEquals("sk-install", ClawConfigStore.loadApiKey())
        assertEquals("bridge-1", bridgeToken())

        // Only the first start syncs; initializing an existing config keeps it.
        signIn("sk-other", "bridge-2")
        viewModel.startInstall()
        ShadowLooper.idleMainLooper()
        assertTrue(ClawConfigStore.isInitialized())
        ClawConfigStore.initialize(false)
        assertEquals("sk-install", ClawConfigStore.loadApiKey())
        assertEquals("bridge-1", bridgeToken())

        // The install script is an encrypted asset that is not shipped here, so the step fails.
        val service = Robolectric.buildService(KimiClawService::class.java).create().get()
        val result = CompletableFuture<ShellResult>()
        service.runScript("install_openclaw", mapOf("IS_CHINA_NETWORK" to (!OverseaSettings.isOverseaOverrideEnabled()).toString()), {}, {}) { result.complete(it) }
        val shell = result.get(30, TimeUnit.SECONDS)
        assertFalse(shell.success)
        assertEquals("Failed to decrypt script install_openclaw", shell.error)
        val message = RuntimeEnvironment.getApplication().getString(R.string.installation_failed_format, shell.error)
        viewModel.finishInstall(message)
        assertEquals(StatusEvent(message), viewModel.installStatus.value)
    }

    @Test
    fun noSignInSavesNothingAndAForcedInitializeEmptiesTheConfig() {
        InstallLogViewModel.syncAuthConfig()
        assertFalse(ClawConfigStore.isInitialized())

        ClawConfigStore.initialize(false)
        assertEquals("{}", JSONObject(ClawConfigStore.configFile.readText()).toString())
        signIn("", "bridge-3")
        InstallLogViewModel.syncAuthConfig()
        assertEquals(null, ClawConfigStore.loadApiKey())
        assertEquals("bridge-3", bridgeToken())
        ClawConfigStore.initialize(true)
        assertEquals("{}", JSONObject(ClawConfigStore.configFile.readText()).toString())
    }
}
