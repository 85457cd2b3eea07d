package unnamed

import com.garnolio.kimiclaw.AppStart
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import org.robolectric.RuntimeEnvironment
import feishu.accounts.FeishuRegistrationServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeishuDeviceLoginTest {
    private lateinit var server: FeishuRegistrationServer
    private lateinit var start: AppStart
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val mode = mutableStateOf<Any?>(null)
    private val pollingJob = mutableStateOf<Job?>(null)
    private var confirmed: AuthSuccess? = null

    @Before
    fun start() {
        start = AppStart(firstRun = false)
        server = FeishuRegistrationServer(intervalSeconds = 1)
        KvStore.defaultKV.encode(ChannelHosts.KEY_FEISHU_HOST, server.baseUrl)
        ClawConfigStore.configFile.delete()
    }

    @After
    fun stop() {
        pollingJob.value?.cancel()
        server.close()
        start.close()
        ClawConfigStore.configFile.delete()
    }

    private fun begin(openBrowser: Boolean) = runBlocking {
        DeviceAuthPollCoroutine(
            openBrowser, app, "browser failed", mode, CoroutineScope(Dispatchers.IO), pollingJob,
            // As the channel screen does: ChannelSaved, raised through GatewayManager.dispatch, reaches
            // the gateway's config event handler.
            { result ->
                confirmed = result as AuthSuccess
                OpenClawEventHandler.eventHandler.emit(ChannelSaved(FeishuConfig(result.clientId, result.clientSecret), isNew = true))
            },
            "denied", "expired",
        )
    }

    private fun awaitPolling() = runBlocking { withTimeout(30_000) { pollingJob.value!!.join() } }

    @Test
    fun approvedDeviceCodeSavesTheFeishuChannel() {
        begin(openBrowser = true)
        val userCode = server.lastUserCode!!
        assertEquals(AuthStatus(userCode), mode.value)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.startsWith("${server.baseUrl}/verify?user_code=$userCode&"))

        // Approved after the first poll, which finds the code still pending.
        Thread.sleep(4000)
        val registered = server.approve(userCode)
        awaitPolling()

        assertEquals(AuthSuccess(registered.clientId, registered.clientSecret), confirmed)
        val feishu = ClawConfigStore.readConfig().getJSONObject("channels").getJSONObject("feishu")
        assertEquals(registered.clientId, feishu.getString("appId"))
        assertEquals(registered.clientSecret, feishu.getString("appSecret"))
        assertTrue(GatewayManager.status.value.channels.any { (it as ChannelStatus).type == ChannelType.FEISHU })
    }

    private fun latestToast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun deniedOrExpiredCodeShowsItsMessageAndSavesNothing() {
        begin(openBrowser = false)
        val qr = mode.value as AuthQrStatus
        assertEquals(server.lastUserCode, qr.userCode)
        assertNotNull(qr.qrBitmap)
        server.deny(server.lastUserCode!!)
        awaitPolling()
        assertEquals("denied", latestToast())
        assertEquals(AuthQrStatus(), mode.value)

        begin(openBrowser = true)
        server.expire(server.lastUserCode!!)
        awaitPolling()
        assertEquals("expired", latestToast())
        assertEquals(AuthStatus(), mode.value)

        assertNull(confirmed)
        assertFalse(ClawConfigStore.readConfig().optJSONObject("channels")?.has("feishu") == true)
    }

    @Test
    fun unreachableServerResetsTheDisplay() {
        server.close()
        begin(openBrowser = false)
        assertEquals(AuthQrStatus(), mode.value)
        assertNull(pollingJob.value)
    }
}
