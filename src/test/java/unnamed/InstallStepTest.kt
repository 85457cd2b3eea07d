package unnamed

import com.bytedance.applog.AppLog
import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.model.AuthApiKey
import com.garnolio.kimiclaw.model.AuthBot
import com.garnolio.kimiclaw.model.ClawAuthData
import com.garnolio.kimiclaw.AppStart
import com.garnolio.kimiclaw.model.AuthAccount
import org.robolectric.shadows.ShadowLog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import java.io.File
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class InstallStepTest {
    @Before
    fun prepare() {
        ClawConfigStore.rootDir.deleteRecursively()
    }

    private val rootfs = File("/data/data/com.garnolio.kimiclaw/files/home", "debian-rootfs.tar.xz")

    @After
    fun signOut() {
        AccountManager.authStateFlow.value = null
        rootfs.delete()
    }

    private fun signIn(apiKey: String, botToken: String) {
        AccountManager.authStateFlow.value = ClawAuthData(apiKey = AuthApiKey(apiKey = apiKey), bot = AuthBot(botId = "bot-1", botToken = botToken))
    }

    private fun bridgeToken(): String = JSONObject(ClawConfigStore.configFile.readText()).getJSONObject("plugins")
        .getJSONObject("entries").getJSONObject("kimi-claw").getJSONObject("config").getJSONObject("bridge").getString("token")

    @Test
    fun theWizardsInstallChecksTheBootstrapSyncsTheSignInOnceAndEndsAtTheUnshippedScript() {
        val start = AppStart()
        ShadowLog.clear()
        AccountManager.authStateFlow.value = ClawAuthData(AuthAccount(accessToken = "at", refreshToken = "rt"),
            AuthApiKey(apiKey = "sk-install"), AuthBot(botId = "bot-1", botToken = "bridge-1"))
        start.await { AccountManager.loggedInState.value }
        // Get started goes on once the wizard has seen the sign-in (before, it asks the Kimi app to sign in).
        assertTrue(start.texts().toString(), start.await(10) { start.click("Get started"); "Kimi API key" in start.texts() })
        start.enterText("sk-typed")
        start.click("Save")
        assertEquals("sk-typed", ClawConfigStore.loadApiKey())
        start.click("Next")
        AppLog.events.clear()
        start.click("Install")
        // Without the rootfs archive (no asset ships it here) the install stops before its script.
        val noRootfs = start.app.getString(R.string.installation_failed_format, "[!] Rootfs 释放失败")
        assertTrue(start.texts().toString(), start.await { noRootfs in start.texts() })
        // An archive already in place is used as is.
        rootfs.writeText("")
        start.click("Install")

        // The install script is an encrypted asset that is not shipped here, so the step fails.
        val message = start.app.getString(R.string.installation_failed_format, "Failed to decrypt script install_openclaw")
        assertTrue(start.texts().toString(), start.await { message in start.texts() })
        // It ran through the first commit's InstallStepRunner, whose install step reports its start.
        assertTrue(AppLog.events.any { it.name == "setup_install_step_start" })
        // The Termux prefix was checked first (the stand-in laid it out, so it is ready)...
        assertTrue(ShadowLog.getLogsForTag("TermuxSetup").any { it.msg == "Bootstrap already installed, skipping setup" })
        // ...and the sign-in was written into the config.
        assertEquals("sk-install", ClawConfigStore.loadApiKey())
        assertEquals("bridge-1", bridgeToken())

        start.screenshot("install-failed")

        // Only the first start syncs; a retry keeps the config.
        signIn("sk-other", "bridge-2")
        start.click("Install")
        assertEquals("sk-install", ClawConfigStore.loadApiKey())
        assertEquals("bridge-1", bridgeToken())

        // The step's feedback link opens the feedback page.
        start.click("Send feedback")
        assertTrue(start.texts().contains(start.app.getString(R.string.feedback_title)))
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

    @Test
    fun theAppAliasesPutEachLaunchersLabelFirstAndKeepTheRest() {
        val app = RuntimeEnvironment.getApplication()
        val aliases = File(ClawConfigStore.rootDir, "skills/kimiclaw-app-control/apps-aliases.json")
        // Without the skill's alias file nothing is made.
        updateAppAliases(app)
        assertFalse(aliases.exists())

        aliases.parentFile!!.mkdirs()
        aliases.writeText("""{"com.example.maps": ["map"], "com.example.mail": ["mail"], "com.example.gone": ["old"]}""")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        for ((pkg, label) in listOf("com.example.maps" to "Maps", "com.example.mail" to "Mail", "com.example.notes" to " Notes ", "com.example.bare" to "com.example.bare")) {
            shadowOf(app.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = ApplicationInfo().apply { packageName = pkg } }
                nonLocalizedLabel = label
            })
        }
        updateAppAliases(app)
        val json = JSONObject(aliases.readText())
        fun names(pkg: String) = json.getJSONArray(pkg).let { a -> List(a.length()) { a.getString(it) } }
        assertEquals(listOf("Maps", "map"), names("com.example.maps"))
        // "mail" already names Mail (case aside), so the label is not added twice.
        assertEquals(listOf("mail"), names("com.example.mail"))
        assertEquals(listOf("Notes"), names("com.example.notes"))
        assertEquals(listOf("old"), names("com.example.gone"))
        assertFalse(json.has("com.example.bare"))
    }
}
