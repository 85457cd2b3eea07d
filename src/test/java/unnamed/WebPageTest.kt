package unnamed

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garnolio.kimiclaw.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A web page (the privacy policy, from the settings) whose load fails shows the error view, and its retry loads it again. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aFailedLoadShowsTheErrorViewAndRetryReloads() {
        val start = AppStart(firstRun = false)
        start.click("Continue")
        start.click("Settings")
        start.click("Privacy Policy")
        val page = webView(start.activity.window.decorView)!!
        val url = shadowOf(page).lastLoadedUrl
        assertEquals("https://www.vendor.example/legal/privacy", url)
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        shadowOf(page).webViewClient.onReceivedError(page, request, error)
        assertTrue(start.await("This page could not be loaded."))
        start.click("Retry")
        assertTrue(start.await(5) { shadowOf(page).reloadInvocations == 1 })
        assertTrue(start.texts().none { "could not be loaded" in it })
        start.close()
    }
}
