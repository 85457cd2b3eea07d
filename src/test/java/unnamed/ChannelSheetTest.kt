package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.garnolio.kimiclaw.AppStart
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import feishu.accounts.FeishuRegistrationServer
import weixin.ilink.ILinkLoginServer

/** The dashboard's channel sheet: channels added, logged in, edited and removed, and the Kimi app's status dialog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ChannelSheetTest {
    private lateinit var start: AppStart
    private val pidFile = File(ClawConfigStore.rootDir, "gateway.pid")

    @Before
    fun startApp() {
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
        ClawConfigStore.rootDir.deleteRecursively()
        AccountManager.authStateFlow.value = null
        start = AppStart(firstRun = false)
        assertTrue(start.await(60) { GatewayManager._restartRequests.subscriptionCount.value == 1 })
        start.click("Continue")
    }

    @After
    fun stop() {
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
        start.close()
        ClawConfigStore.rootDir.deleteRecursively()
    }

    private fun status() = GatewayManager.status.value.gatewayStatus
    private fun pid() = if (pidFile.exists()) pidFile.readText().trim() else ""
    private fun feishu() = ClawConfigStore.readConfig().optJSONObject("channels")?.optJSONObject("feishu")

    @Test
    fun feishuAddedWithItsAppIdThenEditedAndRemoved() {
        start.click("Add feishu")
        // No app id: the save takes no tap.
        start.enterText("secret-1", 1)
        start.click("Save")
        assertTrue(start.texts().contains("App ID"))
        assertEquals(null, feishu())

        start.enterText("cli_a1", 0)
        start.screenshot("channel-feishu-add")
        start.click("Save")
        assertTrue(start.await(40) { status() == GatewayStatus.RUNNING && "feishu" in start.texts() })
        assertEquals("cli_a1", feishu()!!.getString("appId"))
        assertEquals("secret-1", feishu()!!.getString("appSecret"))
        assertTrue(start.await(40) { GatewayManager.restartJob?.isActive != true && pid().isNotEmpty() })
        val before = pid()

        // The row opens the stored settings; the edit restarts the gateway with them.
        start.click("feishu")
        assertTrue(start.texts().containsAll(listOf("cli_a1", "secret-1")))
        start.enterText("cli_a2", 0)
        start.click("Save")
        assertTrue(start.await(40) { feishu()?.optString("appId") == "cli_a2" && pid().let { it.isNotEmpty() && it != before } })
        start.screenshot("channel-feishu-edited")

        start.click("feishu")
        start.click("Remove channel")
        assertTrue(start.await(40) { status() == GatewayStatus.STOPPED && "No channels yet" in start.texts() })
        assertEquals(null, feishu())
    }

    @Test
    fun feishuAppMadeByTheDeviceCodeLoginIsSaved() {
        val server = FeishuRegistrationServer(intervalSeconds = 1)
        KvStore.defaultKV.encode(ChannelHosts.KEY_FEISHU_HOST, server.baseUrl)
        try {
            start.click("Add feishu")
            start.click("Create a Feishu app by scanning")
            assertTrue(start.await { server.lastUserCode != null && "Scan this QR code with the Feishu app (code ${server.lastUserCode})" in start.texts() })
            start.screenshot("channel-feishu-device-code")
            val app = server.approve(server.lastUserCode!!)
            assertTrue(start.await(40) { feishu()?.optString("appId") == app.clientId && status() == GatewayStatus.RUNNING && "feishu" in start.texts() })
            assertEquals(app.clientSecret, feishu()!!.getString("appSecret"))
        } finally {
            server.close()
        }
    }

    @Test
    fun weixinLogsInByQrAndTheGatewayStartsWithIt() {
        val server = ILinkLoginServer()
        KvStore.defaultKV.encode(ChannelHosts.KEY_WEIXIN_HOST, server.baseUrl)
        try {
            start.click("Add weixin")
            assertTrue(start.await("Scan this QR code with WeChat"))
            start.screenshot("channel-weixin-qr")
            server.scan(server.lastQrcode!!)
            assertTrue(start.await("Scanned: confirm the login in WeChat"))
            server.confirm(server.lastQrcode!!)
            assertTrue(start.await("WeChat logged in"))
            assertTrue(start.await(40) { status() == GatewayStatus.RUNNING && "weixin" in start.texts() })
            assertTrue(AccountStore.readFirstAccount() != null)
            start.click("Cancel")
            start.screenshot("channel-weixin-running")

            start.click("weixin")
            start.click("Remove channel")
            assertTrue(start.await(40) { status() == GatewayStatus.STOPPED && "weixin" !in start.texts() })
            assertEquals(null, AccountStore.readFirstAccount())
        } finally {
            server.close()
        }
    }

    @Test
    fun withoutTheKimiAppTheSignInShowsTheStatusDialog() {
        ClawConfigStore.saveChannel(KimiClaw("bridge-token", "bot1"))
        GatewayManager.refreshChannels()
        GatewayManager.dispatch(UserClickRestart())
        assertTrue(start.await(40) { "kimi-claw" in start.texts() })
        start.click("kimi-claw")
        start.click("Sign in again")
        assertTrue(start.texts().containsAll(listOf("Kimi app not installed", "Install", "Cancel")))
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        val bitmap = Bitmap.createBitmap(dialog.width, dialog.height, Bitmap.Config.ARGB_8888).also { dialog.draw(Canvas(it)) }
        File("target/screens/kimi-app-status.png").apply { parentFile.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertFalse(start.activity.permissionViewModel.launchState.value)

        // The sheet's own Cancel comes first; the dialog's is the second.
        start.click("Cancel", 1)
        assertFalse("Kimi app not installed" in start.texts())
        start.click("Sign in again")
        start.click("Install")
        val store = shadowOf(start.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.garnolio.kimichat", store.dataString)
        assertFalse("Kimi app not installed" in start.texts())
    }
}
