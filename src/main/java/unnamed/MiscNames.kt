@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.content.Context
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
import javax.mail.Flags
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

// Joins for the files of issues 37/38 brought in on the misc branch.

/** withContext(context, block). */
suspend fun <T> ComposeUtils.runSuspendBlocking(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = withContext(context, block)
/** The calendar event load's block (CalendarEventLoadContinuation.kt): loadCalendarEvent. */
fun CalendarEventLoadContinuation(eventId: Long, completion: Any?): suspend CoroutineScope.() -> CalendarEvent? = { loadCalendarEvent(eventId) }
fun lg.c(permissionType: String, scenario: String) = AnalyticsTracker2.trackPermissionGrant(permissionType, scenario)
/** A channel login dialog's start: the Feishu device-code login shown as a QR code (DeviceAuthPollCoroutine). */
suspend fun startLogin(scope: CoroutineScope, mode: MutableState<Any?>, loginJob: MutableState<Any?>, msgRequestFailed: String, onConfirm: (Any?) -> Any?, msgExpired: String) =
    DeviceAuthPollCoroutine(false, AppContextHolder.context, msgRequestFailed, mode, scope, loginJob as MutableState<Job?>, { onConfirm(it) }, msgRequestFailed, msgExpired)
/** The read flag's update on the IMAP folder, as EmailCommands.setReadState makes it. */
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
