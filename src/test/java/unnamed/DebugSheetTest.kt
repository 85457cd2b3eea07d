package unnamed

import com.garnolio.kimiclaw.AppStart
import com.garnolio.kimiclaw.model.AuthAccount
import com.garnolio.kimiclaw.model.AuthApiKey
import com.garnolio.kimiclaw.model.ClawAuthData
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The dashboard's debug sheet: its API host field points the app at a backend, its switch at the test environment. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DebugSheetTest {
    private lateinit var start: AppStart

    @Before
    fun begin() {
        start = AppStart(firstRun = false)
    }

    @After
    fun stop() {
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
        ApiEnvStore.select(ApiEnvironment.PROD)
        start.close()
    }

    @Test
    fun theSheetsApiHostReachesTheBackendAndItsSwitchTheTestEnvironment() {
        // The host card: its switch clears the typed host, its manual entry sets one.
        start.click("Debug")
        start.click("点击切换")
        assertEquals(ApiEnvironment.PROD.apiHost, ApiConfig.baseUrl)
        start.click("手动输入")
        assertTrue(start.texts().contains("https://"))
        // An empty field leaves the production host in use.
        start.enterText("")
        start.click("确定")
        assertEquals(ApiEnvironment.PROD.apiHost, ApiConfig.baseUrl)
        start.click("手动输入")
        start.enterText(start.backend.baseUrl)
        start.click("确定")
        assertEquals(start.backend.baseUrl, ApiConfig.baseUrl)
        // A token refresh the app asks for arrives there.
        val (access, refresh) = start.backend.signIn()
        AccountManager.saveAuthData(ClawAuthData(AuthAccount("u-1", "Ada", "", access, refresh), AuthApiKey("sk-1")))
        val renewed = runBlocking { withTimeout(20_000) { AccountManager.refreshAccessToken(KimiNet.client) } }
        assertTrue(start.backend.isAccessTokenValid(renewed!!))

        assertTrue(start.texts().contains("PROD " + ApiEnvironment.PROD.apiHost))
        start.click("Test environment")
        assertTrue(start.texts().contains("TEST " + ApiEnvironment.TEST.apiHost))
        start.screenshot("debug-sheet")
    }
}
