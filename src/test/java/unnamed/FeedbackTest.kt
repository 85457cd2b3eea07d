package unnamed

import com.garnolio.kimiclaw.AppStart
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import java.io.ByteArrayInputStream
import java.io.File
import java.util.zip.ZipInputStream
import kimi.backend.KimiBackend
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private lateinit var start: AppStart
    private val backend get() = start.backend
    private val images = (1..2).map { i ->
        File.createTempFile("shot$i", ".png").apply { writeBytes(ByteArray(2000) { (it * i).toByte() }) }
    }

    @Before
    fun start() {
        start = AppStart(firstRun = false)
        AccountManager.authStateFlow.value = null
        ClawConfigStore.rootDir.mkdirs()
        ClawConfigStore.configFile.writeText(
            """{"gateway":{"mode":"local","auth":{"token":"gw-secret"}},
               "channels":{"feishu":{"appId":"cli_1","appSecret":"fs-secret"}}}""",
        )
        File(ClawConfigStore.rootDir, "agents/main/agent").mkdirs()
        File(ClawConfigStore.rootDir, "agents/main/agent/auth-profiles.json")
            .writeText("""{"profiles":{"kimi":{"provider":"kimi","key":"sk-secret"}}}""")
    }

    @After
    fun stop() {
        start.close()
        ClawConfigStore.rootDir.deleteRecursively()
    }

    private fun zipEntries(bytes: ByteArray): Map<String, String> {
        val entries = mutableMapOf<String, String>()
        ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                entries[entry.name] = zip.readBytes().decodeToString()
            }
        }
        return entries
    }

    /** The feedback page from the dashboard's settings, with the two images picked. */
    private fun feedbackPageWithImages() {
        start.click("Continue")
        start.click("Settings")
        start.click("Feedback")
        start.click("Add image")
        // The photo picker, images only.
        val pick = shadowOf(start.activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.action)
        assertEquals("image/*", pick.intent.type)
        val picked = ClipData.newRawUri("", Uri.fromFile(images[0])).apply { addItem(ClipData.Item(Uri.fromFile(images[1]))) }
        shadowOf(start.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
        // Each image's tile shows its delete mark once its upload has ended.
        assertTrue(start.await { start.texts().count { it == "Delete" } == 2 })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun feedbackWithTwoImagesAndTheLogBundleReachesTheBackend() {
        feedbackPageWithImages()
        assertEquals(2, backend.uploads.size)
        // An empty text is not sent: the submit does nothing.
        start.click("Send")
        assertFalse(start.texts().contains("Collecting logs…"))
        start.enterText("  app hangs at start, me@example.com  ")
        start.screenshot("feedback-page")
        start.click("Send")
        assertTrue(start.await(60) { backend.feedback.size == 1 })

        assertEquals(3, backend.uploads.size)
        images.forEachIndexed { i, f -> assertArrayEquals(f.readBytes(), backend.uploads[i].bytes) }
        val feedback = backend.feedback.single()
        assertTrue(feedback.getString("content").startsWith("【来自 Android Claw】 {"))
        assertTrue(feedback.getString("content").endsWith("} app hangs at start, me@example.com"))
        assertEquals("3", feedback.getString("type"))
        val attachments = feedback.getJSONArray("attachments")
        // The images' URLs in queue order, the log bundle's last.
        assertEquals(3, attachments.length())
        backend.uploads.forEachIndexed { i, up -> assertTrue(attachments.getString(i).endsWith(up.objectName)) }
        val bundle = backend.uploads[2]
        assertTrue(bundle.fileName.matches(Regex("gateway_diagnostics_\\d{8}_\\d{6}\\.zip")))
        assertEquals("application/zip", bundle.contentType)
        assertTrue(zipEntries(bundle.bytes).getValue("config_openclaw.json").contains("***masked***"))
        // A sent feedback closes the page.
        assertTrue(start.await { ShadowToast.showedToast("Thanks, your feedback was sent") })
        assertTrue(start.await { "Send" !in start.texts() })
    }

    @Test
    fun refusedUploadsFailTheImagesAndPostNoFeedback() {
        backend.maxUploadBytes = 100
        feedbackPageWithImages()
        start.enterText("app hangs")
        start.click("Send")
        assertTrue(start.await(60) { ShadowToast.showedToast("Sending the feedback failed: 日志上传失败") })
        assertTrue(backend.feedback.isEmpty())
    }

    @Test
    fun theDiagnosticsBundleHoldsItsEntriesWithSecretsMasked() {
        File("/data/data/com.garnolio.kimiclaw/files/home/.openclaw").mkdirs()
        File("/data/data/com.garnolio.kimiclaw/files/home/.openclaw/gateway.log").writeText("gateway listening on 18789\n")
        val progress = mutableListOf<String>()
        val zip = runBlocking {
            OpenClawDiagnostics.collectDiagnostics(object : CollectionListener {
                override fun onProgress(current: Int, total: Int, fileName: String, error: String?) {
                    synchronized(progress) { progress += "$current/$total $fileName" }
                }
            })
        }!!
        assertEquals(File(AppContextHolder.context.cacheDir, "diagnostics"), zip.parentFile)
        assertEquals(10, progress.size)
        val entries = zipEntries(zip.readBytes())
        assertTrue(entries.getValue("openclaw_gateway.log").contains("gateway listening on 18789"))
        val config = entries.getValue("config_openclaw.json")
        val json = JSONObject(config)
        assertEquals("***masked***", json.getJSONObject("gateway").getJSONObject("auth").getString("token"))
        assertEquals("***masked***", json.getJSONObject("channels").getJSONObject("feishu").getString("appSecret"))
        assertEquals("cli_1", json.getJSONObject("channels").getJSONObject("feishu").getString("appId"))
        val auth = entries.getValue("config_auth_profiles.json")
        assertTrue(auth.contains("***masked***"))
        assertFalse(config.contains("gw-secret") || config.contains("fs-secret") || auth.contains("sk-secret"))
        assertTrue(entries.keys.containsAll(listOf("summary.txt", "logcat.txt", "doctor_diagnosis.json", "environment.txt", "gateway_process.txt")))
    }
}
