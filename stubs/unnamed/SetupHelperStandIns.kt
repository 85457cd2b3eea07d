@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.ResolvedTextDirection
import java.io.File
import java.io.FileWriter
import org.json.JSONArray

/*
 * Stand-ins for the non-public library classes SetupHelper's companion names. Each holds only what
 * SetupHelper calls:
 * - Compose runtime: the static CompositionLocal value holder, the derivedStateObservers thread-local and
 *   its MutableVector (whose constructor is internal), collectAsState's producer and produceState's effect.
 * - activity-compose 1.12's BackHandler over androidx.navigationevent (no registry serves navigationevent;
 *   activity 1.11 here): its dispatcher owner local, input, handle and effect lambdas.
 * - foundation's internal text selection: SelectionLayout, SelectableInfo, Selection and its AnchorInfo,
 *   CrossStatus, BoundaryFunction, updateSelectionBoundary's lambdas, visibleBounds/containsInclusive and
 *   LegacyTextFieldState's layout coordinates.
 * - the APMPlus SDK (no registry serves it): its clock tick cache, remote settings switch, crash file
 *   callbacks, upload config and uploader, file helpers and inner-error reporter.
 */

fun ValueHolder(value: Any?): ValueHolder = object : ValueHolder { override fun getValue(scope: LayoutMeasure) = value }
object DerivedStateLocals { @JvmField val stack = ThreadLocal<HandlerList?>() }
typealias HandlerEntry = Any?
fun HandlerList(entries: Array<HandlerEntry>): HandlerList {
    val items = entries.toMutableList()
    return object : HandlerList { override fun add(handler: Handler) { items.add(handler) } }
}
/** collectAsState's producer: the flow's values into the state, in context. */
fun FlowCollectLambda(context: kotlin.coroutines.CoroutineContext, flow: ValueFlow, completion: Any?): UpdateBlock {
    val producer: suspend (MutableState<Any?>) -> Unit = { state -> kotlinx.coroutines.withContext(context) { flow.collect { state.value = it } } }
    return producer as UpdateBlock
}
/** produceState's effect: runs the producer on the state. */
fun StateProduceLambda(producer: UpdateBlock, state: MutableState<Any?>, completion: Any?): UpdateBlock {
    val effect: suspend (EffectScope) -> Unit = { (producer as suspend (MutableState<Any?>) -> Unit)(state) }
    return effect as UpdateBlock
}

/** navigationevent-compose's LocalNavigationEventDispatcherOwner: nothing here provides one. */
object NavigationOwnerLocal { fun current(composer: Composer): Any? = null }
/** navigationevent's NavigationEventDispatcherOwner. */
interface NavigationDispatcherSource { fun dispatcher(): Any? }
class BackEventInput(val navigationDispatcher: Any?, val backDispatcher: OnBackPressedDispatcher?)
class BackScopeContext(val keyHash: Long, val owner: Any?)
/** The back handler's handle: runs the latest onBack on back while enabled. */
class BackCallbackHandle(val scope: EffectScope, val context: BackScopeContext) : OnBackPressedCallback(true) {
    var onBack: UpdateBlock? = null
    override fun handleOnBackPressed() { (onBack as? () -> Unit)?.invoke() }
}
fun BackActionLambda(kind: Int, handle: BackCallbackHandle, onBack: UpdateBlock): () -> Unit = { handle.onBack = onBack }
fun EnabledUpdateLambda(kind: Int, handle: BackCallbackHandle, enabled: Boolean): EffectBlock =
    { scope -> handle.isEnabled = enabled; (scope as DisposableEffectScope).onDispose {} }
fun RegistrationLambda(kind: Int, input: BackEventInput, handle: BackCallbackHandle): EffectBlock = { scope ->
    input.backDispatcher?.addCallback(handle)
    (scope as DisposableEffectScope).onDispose { handle.remove() }
}
fun RestartLambda(enabled: Boolean, onBack: UpdateBlock, changed: Int, kind: Int): (Composer, Int) -> Unit =
    { composer, _ -> SetupHelper.BackHandlerEffect(enabled, onBack, composer, Lv0.M(changed or 1)) }

enum class CrossStatus { CROSSED, NOT_CROSSED, COLLAPSED }
data class SelectionAnchor(val direction: ResolvedTextDirection, val offset: Int, val selectableId: Long)
data class SelectionRange(val start: SelectionAnchor, val end: SelectionAnchor, val handlesCrossed: Boolean)
interface SelectionLayout {
    fun crossStatus(): CrossStatus
    fun isStartHandle(): Boolean
    fun startSlot(): Int
    fun endSlot(): Int
    fun startInfo(): SelectableInfo
    fun endInfo(): SelectableInfo
}
interface SelectableInfo {
    val selectableId: Long
    val slot: Int
    val rawStartOffset: Int
    val rawEndOffset: Int
    val rawPreviousOffset: Int
    val textLayout: TextLayoutResult
    fun rawCrossStatus(): CrossStatus
    fun anchorForOffset(offset: Int): SelectionAnchor
}
fun interface AnchorResolver { fun resolveBoundary(info: SelectableInfo, offset: Int): Long }
fun LineForOffsetLambda(info: SelectableInfo, offset: Int): () -> Any? = { info.textLayout.getLineForOffset(offset) }
/** The anchor snapped to the word at offset, held to the current line; the handle's side picks the edge. */
fun SnappedAnchorLambda(info: SelectableInfo, offset: Int, otherOffset: Int, layout: SelectionLayout, currentLine: Lazy<Any?>): () -> Any? = {
    val text = info.textLayout
    val line = currentLine.value as Int
    val word = text.getWordBoundary(offset)
    val lastLine = minOf(line, text.lineCount - 1)
    val start = if (text.getLineForOffset(word.start) == line) word.start else text.getLineStart(lastLine)
    val end = if (text.getLineForOffset(word.end) == line) word.end else text.getLineEnd(lastLine)
    info.anchorForOffset(
        when {
            start == otherOffset -> end
            end == otherOffset -> start
            layout.isStartHandle() xor (layout.crossStatus() == CrossStatus.CROSSED) -> if (offset <= end) start else end
            else -> if (offset >= start) end else start
        }
    )
}
object VisibilityUtils {
    fun visibleBounds(coordinates: LayoutCoordinates): Rect {
        val bounds = coordinates.boundsInWindow()
        return Rect(coordinates.windowToLocal(bounds.topLeft), coordinates.windowToLocal(bounds.bottomRight))
    }
    fun containsPoint(rect: Rect, point: Offset) = point.x in rect.left..rect.right && point.y in rect.top..rect.bottom
}
interface LayoutCoordinatesHolder { fun coordinates(): LayoutCoordinates? }

object ClockTickInfo { @JvmField var millisPerTick = -1L }
/** The SDK's remote settings switch for file uploads: no settings server here, so off. */
object SettingsReader { fun isEnabled() = false }
interface CrashFileCallback {
    fun crashFileList(type: com.apm.insight.CrashType): List<File>?
    fun onFileUpload(files: List<File>)
}
class CrashCallbackRegistry {
    val callbacks = java.util.concurrent.CopyOnWriteArrayList<CrashFileCallback>()
    companion object { @JvmField val instance = CrashCallbackRegistry() }
}
object UploadConfig { var fileUploadUrl = "" }
val InsightConfig.uploadConfig get() = UploadConfig
fun PathUtils.uploadFiles(url: String, aid: String, files: Array<File>) { Log.i("PathUtils", "upload ${files.size} files for $aid to $url") }
fun ResultUtils.writeFile(file: File, text: String, append: Boolean) = FileWriter(file, append).use { it.write(text) }
fun ResultUtils.readJsonArray(path: String): JSONArray? = File(path).takeIf { it.exists() }?.let { JSONArray(it.readLines()) }
object InnerErrorReporter {
    @JvmField var maxReports = -1
    @JvmField var reportCount = 0
    @JvmField var enabled = false
    fun getInstance() = this
    fun reportCustomErr(message: String, type: String, throwable: Throwable?) { Log.e("InnerErrorReporter", "$type $message", throwable) }
}
