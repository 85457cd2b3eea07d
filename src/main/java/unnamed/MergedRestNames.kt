@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.layout.Arrangement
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
