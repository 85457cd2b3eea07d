package unnamed

import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.model.AuthApiKey
import com.garnolio.kimiclaw.model.AuthBot
import com.garnolio.kimiclaw.model.ClawAuthData
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.garnolio.kimiclaw.AppStart
import com.garnolio.kimiclaw.model.AuthAccount
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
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

    /** Runs [action] on the innermost on-screen node that [pick] selects. */
    private fun act(start: AppStart, pick: (SemanticsNode) -> Boolean, action: (SemanticsNode) -> Unit) {
        frames()
        fun roots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        fun find(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull(::find) ?: node.takeIf(pick)
        val node = roots(start.activity.window.decorView).firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode) }
        action(checkNotNull(node) { "Not on screen: ${start.texts()}" })
        frames()
    }

    /** Lets the screen take in what changed: a few frames of the main looper's clock. */
    private fun frames() = repeat(5) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }

    /** Waits (up to 30 s) for what the app does off the main thread. */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(50)
    }

    private fun shows(node: SemanticsNode, label: String): Boolean =
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true || node.children.any { shows(it, label) }

    private fun click(start: AppStart, label: String) = act(start,
        { SemanticsActions.OnClick in it.config && shows(it, label) },
        { it.config[SemanticsActions.OnClick].action!!.invoke() })

    private fun type(start: AppStart, text: String) = act(start, { SemanticsActions.SetText in it.config },
        { it.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text)) })

    @Test
    fun theWizardsInstallChecksTheBootstrapSyncsTheSignInOnceAndEndsAtTheUnshippedScript() {
        // Compose keeps the main thread's UI dispatcher in a thread local, made with the Choreographer of
        // the first test that composed; Robolectric gives each test a new one, whose frames alone run.
        (AndroidUiDispatcher::class.java.getDeclaredField("currentThread").apply { isAccessible = true }.get(null) as ThreadLocal<*>).remove()
        val start = AppStart()
        ShadowLog.clear()
        AccountManager.authStateFlow.value = ClawAuthData(AuthAccount(accessToken = "at", refreshToken = "rt"),
            AuthApiKey(apiKey = "sk-install"), AuthBot(botId = "bot-1", botToken = "bridge-1"))
        waitFor { AccountManager.loggedInState.value }
        click(start, "Get started")
        type(start, "sk-typed")
        click(start, "Save")
        assertEquals("sk-typed", ClawConfigStore.loadApiKey())
        click(start, "Next")
        click(start, "Install")

        // The install script is an encrypted asset that is not shipped here, so the step fails.
        val message = start.app.getString(R.string.installation_failed_format, "Failed to decrypt script install_openclaw")
        waitFor { message in start.texts() }
        assertTrue(start.texts().toString(), message in start.texts())
        // The Termux prefix was checked first (the stand-in laid it out, so it is ready)...
        assertTrue(ShadowLog.getLogsForTag("TermuxSetup").any { it.msg == "Bootstrap already installed, skipping setup" })
        // ...and the sign-in was written into the config.
        assertEquals("sk-install", ClawConfigStore.loadApiKey())
        assertEquals("bridge-1", bridgeToken())

        // Only the first start syncs; a retry keeps the config.
        signIn("sk-other", "bridge-2")
        click(start, "Install")
        assertEquals("sk-install", ClawConfigStore.loadApiKey())
        assertEquals("bridge-1", bridgeToken())
        start.close()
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
