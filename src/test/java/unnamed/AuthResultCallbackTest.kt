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
import android.content.Intent
import org.junit.Assert.assertNull

/** The Kimi app's answer through MainActivity's sign-in launcher: ResultContract(4) with ActionAdapter's auth result. */
@RunWith(RobolectricTestRunner::class)
class AuthResultCallbackTest {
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

    private fun launchWithMainActivitysLauncher(vm: KimiAuthViewModel): Pair<ComponentActivity, Intent> {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).create()
        vm.authSession.launcher = host.get().registerForActivityResult(ResultContract(4), AuthResultCallback(2, vm.authSession, vm.authCallback))
        host.start().resume()
        vm.launchAuth(true)
        return host.get() to shadowOf(host.get()).nextStartedActivityForResult.intent
    }

    @Test
    fun theKimiAppsAnswerSignsInAndDropsTheKeyPair() {
        AuthActivity3.signedIn = account
        val vm = KimiAuthViewModel(app)
        val (host, sent) = launchWithMainActivitysLauncher(vm)
        val kimi = Robolectric.buildActivity(AuthActivity3::class.java, sent).create().get()
        shadowOf(host).receiveResult(sent, shadowOf(kimi).resultCode, shadowOf(kimi).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(account, AccountManager.authStateFlow.value)
        assertFalse(vm.launchState.value)
        assertNull(vm.authSession.keyPair)
    }

    @Test
    fun aCancelledOrUnknownAnswerLeavesThemSignedOutAndSaysWhy() {
        val vm = KimiAuthViewModel(app)
        val (host, sent) = launchWithMainActivitysLauncher(vm)
        // No one is signed in to the Kimi app: it cancels, and its own message is shown.
        val kimi = Robolectric.buildActivity(AuthActivity3::class.java, sent).create().get()
        shadowOf(host).receiveResult(sent, shadowOf(kimi).resultCode, shadowOf(kimi).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(kimi).resultCode)
        assertFalse(vm.launchState.value)
        assertNull(AccountManager.authStateFlow.value)
        assertNull(vm.authSession.keyPair)
        val cancelText = shadowOf(kimi).resultIntent?.getStringExtra("error_message") ?: app.getString(R.string.kimi_auth_user_cancelled)
        assertEquals(cancelText, ShadowToast.getTextOfLatestToast())

        // A result code other than OK and CANCELED is an unknown error carrying the code.
        vm.launchAuth(true)
        val again = shadowOf(host).nextStartedActivityForResult.intent
        shadowOf(host).receiveResult(again, 5, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.kimi_auth_unknown_error, 5), ShadowToast.getTextOfLatestToast())
        assertNull(AccountManager.authStateFlow.value)
        assertNull(vm.authSession.keyPair)
    }
}
