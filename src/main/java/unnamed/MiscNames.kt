@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.view.contentcapture.ContentCaptureSession
import androidx.annotation.RequiresApi
import androidx.compose.ui.platform.coreshims.ContentCaptureSessionCompat
import androidx.compose.ui.platform.coreshims.ViewCompatShims
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.layout.onGloballyPositioned
import com.garnolio.kimiclaw.api.calendar.model.CalendarEvent
import com.garnolio.kimiclaw.api.email.model.EmailAccount
import java.io.File
import javax.mail.Flags
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Joins for the files of issues 37/38 brought in on the misc branch.

/** The calendar event load's block (CalendarEventLoadContinuation.kt): loadCalendarEvent. */
fun CalendarEventLoadContinuation(eventId: Long, completion: Any?): suspend CoroutineScope.() -> CalendarEvent? = { loadCalendarEvent(eventId) }
fun lg.c(permissionType: String, scenario: String) = AnalyticsTracker2.trackPermissionGrant(permissionType, scenario)
/** A channel login dialog's start: the Feishu device-code login shown as a QR code (DeviceAuthPollCoroutine). */
suspend fun startLogin(scope: CoroutineScope, mode: MutableState<Any?>, loginJob: MutableState<Any?>, msgRequestFailed: String, onConfirm: (Any?) -> Any?, msgExpired: String) =
    DeviceAuthPollCoroutine(false, AppContextHolder.context, msgRequestFailed, mode, scope, loginJob as MutableState<Job?>, { onConfirm(it) }, msgRequestFailed, msgExpired)
/** The read flag's update on the IMAP folder, as EmailCommands.setReadState makes it. */
/** withContext called with its continuation given (MarkReadLambda). */
fun StdlibHelpers.withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?, continuation: kotlin.coroutines.Continuation<Any?>): Any? =
    suspend { kotlinx.coroutines.withContext(context, block) }.startCoroutineUninterceptedOrReturn(continuation)
fun SetReadFlagLambda(account: EmailAccount, folder: String, uids: List<Long>, read: Boolean, completion: Any?): suspend CoroutineScope.() -> Int =
    { MailUtils.setMessagesFlags(account, folder, uids, Flags(Flags.Flag.SEEN), read) }
typealias InstallEvents = AnalyticsTracker2
fun AnalyticsTracker2.report(installResult: String, errorMessage: String?) = trackInstallResult(installResult, errorMessage)
val AnalyticsTracker2.handlers: AnalyticsTracker2 get() = this
typealias ComposerCore = Composer
object StateUtils { fun mutableState(value: Any?): MutableState<Any?> = mutableStateOf(value) }
fun Composer.changedFloat(value: Float): Boolean = changed(value)
fun Composer.changedLong(value: Long): Boolean = changed(value)
object LayoutUtils { fun drawBehind(modifier: Modifier, block: UnaryFunction) = modifier.drawBehind { block(this) } }
object PointerIconModifiers { fun pointerHoverIcon(modifier: Modifier, icon: PointerIcon) = modifier.pointerHoverIcon(icon) }
typealias Clickables = ClickableModifiers
fun StringUtils.afterLast(delimiter: Char, text: String, missing: String): String = text.substringAfterLast(delimiter, missing)
fun StringUtils.trimText(text: CharSequence): CharSequence = text.trim()
object DefaultScopeContext { val dispatcher = Dispatchers.Main }
typealias UptimeState = MutableIntState
fun ThrowableFormatter.format(e: Throwable): String = e.stackTraceToString()
/** The box's listener gets the box's layout coordinates once placed. */
fun Modifier.withListener(listener: (Any?) -> Unit): Modifier = onGloballyPositioned { listener(it) }
/** Termux's context for another package: null when it can't be made. */
object ContextUtils {
    @JvmStatic fun createPackageContext(context: Context, packageName: String): Context? =
        try { context.createPackageContext(packageName, Context.CONTEXT_RESTRICTED) } catch (e: Exception) { null }
}
fun <T> ComposeUtils.flowOn(flow: kotlinx.coroutines.flow.Flow<T>, context: CoroutineContext) = flow.flowOn(context)
// GatewayDiagnosticsTask
typealias FeishuCredentialsSource = androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
object Api30ViewHelper { fun prepareContentCapture(view: android.view.View) = ViewCompatShims.setImportantForContentCapture(view, ViewCompatShims.IMPORTANT_FOR_CONTENT_CAPTURE_YES) }
object ContentCaptureHelper { @RequiresApi(29) fun sessionFor(view: android.view.View): ContentCaptureSession? = view.contentCaptureSession }
fun ContentCaptureWrapper(session: ContentCaptureSession, view: android.view.View) = ContentCaptureSessionCompat.toContentCaptureSessionCompat(session, view)
fun NodeHelpers.requireLayoutNode(node: FocusTargetStandIn): InterceptHost? = node.layoutNode
typealias RepairLog = DoctorLogger
val DoctorLogger.file: File get() = logFile
fun StringUtils.trim(text: CharSequence): CharSequence = text.trim()
fun StringUtils.isEmpty(text: CharSequence): Boolean = text.isEmpty()
fun AppContextHolder.get(): Context = context
fun ProcessRunner.runAssetScriptWithDefaults(context: Context, assetScriptName: String, onLog: ((String) -> Unit)?, onError: ((String) -> Unit)?, defaults: Int) =
    runAssetScriptWithDefaults(context, assetScriptName, onLog ?: {}, onError ?: {}, defaults)
fun ClawConfigStore.getApiKey(): String? = loadApiKey()
// SharedUtils.ensureKimiCli's calls: the shell command and asset script runs with R8's default masks,
// the asset copy, and kotlin's text, file and charset helpers (text and charset through the StringUtils and
// CharsetConstants joins already here).
fun ProcessRunner.runCommand(command: String, timeoutMs: Long, onLog: ((String) -> Unit)?, defaults: Int) = runShellCommand(command, timeoutMs, onLog ?: {})
fun ProcessRunner.runScript(context: Context, assetScriptName: String, onLog: (String) -> Any?, onError: (String) -> Any?, defaults: Int) =
    runAssetScriptWithDefaults(context, assetScriptName, { onLog(it) }, { onError(it) }, defaults)
fun AppUtils.Companion.copyAsset(context: Context, assetName: String, targetFile: File) = copyAssetFile(context, assetName, targetFile)
typealias TextHelpers = StringUtils
fun StringUtils.replace(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)
object FileCopier {
    fun readText(file: File, charset: java.nio.charset.Charset): String = file.readText(charset)
    fun writeText(file: File, text: String) = file.writeText(text)
}
typealias CharsetHolder = CharsetConstants
val CharsetConstants.defaultCharset: java.nio.charset.Charset get() = utf8
fun ClawConfigStore.loadConfig(): JSONObject = readConfig()
fun ClawConfigStore.listChannels(): List<ChannelStatus> = loadChannels()
val ChannelStatus.channel: ChannelType get() = type
fun ChannelType.getType(): String = key()
fun Diagnosis.countBlockingFindings(): Int = blockingFindings
val DoctorFinding.layer: Category get() = category
val DoctorFinding.repairable: Boolean get() = hasFix
val DoctorFinding.repairSummary: String? get() = fixAction
val DoctorFinding.manualHint: String? get() = suggestion
fun OpenClawDiagnostics.appendSections(builder: StringBuilder, sections: List<Pair2?>, includeExitCode: Boolean) =
    appendSections(builder, sections.map { it!!.first as String to it.second as Long }, includeExitCode)
object CollectionsK { fun <T> take(items: Iterable<T>, count: Int): List<T> = items.take(count) }
fun <T> ArraySets.sortedBy(comparator: Comparator<in T>, array: Array<out T>): List<T> = array.sortedWith(comparator)
fun <T> ArraySets.joinToString(array: Array<out T>, separator: String, prefix: String?, postfix: String?, transform: (T) -> Any?, defaults: Int): String =
    array.joinToString(separator, prefix ?: "", postfix ?: "") { transform(it) as CharSequence }
fun <T> ArraySets.toList(array: Array<out T>): List<T> = array.toList()
object ShellLauncher { fun buildCommand(command: List<String>) = DefaultEnv.prepareCommand(command) }
object CharsetConstants { @JvmField val utf8: java.nio.charset.Charset = Charsets.UTF_8 }
object ReaderExtensions { fun readText(reader: java.io.Reader): String = reader.readText() }
