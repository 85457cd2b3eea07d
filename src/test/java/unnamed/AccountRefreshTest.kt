package unnamed

import com.bytedance.applog.AppLog
import com.garnolio.kimiclaw.AppStart
import com.garnolio.kimiclaw.model.AuthAccount
import com.garnolio.kimiclaw.model.AuthApiKey
import com.garnolio.kimiclaw.model.ClawAuthData
import java.io.File
import kimi.backend.KimiBackend
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountRefreshTest {
    private lateinit var start: AppStart
    private val backend get() = start.backend

    @Before
    fun start() {
        start = AppStart(firstRun = false)
    }

    @After
    fun stop() = start.close()

    private fun signIn(access: String, refresh: String) =
        AccountManager.saveAuthData(ClawAuthData(AuthAccount("u-1", "Ada", "", access, refresh), AuthApiKey("sk-1")))

    @Test
    fun refreshReplacesBothTokens() = runBlocking {
        val (access, refresh) = backend.signIn()
        signIn(access, refresh)

        val newAccess = withTimeout(20_000) { AccountManager.refreshAccessToken(KimiNet.client) }

        val account = AccountManager.authStateFlow.value!!.account
        assertEquals(newAccess, account.accessToken)
        assertNotEquals(access, account.accessToken)
        assertNotEquals(refresh, account.refreshToken)
        assertTrue(backend.isAccessTokenValid(account.accessToken))
        val saved = KvStore.defaultKV.decodeString("kimi_claw_auth_data", "")!!
        assertTrue(saved.contains(account.refreshToken))
        // The refresh went out with the first commit's default headers.
        val headers = backend.refreshHeaders!!
        assertEquals("android_claw", headers.getFirst("x-msh-platform"))
        assertEquals(RomDetector.name + " " + RomDetector.version, headers.getFirst("x-msh-os-version"))
        assertEquals(AppLog.did, headers.getFirst("x-msh-device-id"))
        assertEquals(AppLog.sessionId, headers.getFirst("x-msh-session-id"))
        assertEquals("1.0.2", headers.getFirst("x-msh-version"))
    }

    @Test
    fun aRefusedRefreshTokenSignsOut() = runBlocking {
        signIn("stale-access", "unknown-refresh")
        assertEquals("", withTimeout(20_000) { AccountManager.refreshAccessToken(KimiNet.client) })
        assertNull(AccountManager.refreshToken)
        assertNull(AccountManager.accessToken)
        assertFalse(AccountManager.authStateFlow.value!!.isLoggedIn())
    }

    @Test
    fun withoutARefreshTokenNothingIsAsked() = runBlocking {
        AccountManager.authStateFlow.value = null
        assertNull(AccountManager.refreshAccessToken(KimiNet.client))
    }
}
