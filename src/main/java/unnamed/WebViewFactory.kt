/*
 * Returns a lambda that, given a Context, builds a WebView, loads the url with an optional token
 * query parameter, and publishes the view. The shared StateCells go into one HandlerRegistry that
 * both the view client and the chrome client receive. The parsed browser version is cached on
 * LaunchOutcome, so later views skip the user-agent lookup. The holder cell is set before
 * findViewCallback runs, so the callback gets the same wrapper the holder keeps.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import kotlin.jvm.internal.Ref

/**
 * Builds the factory that creates the [WebView] for the given url, publishes it through
 * [webViewHolder] and hands it to [findViewCallback].
 */
fun WebViewFactory(
    url: String,
    token: String?,
    findViewCallback: ((WebViewHolder) -> Unit)?,
    onInstallSkill: ((String) -> Unit)?,
    findViewCallback2: (suspend (String, (Boolean) -> Unit) -> Unit)?,
    pageState: StateCell<DashboardPageState>,
    progressState: ProgressStateCell,
    historySynced: StateCell<Boolean>,
    pageCommitted: StateCell<Boolean>,
    webViewHolder: StateCell<WebViewHolder?>,
): (Context) -> WebView = { ctx ->
    val handlers = HandlerRegistry(8, pageState, progressState, historySynced, pageCommitted)

    // Append the token as a query parameter when one is present
    val tokenUrl: String = if (!token.isNullOrEmpty()) {
        try {
            // A url that already contains ? gets &token=..., and any other url gets ?token=...;
            // the token is joined as given.
            val sep = if (url.contains("?")) "&" else "?"
            url + sep + "token=" + token
        } catch (e: Exception) {
            // If building the string fails, the plain url is loaded without the token.
            e.message
            url
        }
    } else {
        url
    }

    val webView = WebView(ctx).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            setDisplayZoomControls(false)
        }

        // Chrome major version from the default user agent, cached after the first lookup
        val cachedMajor = LaunchOutcome.chromeMajorVersion
        val chromeMajor = when {
            // A cached value is reused, so the default user agent is only read while no version is
            // cached.
            cachedMajor != null -> cachedMajor.toInt()
            else -> {
                try {
                    val userAgent = WebSettings.getDefaultUserAgent(ctx)!!
                    // A user agent containing Chrome/120.0 yields 120, while no match or a
                    // non-numeric group yields 0, and that 0 is cached as well.
                    val parsedMajor = Regex("Chrome/(\\d+)\\.")
                        .find(userAgent, 0)
                        ?.groupValues
                        ?.get(1)
                        ?.toIntOrNull()
                        ?: 0
                    LaunchOutcome.chromeMajorVersion = parsedMajor
                    parsedMajor
                } catch (e: Exception) {
                    // A thrown exception, including a null user agent, gives 0 without caching it,
                    // so the next view tries the lookup again.
                    e.message
                    0
                }
            }
        }
        // A version that could not be read counts as 0, which also falls under this threshold.
        val isLegacyChrome = chromeMajor < 85

        // These mutable flags start false and are shared only with the web view client.
        val firstLoadFlag = Ref.BooleanRef()
        val navigationFlag = Ref.BooleanRef()

        // Configure WebView client with handlers
        webViewClient = AppWebViewClient(
            handlers,
            onInstallSkill,
            firstLoadFlag,
            findViewCallback2,
            navigationFlag,
            token,
            isLegacyChrome
        )

        // Configure chrome client with handlers
        webChromeClient = AppWebChromeClient(handlers, onInstallSkill, findViewCallback2)

        // JS interface only on skillhub.cn, skillhub.tencent.com and clawhub.ai
        val isSkillhubOrClawhub = url.isNotEmpty() && isSkillhubOrClawhubHost(url)
        // The bridge is added only when an install callback exists and the url's host is one of
        // the listed domains.
        if (onInstallSkill != null && isSkillhubOrClawhub) {
            addJavascriptInterface(
                PendingConsent(this, onInstallSkill, findViewCallback2),
                "ClawHubInterface"
            )
        }

        // Load the URL
        loadUrl(tokenUrl)
    }

    // Expose WebView reference to parent
    webViewHolder.value = WebViewHolder(webView)
    findViewCallback?.invoke(webViewHolder.value!!)
    webViewHolder.value!!.webView
}

/**
 * Matching ignores case and accepts the domain itself or any subdomain of it, while a url with no
 * parseable host returns false.
 */
internal fun isSkillhubOrClawhubHost(url: String, domains: List<String> = listOf("skillhub.cn", "skillhub.tencent.com", "clawhub.ai")): Boolean {
    val host = Uri.parse(url).host?.lowercase() ?: return false
    return domains.any { domain ->
        host == domain || host.endsWith(".$domain")
    }
}
