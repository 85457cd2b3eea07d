@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import android.content.pm.PackageInfo
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.text.input.internal.legacyTextInputAdapter
import androidx.compose.ui.geometry.toStringAsFixed
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.constraintlayout.core.widgets.ConstraintAnchor
import androidx.constraintlayout.core.widgets.ConstraintWidget
import androidx.constraintlayout.core.widgets.HelperWidget
import androidx.constraintlayout.core.widgets.analyzer.WidgetGroup
import androidx.media3.common.Format
import androidx.media3.common.Metadata
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.metadata.id3.ApicFrame
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import androidx.compose.foundation.gestures.awaitEachGesture
import kotlinx.coroutines.updateUndispatchedCompletion
import androidx.compose.foundation.layout.BoxChildDataElement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.persistentOrderedSet.PersistentOrderedSet
import androidx.compose.runtime.external.kotlinx.collections.immutable.internal.EndOfChain
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.core.util.Preconditions
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import com.google.android.material.resources.MaterialResources
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.PLUGIN_INSTALLED_LIST
import io.ktor.client.request.HttpRequestPipeline
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.flow

// CodecHelper's library names.
typealias HorizontalArranger = Arrangement.Horizontal
typealias DensityValue = androidx.compose.ui.unit.Density
fun Arrangements.placeLeftOrTop(sizes: IntArray, outPositions: IntArray, reverseInput: Boolean) = Arrangement.placeLeftOrTop(sizes, outPositions, reverseInput)
typealias Alignment2 = Alignment
fun AlignmentModifier(alignment: Alignment, matchParentSize: Boolean): Modifier = BoxChildDataElement(alignment, matchParentSize, NoInspectorInfo)
object SharedObjects { @JvmField val defaultAlignment: Alignment = Alignment.Center }
typealias LayoutModifiers = SizeModifiers
// Material's default icon size, 24.dp.
object Dimensions { @JvmField val iconSize = 24f }
typealias ComposerSentinel = ComposerEmpty
fun Composer.shouldCompose(flags: Int, parametersChanged: Boolean) = shouldExecute(parametersChanged, flags)
object Boxes { fun box(modifier: Modifier, composer: Composer, changed: Int) = eh.a(modifier, composer, changed) }
object DrawModifiers { fun drawBehind(modifier: Modifier, block: Function1<*, *>) = modifier.drawBehind { (block as (DrawScope) -> Unit)(this) } }
var ScopeUpdateScope.block: (Composer, Int) -> Unit
    get() = throw UnsupportedOperationException("write-only")
    set(value) = updateScope(value)
// SharingStarted.Lazily's command flow: flow { } over its block.
fun DecodeScope(block: suspend FlowCollector<SharingCommand>.() -> Unit) = flow(block)
typealias CodecAdapterFactory = MediaCodecAdapter.Factory
typealias CodecConfiguration = MediaCodecAdapter.Configuration
typealias CodecAdapter = MediaCodecAdapter
typealias CodecInfo = MediaCodecInfo
typealias ActionProvider = io.ktor.client.plugins.api.ClientHook<Any>
typealias RequestHandler = Any
typealias HandlerBlock = Function<*>
val HttpClient.pipeline: HttpRequestPipeline get() = requestPipeline
object PipelinePhases { @JvmField val validationPhase = HttpRequestPipeline.Before }
typealias ResponseValidator = HttpSend
val HttpSend.Plugin.PLUGIN: HttpSend.Plugin get() = this
val HttpSend.Plugin.KEY get() = key
object PluginRegistry { @JvmField val INSTALLED = PLUGIN_INSTALLED_LIST }
typealias AttributeMap = io.ktor.util.Attributes
typealias ConfigBlock = Any
typealias GrowableList = ArrayList<Any?>
typealias EmptyHolder = Any
typealias TimeDuration = androidx.compose.runtime.RecomposerInfo
internal typealias PersistentSet = androidx.compose.runtime.external.kotlinx.collections.immutable.PersistentSet<Any?>
internal typealias OrderedPersistentSet = PersistentOrderedSet<Any?>
internal typealias Links = androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.persistentOrderedSet.Links
internal typealias PersistentLinkMap = PersistentHashMap<Any?, Links>
internal val PersistentOrderedSet<Any?>.links get() = hashMap
internal val PersistentOrderedSet<Any?>.first get() = firstElement
internal val PersistentOrderedSet<Any?>.last get() = lastElement
internal val PersistentHashMap<Any?, Links>.root get() = node
internal val PersistentHashMap.Companion.EMPTY: PersistentHashMap<Any?, Links> get() = emptyOf()
internal typealias ChainMarker = EndOfChain
internal val EndOfChain.END: EndOfChain get() = this
fun StringHelpers.split(text: CharSequence, delimiters: CharArray): List<String> = text.split(*delimiters)
fun StringHelpers.contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean) = text.contains(other, ignoreCase)
fun StringHelpers.trim(text: CharSequence): CharSequence = text.trim()
fun CollectionHelpers.last(list: List<*>): Any? = list.last()
fun CollectionHelpers.getOrNull(list: List<*>, index: Int): Any? = list.getOrNull(index)
fun CollectionHelpers.take(items: Iterable<*>, count: Int): List<Any?> = items.take(count)
fun CollectionHelpers.sortedWith(items: Iterable<*>, comparator: Comparator<Any?>): List<Any?> = items.sortedWith(comparator)
fun CollectionHelpers.asSequence(items: Iterable<*>): Sequence<Any?> = items.asSequence()
fun CollectionHelpers.toList(items: Iterable<*>): List<Any?> = items.toList()
object ArrayHelpers { fun <T> toSet(array: Array<T>): Set<T> = array.toSet() }
object SequenceHelpers {
    fun filter(sequence: Sequence<Any?>, predicate: (Any?) -> Boolean): Sequence<Any?> = sequence.filter(predicate)
    fun map(sequence: Sequence<Any?>, transform: (Any?) -> Any?): Sequence<Any?> = sequence.map(transform)
}
fun SortedSequence(sequence: Sequence<Any?>, comparator: Comparator<Any?>): Sequence<Any?> = sequence.sortedWith(comparator)
internal typealias TakeableSequence = kotlin.sequences.DropTakeSequence<*>
// findSimilarPackages keeps the first 5.
internal fun kotlin.sequences.DropTakeSequence<*>.take(): Sequence<Any?> = take(5)
fun LimitedSequence(sequence: Sequence<Any?>): Sequence<Any?> = sequence.take(5)
fun Checks.checkArgument(message: String, condition: Boolean) = Preconditions.checkArgument(condition, message)
fun Checks.checkNonNegative(value: Int) = Preconditions.checkArgumentNonnegative(value)
fun UiHelpers.colorStateList(context: android.content.Context, attributes: android.content.res.TypedArray, index: Int) = MaterialResources.getColorStateList(context, attributes, index)
// The public builder's default corner size is AbsoluteCornerSize(0), the one the copy passes.
object ShapeModels { fun builder(context: android.content.Context, shapeResId: Int, overlayResId: Int, defaultCornerSize: CornerSize) = ShapeAppearanceModel.builder(context, shapeResId, overlayResId) }
fun CornerSizeValue(size: Int): CornerSize = AbsoluteCornerSize(size.toFloat())
object MapBuilders {
    fun create(): MutableMap<String, Any?> = kotlin.collections.createMapBuilder()
    fun build(builder: MutableMap<String, Any?>): Map<String, Any?> = kotlin.collections.build(builder)
}
typealias TextLimits = TruncateKt
object Throwables { fun stackTraceToString(error: Throwable) = error.stackTraceToString() }
fun AnalyticsTracker.track(event: String, properties: Map<String, Any?>) = trackEvent(event, properties)

// SharedUtils' library names.
typealias SynchronousResult = androidx.activity.result.contract.ActivityResultContract.SynchronousResult<Any?>
typealias SharedHolder = Any
typealias AtomReader = ParsableByteArray
fun ParsableByteArray.skip(count: Int) = skipBytes(count)
fun ParsableByteArray.readInt24() = readUnsignedInt24()
fun ParsableByteArray.peekByte() = peekUnsignedByte()
fun ParsableByteArray.readIntPlain() = readInt()
typealias CommentFrame = androidx.media3.extractor.metadata.id3.CommentFrame
typealias TextFrame = androidx.media3.extractor.metadata.id3.TextInformationFrame
typealias Frame = androidx.media3.extractor.metadata.id3.Id3Frame
typealias CoverArtFrame = ApicFrame
fun CoverArtFrame(pictureData: ByteArray, pictureType: Int, mimeType: String, description: String?) = ApicFrame(mimeType, description, pictureType, pictureData)
object FrameFormatter { fun formatType(type: Int): String = androidx.media3.container.Mp4Box.getBoxTypeString(type) }
fun ReaderScreen.warn(tag: String, message: String) = androidx.media3.common.util.Log.w(tag, message)
fun StringHelpers.warnWithValue(value: Int, message: String, tag: String) = androidx.media3.common.util.Log.w(tag, message + value)
object ByteConstants { @JvmField val EMPTY_BYTE_ARRAY: ByteArray = androidx.media3.common.util.Util.EMPTY_BYTE_ARRAY }
fun JsonBuilder.joinInt(value: Int, prefix: String) = prefix + value
internal typealias ResultFailure = kotlinx.coroutines.CompletedExceptionally
internal fun ResultFailure(handled: Boolean, cause: Throwable) = kotlinx.coroutines.CompletedExceptionally(cause, handled)
fun ResultKt.createFailure(exception: Throwable): Any = kotlin.createFailure(exception)
object ResultValues { fun exceptionOrNull(result: Any?): Throwable? = Result<Any?>(result).exceptionOrNull() }
typealias FilterList = Metadata
val Metadata.entries: List<Metadata.Entry> get() = List(length()) { get(it) }
fun Metadata.withEntry(entry: Metadata.Entry): Metadata = copyWithAppendedEntries(entry)
fun Metadata.withAll(other: Metadata): Metadata = copyWithAppendedEntriesFrom(other)
typealias DownloadHelper = Format.Builder
var Format.Builder.filters: Metadata
    get() = throw UnsupportedOperationException("write-only")
    set(value) { setMetadata(value) }
typealias CaptureFilterBase = androidx.media3.container.MdtaMetadataEntry
object StringBuilderHelper {
    fun buildMappingMessage(offset: Int, prefix: String, mapped: Int, arrow: String, suffix: String): StringBuilder =
        StringBuilder(prefix).append(offset).append(arrow).append(mapped).append(suffix)
}
fun CoroutineUtils.formatFloat(value: Float) = value.toStringAsFixed(1)
fun CoroutineUtils.log(level: Int, tag: String, message: String) = Logger.logMessage(level, tag, message)
fun CoroutineUtils.logError(tag: String, message: String) = Logger.logMessage(android.util.Log.ERROR, tag, message)
fun CoroutineUtils.updateThreadContext(context: CoroutineContext, countOrElement: Any?) = kotlinx.coroutines.internal.updateThreadContext(context, countOrElement)
fun CoroutineUtils.restoreThreadContext(context: CoroutineContext, oldState: Any?) = kotlinx.coroutines.internal.restoreThreadContext(context, oldState)
val CoroutineUtils.NO_THREAD_ELEMENTS: Any get() = kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
internal object UndispatchedSupport {
    fun updateUndispatchedCompletion(continuation: Continuation<*>, context: CoroutineContext, oldValue: Any?) = continuation.updateUndispatchedCompletion(context, oldValue)
}
val DispatcherKeys.JOB_KEY: Job.Key get() = Job
internal typealias BaseContinuation = kotlin.coroutines.jvm.internal.BaseContinuationImpl
internal typealias InterceptedContinuation = kotlin.coroutines.jvm.internal.ContinuationImpl
internal typealias DispatchedContinuation<T> = kotlinx.coroutines.internal.DispatchedContinuation<T>
fun kotlinx.io.Buffer.write(byteCount: Int, source: ByteArray) = write(source, 0, byteCount)
typealias TextColor = TextStyle
val TextStyle.holder: SpanStyle? get() = toSpanStyle()
val SpanStyle.entry: FontStyle? get() = fontStyle
val FontStyle.weight: Int get() = value
typealias FontWeightValue = FontStyle
val AwaitPointerEventScope.owner: AwaitPointerEventScope get() = this
val AwaitPointerEventScope.current: PointerEvent get() = currentEvent
val PointerEvent.items: List<PointerInputChange> get() = changes
typealias ProviderItem = PointerInputChange
val PointerInputChange.enabled get() = pressed
typealias ItemState = PointerEventPass
typealias ItemBatch = PointerEvent
suspend fun AwaitPointerEventScope.awaitBatch(pass: PointerEventPass) = awaitPointerEvent(pass)
typealias EventSource = PointerInputScope
typealias EventSourceImpl = PointerInputScope
suspend fun PointerInputScope.collectEvents(block: suspend AwaitPointerEventScope.() -> Unit) = awaitEachGesture(block)
internal fun LegacyAdaptingPlatformTextInputModifier(adapter: LegacyPlatformTextInputServiceAdapter, state: LegacyTextFieldState, manager: TextFieldSelectionManager): Modifier =
    Modifier.legacyTextInputAdapter(adapter, state, manager)
typealias OffsetPair = TextRange
fun OffsetPair(start: Int, end: Int) = TextRange(start, end)
typealias OffsetMapper = androidx.compose.ui.text.input.OffsetMapping
typealias TextInput = androidx.compose.ui.text.AnnotatedString
typealias TransformedTextResult = androidx.compose.ui.text.input.TextFieldValue
fun ErrorFactory.getPackageInfo(flags: Int, context: Context, packageName: String): PackageInfo? =
    try { context.packageManager.getPackageInfo(packageName, flags) } catch (e: Exception) { null }
typealias PermissionHelper = androidx.core.content.ContextCompat
typealias LayoutGroupInfo = WidgetGroup
typealias LayoutGroup = HelperWidget
val HelperWidget.childCount get() = mWidgetsCount
val HelperWidget.children: Array<ConstraintWidget> get() = mWidgets
typealias LayoutRow = androidx.constraintlayout.core.widgets.Guideline
fun ConstraintAnchor.findDependents(orientation: Int, group: WidgetGroup, groups: ArrayList<WidgetGroup>) = findDependents(orientation, groups, group)
val ConstraintWidget.leftAnchor: ConstraintAnchor get() = mLeft
val ConstraintWidget.rightAnchor: ConstraintAnchor get() = mRight
val ConstraintWidget.topAnchor: ConstraintAnchor get() = mTop
val ConstraintWidget.baselineAnchor: ConstraintAnchor get() = mBaseline
val ConstraintWidget.bottomAnchor: ConstraintAnchor get() = mBottom
val ConstraintWidget.centerAnchor: ConstraintAnchor get() = mCenter
typealias KeyedList = LazyLayoutItemProvider
fun LazyLayoutItemProvider.getItemCount() = itemCount
internal typealias UndispatchedCoroutine = kotlinx.coroutines.UndispatchedCoroutine<*>
internal typealias LegacyPlatformTextInputServiceAdapter = androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter
internal typealias LegacyTextFieldState = androidx.compose.foundation.text.LegacyTextFieldState
internal typealias TextFieldSelectionManager = androidx.compose.foundation.text.selection.TextFieldSelectionManager
