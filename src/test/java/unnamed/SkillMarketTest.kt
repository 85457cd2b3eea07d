package unnamed

import ai.clawhub.ClawHubCli
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.garnolio.kimiclaw.AppStart
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The dashboard web view and the skill markets' install, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class SkillMarketTest {
    private var start: AppStart? = null

    @After
    fun stop() {
        ProcessRunner.runShellCommand("openclaw gateway stop", 10_000L)
        start?.close()
    }

    private fun webView(view: View = start!!.activity.window.decorView): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    private fun mainFrame(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun awaitStatus(status: GatewayStatus) {
        start!!.await(40) { GatewayManager.status.value.gatewayStatus == status }
        assertEquals(status, GatewayManager.status.value.gatewayStatus)
    }

    @Test
    fun dashboardWebViewLoadsTheGatewayPageWithTheConfiguredToken() {
        ClawConfigStore.rootDir.deleteRecursively()
        ClawConfigStore.writeConfig(ClawConfigStore.configFile,
            JSONObject().put("gateway", JSONObject().put("port", 18789).put("auth", JSONObject().put("token", "gw-token-123"))))
        val start = AppStart(firstRun = false).also { start = it }
        while (GatewayManager._restartRequests.subscriptionCount.value == 0) Thread.sleep(20)
        GatewayManager.dispatch(ApiKeyUpdated("sk-test"))
        GatewayManager.dispatch(ChannelSaved(KimiClaw("bridge-token", "bot-1"), true))
        awaitStatus(GatewayStatus.RUNNING)

        start.click("Debug")
        start.click("OpenClaw dashboard")
        val webView = webView()!!
        val url = shadowOf(webView).lastLoadedUrl
        assertEquals("http://127.0.0.1:18789/?token=gw-token-123", url)
        // The page as the web view's client serves it: the gateway's own, with the token shim.
        var page: String? = null
        repeat(50) {
            page = shadowOf(webView).webViewClient.shouldInterceptRequest(webView, mainFrame(url))?.data?.bufferedReader()?.readText()
            if (page != null) return@repeat
            Thread.sleep(200)
        }
        assertTrue(page!!, page!!.contains("<p id=\"state\">connected</p>"))
        assertTrue(page!!.contains("<head><script>") && page!!.contains("var _t='gw-token-123'"))
    }

    private fun openMarket(label: String): Pair<AppStart, WebView> {
        val start = AppStart(firstRun = false).also { start = it }
        ClawHubCli.install()
        File(ClawHubCli.REGISTRY, "weather").apply { mkdirs() }.resolve("SKILL.md").writeText("# weather\nForecasts.\n")
        File(ClawConfigStore.rootDir, "workspace/skills").deleteRecursively()
        // The settings page offers ClawHub with the oversea override, SkillHub without it.
        KvStore.defaultKV.encode(OverseaSettings.KEY_OVERSEA_OVERRIDE, if (label == "ClawHub skills") 1 else 0)
        start.click("Settings")
        start.click(label)
        return start to webView()!!
    }

    @Test
    fun clawHubInstallFromTheJsBridgeRunsTheInstallCommandAndMarksTheSkillInstalled() {
        val (start, webView) = openMarket("ClawHub skills")
        assertEquals("https://clawhub.ai/", shadowOf(webView).lastLoadedUrl)
        val bridge = shadowOf(webView).getJavascriptInterface("ClawHubInterface") as SkillBridge
        bridge.installSkill("weather")
        assertTrue(start.texts().toString(), start.await("Skill weather installed"))
        assertTrue(File(ClawConfigStore.rootDir, "workspace/skills/weather/SKILL.md").isFile)

        bridge.checkInstalled("weather")
        repeat(100) {
            start.idle()
            if (shadowOf(webView).lastEvaluatedJavascript != null) return@repeat
            Thread.sleep(100)
        }
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("window.__setClawhubButtonInstalled()"))
    }

    @Test
    fun skillHubInstallOfAnUnknownSkillShowsTheCommandsError() {
        val (start, webView) = openMarket("SkillHub skills")
        assertEquals("https://skillhub.cn/", shadowOf(webView).lastLoadedUrl)
        (shadowOf(webView).getJavascriptInterface("ClawHubInterface") as SkillBridge).installSkill("no-such-skill")
        assertTrue(start.texts().toString(), start.await("Skill not found: no-such-skill"))
        assertFalse(File(ClawConfigStore.rootDir, "workspace/skills/no-such-skill").exists())
    }
}
