package unnamed

import com.garnolio.kimiclaw.AppStart
import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import weixin.ilink.ILinkLoginServer

@RunWith(RobolectricTestRunner::class)
class WeixinQrLoginTest {
    private lateinit var server: ILinkLoginServer
    private lateinit var start: AppStart
    private val weixinDir = File(ClawConfigStore.rootDir, "openclaw-weixin")

    @Before
    fun start() {
        start = AppStart(firstRun = false)
        server = ILinkLoginServer()
        KvStore.defaultKV.encode(ChannelHosts.KEY_WEIXIN_HOST, server.baseUrl)
        weixinDir.deleteRecursively()
    }

    @After
    fun stop() {
        server.close()
        start.close()
        weixinDir.deleteRecursively()
    }

    /** What the QR bitmap shows, read back as a phone's camera would. */
    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    /** Runs the login; onEvent plays the phone's part. Returns the events the screen was given. */
    private fun login(onEvent: (Any?) -> Unit): List<Any?> {
        val events = mutableListOf<Any?>()
        runBlocking {
            withTimeout(30_000) {
                WeixinLoginQrCoroutine().run(FlowCollector { events += it; onEvent(it) })
            }
        }
        return events
    }

    /** Scans the QR it shows and, a couple of polls after the scan, confirms it. */
    private fun loginAndConfirm(): ILinkLoginServer.Bot {
        var bot: ILinkLoginServer.Bot? = null
        val events = login { event ->
            val qrcode = server.lastQrcode!!
            when (event) {
                is QrCodeReady -> {
                    assertEquals(512, event.bitmap.width)
                    assertEquals(server.contentOf(qrcode), decode(event.bitmap))
                    server.scan(qrcode)
                }
                ScanStartedEvent -> thread { Thread.sleep(1500); bot = server.confirm(qrcode) }
            }
        }
        // However many polls find the code scanned, the screen hears of the scan once.
        assertEquals(listOf(QrCodeReady::class, ScanStartedEvent::class, LoginSuccess::class), events.map { it!!::class })
        assertEquals(LoginSuccess(bot!!.token), events.last())
        return bot!!
    }

    private fun accountId(bot: ILinkLoginServer.Bot) = bot.botId.replace("@", "-").replace(".", "-")

    @Test
    fun qrLoginSavesOnlyTheNewAccountAndClearResetsIt() {
        val first = loginAndConfirm()
        assertEquals(accountId(first), AccountStore.readFirstAccount())
        val saved = JSONObject(File(weixinDir, "accounts/${accountId(first)}.json").readText())
        assertEquals(first.token, saved.getString("token"))
        assertEquals(server.baseUrl, saved.getString("baseUrl"))
        assertEquals(first.userId, saved.getString("userId"))

        // A second login replaces the first account: the gateway serves one WeChat account.
        val second = loginAndConfirm()
        assertEquals(listOf(accountId(second)), JSONArray(File(weixinDir, "accounts.json").readText()).let { a -> (0 until a.length()).map { a.getString(it) } })
        assertEquals(listOf("${accountId(second)}.json"), File(weixinDir, "accounts").list()!!.toList())

        AccountStore.clearAccountFiles()
        assertNull(AccountStore.readFirstAccount())
        assertEquals(0, File(weixinDir, "accounts").list()!!.size)
    }

    @Test
    fun expiredQrEndsTheLoginWithNoAccount() {
        val events = login { if (it is QrCodeReady) server.expire(server.lastQrcode!!) }
        assertEquals(listOf(QrCodeReady::class, ScanExpiredEvent::class), events.map { it!!::class })
        assertNull(AccountStore.readFirstAccount())
        assertTrue(!File(weixinDir, "accounts").exists())
    }

    @Test
    fun unreachableServerFailsTheLoginBeforeAnyQr() {
        server.close()
        val events = mutableListOf<Any?>()
        assertThrows(ChannelLoginException::class.java) {
            runBlocking { WeixinLoginQrCoroutine().run(FlowCollector { events += it }) }
        }
        assertEquals(emptyList<Any?>(), events)
    }
}
