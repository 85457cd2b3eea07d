@file:Suppress("UNCHECKED_CAST", "ClassName")

package unnamed

import android.view.KeyEvent
import android.view.translation.TranslationResponseValue
import android.view.translation.ViewTranslationResponse
import androidx.compose.foundation.background
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.core.view.KeyEventDispatcher
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import kotlin.math.roundToLong
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration
import okio.AsyncTimeout
import okio.BufferedSource
import okio.Sink
import okio.Source
import okio.buffer

// Library names that KimiClawComposablesKt gives under R8 names (see also ComposablesNames.kt).

// navigation-compose: the entry's owners and its saveable state.
typealias Cz0 = SaveableStateHolder
typealias M9 = ProvidedValue<*>
fun SaveableStateHolder.b(key: Any, content: wP, composer: Composer, changed: Int) =
    emit(composer) { SaveableStateProvider(key) { (content as (Composer, Int) -> Unit)(currentComposer, 0) } }
val b70.a: LocalViewModelStoreOwner get() = LocalViewModelStoreOwner
fun LocalViewModelStoreOwner.a(owner: ViewModelStoreOwner): ProvidedValue<*> = provides(owner)
fun <T> ProvidableCompositionLocal<T>.a(value: T): ProvidedValue<*> = provides(value)
/** CompositionLocalProvider(values, content). */
fun km0.b(values: Array<M9>, content: Any, composer: Composer, changed: Int) =
    emit(composer) { CompositionLocalProvider(*values) { (content as (Composer, Int) -> Unit)(currentComposer, 0) } }

// kotlin.collections: the collection an array range prints as itself.
typealias Z = Collection<*>

// Modifier.background(brush, shape).
typealias I50 = Brush
fun He(color: Long, brush: Brush, shape: Shape, kind: Int): Modifier = Modifier.background(brush, shape)

// Okio: socket sources and sinks; wrapContext read as Source.buffer() (the sources show only the wrapping).
typealias tc = Sink
typealias uc = Source
typealias EI0 = Source
typealias sv0 = BufferedSource
fun tc(timeout: AsyncTimeout, sink: Sink): Sink = timeout.sink(sink)
fun uc(timeout: AsyncTimeout, source: Source): Source = timeout.source(source)
fun sv0(source: Source): BufferedSource = source.buffer()

// kotlinx.serialization json.
typealias TD0 = SerializationException
@OptIn(ExperimentalSerializationApi::class)
typealias GZ = kotlinx.serialization.json.JsonClassDiscriminator
object bL0 { @JvmField val j = SerialKind.ENUM }
val Json.a: JsonConfiguration get() = configuration
val JsonConfiguration.i: String get() = classDiscriminator
@OptIn(ExperimentalSerializationApi::class)
val JsonConfiguration.k: Boolean get() = useAlternativeNames
fun SerialDescriptor.a(name: String): Int = getElementIndex(name)
fun SerialDescriptor.b(): String = serialName
fun SerialDescriptor.c(): SerialKind = kind

// The pager's absolute scroll offset: its page (int state), page offset fraction (float state).
typealias fo0 = PagerState
typealias Go0 = MutableFloatState
fun Go0.g(): Float = floatValue
fun qa0.e0(value: Float): Long = value.roundToLong()

// androidx.core's KeyEventDispatcher.
typealias X00 = KeyEventDispatcher.Component
fun KeyEventDispatcher.Component.d(event: KeyEvent): Boolean = superDispatchKeyEvent(event)

// Compose ui semantics: the text substitution action a translation response runs.
object ZC0 { @JvmField val l = SemanticsActions.SetTextSubstitution }
object J3 { fun j(response: ViewTranslationResponse): TranslationResponseValue? = response.getValue("android:text") }
typealias B0 = AccessibilityAction<*>
val AccessibilityAction<*>.b get() = action
fun xu0.j(config: SemanticsConfiguration, key: SemanticsPropertyKey<*>): Any? =
    config.getOrNull(key as SemanticsPropertyKey<Any?>)
/** The node's config (its public one, merged where the node merges its descendants). */
val SemanticsNode.d: SemanticsConfiguration get() = config

// Compose ui autofill.
typealias It = androidx.compose.ui.autofill.ContentType
fun ax0.s(element: String): Set<String> = setOf(element)

// Compose ui clipboard: the clip entry and the span styles it writes.
typealias pn = androidx.compose.ui.platform.ClipEntry
typealias g9 = AnnotatedString.Range<*>
typealias KI0 = SpanStyle
val AnnotatedString.b: String get() = text
val AnnotatedString.c: List<AnnotatedString.Range<SpanStyle>>? get() = spanStyles.ifEmpty { null }
val AnnotatedString.Range<*>.a get() = item
val AnnotatedString.Range<*>.b get() = start
val AnnotatedString.Range<*>.c get() = end
/** TextUnit and its packed Long: the unit type in the high bits, the value's float bits in the low. */
object mR0 {
    @JvmField val c: Long = TextUnit.Unspecified.packed()
    fun a(first: Long, second: Long): Boolean = first == second
}
fun TextUnit.packed(): Long = (when (type) { TextUnitType.Sp -> 1L; TextUnitType.Em -> 2L; else -> 0L } shl 32) or
    (value.toRawBits().toLong() and 0xffffffffL)
val SpanStyle.a: Color get() = color
fun Color.c(): Long = value.toLong()
val SpanStyle.b: Long get() = fontSize.packed()
val SpanStyle.c: FontWeight? get() = fontWeight
val SpanStyle.d: FontStyle? get() = fontStyle
val SpanStyle.e: FontSynthesis? get() = fontSynthesis
val SpanStyle.g: String? get() = fontFeatureSettings
val SpanStyle.h: Long get() = letterSpacing.packed()
val SpanStyle.i: BaselineShift? get() = baselineShift
val SpanStyle.j: TextGeometricTransform? get() = textGeometricTransform
val SpanStyle.l: Long get() = background.value.toLong()
val SpanStyle.m: TextDecoration? get() = textDecoration
val SpanStyle.n: Shadow? get() = shadow
val FontWeight.a: Int get() = weight
val FontStyle.a: Int get() = value
val FontSynthesis.a: Int
    get() = when (this) { FontSynthesis.None -> 0; FontSynthesis.Weight -> 1; FontSynthesis.Style -> 2; else -> 65535 }
val BaselineShift.a: Float get() = multiplier
val TextGeometricTransform.a: Float get() = scaleX
val TextGeometricTransform.b: Float get() = skewX
val TextDecoration.a: Int get() = mask
val Shadow.a: Long get() = color.value.toLong()
val Shadow.b: Long get() = (offset.x.toRawBits().toLong() shl 32) or (offset.y.toRawBits().toLong() and 0xffffffffL)
val Shadow.c: Float get() = blurRadius

// Media3's ParserException (ExtractorUtil.checkContainerInput throws its malformed-container kind).
typealias Ro0 = androidx.media3.common.ParserException
