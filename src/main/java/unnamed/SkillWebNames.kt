package unnamed

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.garnolio.kimiclaw.KimiClawService
import com.garnolio.kimiclaw.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// The names WebViewFactory, DashboardWebViewClient, SkillPageHooks and SkillInstallAction call:
// Compose state cells and Regex under the names they use, and the small classes between the web
// view, the skill markets' JS bridge and the install command.

typealias StateCell<T> = MutableState<T>
typealias ProgressStateCell = MutableIntState
/** Whether the dashboard page is loading. */
typealias DashboardPageState = Boolean
typealias RegexReplacer = Regex
typealias AppWebViewClient = DashboardWebViewClient
typealias PendingConsent = SkillBridge

fun ProgressStateCell.setProgress(progress: Int) {
    intValue = progress
}

fun getString(id: Int, vararg args: Any?): String = AppContextHolder.getFormattedString(id, *args)

/** The web view a factory made, handed to the screen. */
class WebViewHolder(val webView: WebView)

/** Values kept across web views: the Chrome major version read from the default user agent. */
object LaunchOutcome {
    var chromeMajorVersion: Int? = null
}

/** The page state the web view's clients write: loading, progress, back navigation, main-frame error. */
class HandlerRegistry(
    val mode: Int,
    val loading: StateCell<DashboardPageState>,
    val progress: ProgressStateCell,
    val canGoBack: StateCell<Boolean>,
    val error: StateCell<Boolean>,
) {
    companion object
}

/** Load progress into [HandlerRegistry.progress]; the page's prompt() fallback for the skill bridge. */
class AppWebChromeClient(
    private val handlers: HandlerRegistry,
    private val onInstallSkill: ((String) -> Unit)?,
    private val onCheckInstalled: (suspend (String, (Boolean) -> Unit) -> Unit)?,
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        handlers.progress.setProgress(newProgress)
    }

    // The hook scripts call prompt('clawhub:install:<name>') or prompt('clawhub:check:<name>') when
    // the ClawHubInterface object is missing.
    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        if (view == null || onInstallSkill == null || message == null || !message.startsWith("clawhub:")) return false
        val bridge = SkillBridge(view, onInstallSkill, onCheckInstalled)
        when {
            message.startsWith("clawhub:install:") -> bridge.installSkill(message.removePrefix("clawhub:install:"))
            message.startsWith("clawhub:check:") -> bridge.checkInstalled(message.removePrefix("clawhub:check:"))
            else -> return false
        }
        result?.confirm()
        return true
    }
}

/** The `ClawHubInterface` object the skill markets' hook scripts call. */
class SkillBridge(
    private val webView: WebView,
    private val onInstallSkill: (String) -> Unit,
    private val onCheckInstalled: (suspend (String, (Boolean) -> Unit) -> Unit)?,
) {
    @JavascriptInterface
    fun installSkill(skillName: String) {
        webView.post { onInstallSkill(skillName) }
    }

    /** Marks the page's install button installed when the skill is. */
    @JavascriptInterface
    fun checkInstalled(skillName: String) {
        val check = onCheckInstalled ?: return
        AppContextHolder.scope.launch {
            check(skillName, DispatchFunction(20, webView, skillName) as (Boolean) -> Unit)
        }
    }
}

/** An install's end: its output or the success text into the dialog's states. */
class InstallResultCallback(
    private val skillName: String,
    private val messageState: MutableState<String>,
    private val successState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val resultState: MutableState<Any?>,
    val mode: Int,
) : (String, Boolean) -> Unit {
    override fun invoke(output: String, success: Boolean) {
        messageState.value = if (success) getString(R.string.skill_install_done, skillName) else output
        successState.value = success
        errorState.value = !success
        resultState.value = output
    }
}

/** The install command's result, handed to [callback] on the main thread. */
class CommandResultHandler(
    val mode: Int,
    private val callback: (String, Boolean) -> Unit,
    private val viewModel: AbstractViewModel,
) : (ShellResult) -> Unit {
    override fun invoke(result: ShellResult) {
        Handler(Looper.getMainLooper()).post { callback(result.output, result.success) }
    }
}

/** The SkillHub market's model: the service the install runs through. */
class SkillHubViewModel(application: Application) : AbstractViewModel(application) {
    val serviceState = MutableStateFlow<KimiClawService?>(null)
}
