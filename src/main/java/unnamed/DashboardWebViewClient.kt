package unnamed

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garnolio.kimiclaw.R
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref

/**
 * WebViewClient for the dashboard WebView.
 * Tracks loading, back navigation and main-frame error state, re-runs the page
 * hooks and can serve rewritten gateway pages and scripts.
 */
class DashboardWebViewClient(
    private val pageState: HandlerRegistry,
    private val syncHandler: ((String) -> Unit)?,
    private val historySynced: Ref.BooleanRef,
    private val syncScope: (suspend (String, (Boolean) -> Unit) -> Unit)?,
    private val pageCommitted: Ref.BooleanRef,
    private val gatewayToken: String?,
    private val interceptScripts: Boolean
) : WebViewClient() {
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // A null view counts as unable to go back.
        pageState.canGoBack.value = view?.canGoBack() ?: false

        // Re-run the hooks when a skill hub page changes its URL without a reload
        if (!isReload && url != null && url.isNotEmpty() && (url.contains("skillhub.cn") || url.contains("skillhub.tencent.com") || url.contains("clawhub.ai"))) {
            SkillPageHooks.injectHookScript(syncHandler, historySynced, syncScope, pageCommitted, view, url)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        val canGoBack = view?.canGoBack() ?: false
        val title = view?.title ?: getString(R.string.openclaw_dashboard)

        SkillPageHooks.injectHookScript(syncHandler, historySynced, syncScope, pageCommitted, view, url)

        pageState.loading.value = false
        pageState.canGoBack.value = canGoBack
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        pageState.loading.value = true
        pageState.progress.setProgress(0)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Only main-frame failures set the error flag; failed subresources leave the page state
        // unchanged.
        if (request?.isForMainFrame == true) {
            val message = when (error?.errorCode) {
                WebViewClient.ERROR_HOST_LOOKUP -> getString(R.string.webview_error_host_lookup)
                WebViewClient.ERROR_CONNECT -> getString(R.string.webview_error_connect_gateway)
                WebViewClient.ERROR_TIMEOUT -> getString(R.string.webview_error_connection_timeout)
                else -> getString(R.string.webview_error_load_failed, error?.description ?: "Unknown error")
            }
            pageState.loading.value = false
            pageState.error.value = true
        }
    }

    /**
     * Serves main-frame gateway pages with a script that makes
     * URLSearchParams.get('token') fall back to the gateway token, and, when
     * enabled, serves local scripts rewritten by [SkillPageHooks].
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // Returning null hands the request back to the WebView's own loading.
        if (request == null) return null
        val url = request.url?.toString() ?: return null

        // 1. Inject the token shim into gateway HTML
        val token = gatewayToken
        if (!token.isNullOrEmpty() && request.isForMainFrame && url.startsWith("http://127.0.0.1:") && url.contains("token=")) {
            var connection: HttpURLConnection? = null
            try {
                // The connect timeout is 5 seconds and the read timeout 10 seconds.
                connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 10000
                connection.setRequestProperty("Accept", "text/html")

                val code = connection.responseCode
                val mimeType = connection.contentType ?: ""
                // Only a 200 response whose Content-Type contains text/html is rewritten, e.g.
                // "text/html; charset=utf-8"; any other response is disconnected and falls through
                // to the script check.
                if (code == 200 && mimeType.contains("text/html")) {
                    val html = connection.inputStream.bufferedReader().readText()
                    connection.disconnect()

                    // Backslashes are doubled before quotes are escaped, so a token a'b becomes
                    // a\'b inside the single-quoted script string and the added backslash is not
                    // doubled again.
                    val escapedToken = token.replace("\\", "\\\\").replace("'", "\\'")
                    val shim = """<script>
(function(){
  var _t='$escapedToken';
  var _origGet=URLSearchParams.prototype.get;
  URLSearchParams.prototype.get=function(k){
    if(k==='token'){var v=_origGet.call(this,k);return v||_t}
    return _origGet.call(this,k)
  };
})();
</script>"""

                    // The replacement is taken literally so the escaped token stays intact
                    val modified = if (html.contains("<head>", ignoreCase = true)) {
                        // Every <head> tag, in any letter case, is replaced by a lowercase <head>
                        // followed by the shim, so the script runs before the page's own scripts
                        // in the head.
                        html.replace("<head>".toRegex(RegexOption.IGNORE_CASE)) { "<head>$shim" }
                    } else {
                        // Without a head tag the shim goes before the whole document.
                        shim + html
                    }

                    return WebResourceResponse("text/html", "UTF-8", modified.byteInputStream())
                }
                connection.disconnect()
            } catch (e: Exception) {
                // Any exception only closes the connection; the request then goes on to the script
                // check below.
                connection?.disconnect()
                // Fall back to the normal request
            }
        }

        // 2. Serve local scripts rewritten by SkillPageHooks
        if (interceptScripts && url.startsWith("http://127.0.0.1:") && url.endsWith(".js")) {
            var connection: HttpURLConnection? = null
            try {
                connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                connection.readTimeout = 10000
                connection.setRequestProperty("Accept", "*/*")

                if (connection.responseCode == 200) {
                    // The script is decoded as UTF-8 to match the charset declared in the
                    // response.
                    val original = connection.inputStream.bufferedReader(Charsets.UTF_8).readText()
                    connection.disconnect()

                    val patched = SkillPageHooks.rewriteLogicalAssignments(original)

                    return WebResourceResponse(
                        "application/javascript",
                        "UTF-8",
                        patched.byteInputStream()
                    )
                }
                connection.disconnect()
            } catch (e: Exception) {
                connection?.disconnect()
                // Fall back to the normal request
            }
        }

        // Reached when neither step produced a response.
        return null
    }
}
