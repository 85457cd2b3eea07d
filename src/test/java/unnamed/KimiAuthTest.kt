package unnamed

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.model.AuthAccount
import com.garnolio.kimiclaw.model.AuthApiKey
import com.garnolio.kimiclaw.model.AuthBot
import com.garnolio.kimiclaw.model.ClawAuthData
import com.garnolio.kimichat.auth.AuthActivity3
import com.garnolio.kimiclaw.AppStart
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class KimiAuthTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private val account = ClawAuthData(
        AuthAccount("u-1", "Ada", "", "access-1", "refresh-1"),
        AuthApiKey("sk-kimi-" + "x".repeat(40)),
        AuthBot("bot-42", "bot-token-" + "y".repeat(300)),
    )

    @Before
    fun signedOut() {
        AccountManager.authStateFlow.value = null
        AuthActivity3.signedIn = null
    }

    /** Makes the stand-in Kimi app known to the package manager, as if installed on the phone. */
    private fun installKimiApp() {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = "com.garnolio.kimichat"
            applicationInfo = ApplicationInfo().apply { packageName = "com.garnolio.kimichat" }
        })
        pm.addOrUpdateActivity(ActivityInfo().apply {
            packageName = "com.garnolio.kimichat"
            name = AuthActivity3::class.java.name
        })
    }

    @Test
    fun signInThroughTheKimiAppSavesTheAccount() {
        // An earlier run's config is not this start's.
        ClawConfigStore.rootDir.deleteRecursively()
        val start = AppStart(firstRun = false)
        installKimiApp()
        AuthActivity3.signedIn = account
        val activity = start.activity
        // The main screen's sign-in (MainActivityAction 3) through MainActivity's auth launcher.
        MainActivityAction(activity, 3).invoke()
        assertTrue(activity.permissionViewModel.launchState.value)
        val sent = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.garnolio.kimichat", sent.intent.component!!.packageName)
        assertEquals(7, org.json.JSONObject(sent.intent.getStringExtra("auth_request")!!).getInt("auth_scope"))
        val kimi = Robolectric.buildActivity(AuthActivity3::class.java, sent.intent).create().get()
        shadowOf(activity).receiveResult(sent.intent, shadowOf(kimi).resultCode, shadowOf(kimi).resultIntent)
        start.idle()

        assertEquals(account, AccountManager.authStateFlow.value)
        assertTrue(AccountManager.loggedInState.value)
        assertFalse(activity.permissionViewModel.launchState.value)
        val saved = KvStore.defaultKV.decodeString("kimi_claw_auth_data", "")!!
        assertEquals(account, JsonFormat.serializer.decodeFromString(ClawAuthData.serializer(), saved))
        // AuthCompleted reaches the gateway: the API key and the kimi-claw channel in openclaw.json.
        start.await(20) { ClawConfigStore.loadChannels().any { it.type.key() == "kimi-claw" } }
        assertEquals(account.apiKey.apiKey, ClawConfigStore.loadApiKey())
        assertTrue(ClawConfigStore.loadChannels().any { it.type.key() == "kimi-claw" })
        start.close()
    }

    @Test
    fun withoutTheKimiAppTheNotInstalledMessageShows() {
        val vm = KimiAuthViewModel(app)
        vm.launchAuth(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.kimi_launch_not_installed), ShadowToast.getTextOfLatestToast())
        assertNull(vm.authSession.keyPair)
        assertFalse(vm.launchState.value)
    }

    @Test
    fun aFailedSignInClearsLoadingAndShowsWhy() {
        val vm = KimiAuthViewModel(app)
        vm.launchState.value = true
        vm.authCallback.onAuthFailed("decrypt failed")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vm.launchState.value)
        assertNull(AccountManager.authStateFlow.value)
        assertEquals("decrypt failed", ShadowToast.getTextOfLatestToast())
    }
}
