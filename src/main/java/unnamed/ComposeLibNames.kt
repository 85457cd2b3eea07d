@file:Suppress("UNCHECKED_CAST", "ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.rowMeasurePolicy as realRowMeasurePolicy
import androidx.compose.foundation.layout.columnMeasurePolicy as realColumnMeasurePolicy
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy as realBoxMeasurePolicy
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// R8 names of Compose UI, foundation, material3 and runtime members that the compiler-output
// functions call, each joined to the public API. A call into a real composable goes through a
// @Composable lambda, which the Compose compiler makes a (Composer, Int) -> Unit taking the
// caller's composer.

typealias bd0 = Modifier
typealias kF0 = Shape
typealias ko = Color
typealias We0 = MutableState<Any?>
typealias tP = Function1<Any?, Any?>
typealias wP = Function2<Any?, Any?, Any?>
/** A composable content lambda, (Composer, Int) -> Unit after the Compose compiler. */
typealias Ep = Function2<Any?, Any?, Any?>
typealias iR0 = TextStyle

/** Runs a composable body on the caller's composer. */
internal fun emit(composer: Composer, body: @Composable () -> Unit) {
    (body as (Composer, Int) -> Unit).invoke(composer, 1)
}

/** Runs a composable body on the caller's composer and returns its value. */
internal fun <T> composed(composer: Composer, body: @Composable () -> T): T {
    var result: Any? = null
    emit(composer) { result = body() }
    return result as T
}

/** Color as the packed Long the compiler-output code passes around. */
val Color.a: Long get() = value.toLong()
fun Color.Companion.c(first: Long, second: Long): Boolean = first == second
internal fun colorOf(packed: Long) = Color(packed.toULong())

/** Composer.Empty, the marker an unfilled remembered slot holds. */
object Pq {
    @JvmField val a: Any? = Composer.Empty
}

/** Modifier's companion, the empty modifier. */
object Yc0 {
    @JvmField val a: Modifier = Modifier
}

/** ComposeUiNode's node constructor and setters (typed loosely: ComposeUiNode is the library's own). */
object Jq {
    @JvmField val b: () -> Any = ComposeUiNode.Constructor
    @JvmField val c: Any = ComposeUiNode.SetModifier
    @JvmField val d: Any = ComposeUiNode.SetResolvedCompositionLocals
    @JvmField val e: Any = ComposeUiNode.SetMeasurePolicy
    @JvmField val f: Any = ComposeUiNode.SetCompositeKeyHash
    // The per-node apply step older Layouts ran after the key hash; 1.9's Layout has none.
    @JvmField val g: Any = { _: Any -> }
}

/** Updater's members and the runtime's state builders. */
object bt0 {
    fun C(composer: Composer, setter: Any, value: Any?) =
        Updater<ComposeUiNode>(composer).set(value, setter as Function2<ComposeUiNode, Any?, Unit>)
    fun t(composer: Composer, hash: Int, setter: Any) =
        Updater<ComposeUiNode>(composer).set(hash, setter as Function2<ComposeUiNode, Int, Unit>)
    fun y(composer: Composer, block: Any) =
        Updater<ComposeUiNode>(composer).reconcile(block as Function1<ComposeUiNode, Unit>)
    fun w(value: Any?): MutableState<Any?> = mutableStateOf(value)
}

/** Sets the key hash and runs the apply step, as Layout's update block does. */
object xI0 {
    fun t(hash: Int, composer: Composer, setter: Any, composer2: Composer, block: Any) {
        bt0.t(composer, hash, setter)
        bt0.y(composer2, block)
    }
    fun s(hash: Int, composer: Composer, setter: Any, composer2: Composer, block: Any) =
        t(hash, composer, setter, composer2, block)
    /** Appends value and then suffix, and gives the whole text. */
    fun m(builder: StringBuilder, value: Any?, suffix: Char): String = StringBuilders.appendWithSuffix(builder, value, suffix)
    /** Ends the open replace group, starts the next one and reads its remembered value. */
    fun g(composer: Composer, key: Int): Any? {
        composer.endReplaceGroup()
        composer.startReplaceGroup(key)
        return composer.rememberedValue()
    }
}

/** Ends the open replace group, starts the next one and reads its remembered value. */
object eV {
    fun f(composer: Composer, isNode: Boolean, key: Int): Any? {
        composer.p(isNode)
        composer.startReplaceGroup(key)
        return composer.rememberedValue()
    }
}

/** Size modifiers. */
object rG0 {
    @JvmField val a: Modifier = Modifier.fillMaxWidth()
    @JvmField val c: Modifier = Modifier.fillMaxSize()
    fun b(modifier: Modifier, fraction: Float) = modifier.fillMaxHeight(fraction)
    fun c(modifier: Modifier, height: Float) = modifier.height(height.dp)
    fun d(modifier: Modifier, min: Int, max: Int) = modifier.heightIn(min.dp, max.dp)
    fun f(modifier: Modifier, size: Float) = modifier.size(size.dp)
    fun f(modifier: Modifier, size: Int) = modifier.size(size.dp)
    fun i(modifier: Modifier, width: Float) = modifier.width(width.dp)
}

/** Padding modifiers and the composition-time modifier materializer. */
object Y00 {
    fun H(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
    fun I(modifier: Modifier, values: PaddingValues) = modifier.padding(values)
    fun J(modifier: Modifier, all: Float) = modifier.padding(all.dp)
    fun K(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.padding(horizontal.dp, vertical.dp)
    fun L(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int) =
        K(modifier, if (defaults and 1 != 0) 0f else horizontal, if (defaults and 2 != 0) 0f else vertical)
    fun M(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float) =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)
    fun N(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) = M(modifier,
        if (defaults and 1 != 0) 0f else start, if (defaults and 2 != 0) 0f else top,
        if (defaults and 4 != 0) 0f else end, if (defaults and 8 != 0) 0f else bottom)
}

/** Clip, aspect ratio and border. */
object T51 {
    fun U(modifier: Modifier, shape: Shape) = modifier.clip(shape)
    fun M(modifier: Modifier, ratio: Float) = modifier.aspectRatio(ratio)
    fun O(modifier: Modifier, width: Float, color: Long, shape: Shape) = modifier.border(width.dp, colorOf(color), shape)
}

/** Background on a shape. */
object D61 {
    fun K(modifier: Modifier, color: Long, shape: Shape) = modifier.background(colorOf(color), shape)
}

fun backgroundColor(modifier: Modifier, color: Long, shape: Shape) = D61.K(modifier, color, shape)

object Sy0 {
    fun a(radius: Float): Shape = RoundedCornerShape(radius.dp)
    fun a(radius: Int): Shape = RoundedCornerShape(radius.dp)
}

object Ie {
    @JvmField val d: Shape = RectangleShape
}

/** Modifier.clickable; the defaults bits leave enabled, label and role at their defaults. */
object cn {
    fun b(modifier: Modifier, enabled: Boolean, label: String?, onClick: Function0<*>, defaults: Int) =
        modifier.clickable(enabled = if (defaults and 1 != 0) true else enabled, onClickLabel = label) { onClick() }
}

/** Arrangements. */
object Sb {
    @JvmField val a: Arrangement.Horizontal = Arrangement.Start
    @JvmField val c: Arrangement.Vertical = Arrangement.Top
    @JvmField val d: Arrangement.HorizontalOrVertical = Arrangement.Center
}

/** Alignments. */
object U61 {
    @JvmField val c: Alignment = Alignment.Center
    @JvmField val e: Alignment = Alignment.TopEnd
    @JvmField val g: Alignment = Alignment.Center
    @JvmField val l: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val m: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val o: Alignment.Horizontal = Alignment.Start
    @JvmField val p: Alignment.Horizontal = Alignment.CenterHorizontally
}

/** Row, Column and Box measure policies. */
object bz0 {
    fun a(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        composed(composer) { realRowMeasurePolicy(arrangement, alignment) }
}

object Co {
    fun a(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        composed(composer) { realColumnMeasurePolicy(arrangement, alignment) }
}

object eh {
    fun d(alignment: Alignment, propagateMinConstraints: Boolean) = realBoxMeasurePolicy(alignment, propagateMinConstraints)
    /** Box with only a modifier. */
    fun a(modifier: Modifier, composer: Composer, changed: Int) = emit(composer) { Box(modifier) }
}

/** stringResource. */
object Zv0 {
    fun u(composer: Composer, id: Int): String {
        var text = ""
        emit(composer) { text = stringResource(id) }
        return text
    }
    fun t(id: Int, args: Array<Any?>, composer: Composer): String {
        var text = ""
        emit(composer) { text = stringResource(id, *args.map { it ?: "null" }.toTypedArray()) }
        return text
    }
}

/** SnackbarHost. */
object Uc {
    fun i(state: androidx.compose.material3.SnackbarHostState, composer: Composer, changed: Int) =
        emit(composer) { androidx.compose.material3.SnackbarHost(state) }
}

/** painterResource. */
object x31 {
    fun c0(id: Int, composer: Composer, changed: Int): Painter {
        var painter: Painter? = null
        emit(composer) { painter = painterResource(id) }
        return painter!!
    }
}

/** Spacer. */
object xu0 {
    fun a(composer: Composer, modifier: Modifier) = emit(composer) { Spacer(modifier) }
}

/** Icon from a painter. */
object pV {
    fun b(painter: Painter, description: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int) =
        emit(composer) { Icon(painter, description, modifier ?: Modifier, colorOf(tint)) }
}

/** TextAlign by its number (1 Left ... 6 End). */
class OO0(val a: Int) {
    val align: TextAlign get() = TextAlign.values()[a - 1]
}

/**
 * material3 Text without the parameters no caller sets (autoSize, fontStyle, textDecoration,
 * onTextLayout). A bit set in defaults, at the parameter's place in Text's own list, keeps Text's
 * default for it.
 */
object FQ0 {
    fun b(text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: Any?, fontFamily: Any?,
          letterSpacing: Long, textAlign: OO0?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
          minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int) {
        fun set(bit: Int) = defaults and (1 shl bit) == 0
        emit(composer) {
            Text(
                text,
                modifier = if (set(1) && modifier != null) modifier else Modifier,
                color = if (set(2)) colorOf(color) else Color.Unspecified,
                fontSize = if (set(4)) TextUnit(fontSize) else TextUnit.Unspecified,
                fontWeight = if (set(6)) fontWeight as FontWeight? else null,
                fontFamily = if (set(7)) fontFamily as FontFamily? else null,
                letterSpacing = if (set(8)) TextUnit(letterSpacing) else TextUnit.Unspecified,
                textAlign = if (set(10)) textAlign?.align else null,
                lineHeight = if (set(11)) TextUnit(lineHeight) else TextUnit.Unspecified,
                overflow = if (set(12)) when (overflow) { 2 -> TextOverflow.Ellipsis; 3 -> TextOverflow.Visible; else -> TextOverflow.Clip } else TextOverflow.Clip,
                softWrap = if (set(13)) softWrap else true,
                maxLines = if (set(14)) maxLines else Int.MAX_VALUE,
                minLines = if (set(15)) minLines else 1,
                style = if (set(17) && style != null) style else LocalTextStyle.current,
            )
        }
    }
}

/** ProvideTextStyle. */
fun FQ0.a(style: TextStyle, content: Ep, composer: Composer, changed: Int) = emit(composer) {
    ProvideTextStyle(style) { emit(currentComposer) { (content as (Composer, Int) -> Unit)(currentComposer, 0) } }
}

/** Text sizes packed as TextUnit's Long. */
object Jv0 {
    fun L0(sp: Int): Long = sp.sp.packedValue
}

/** Progress indicators: a circular one of strokeWidth and an indeterminate linear one. */
object fu0 {
    fun a(modifier: Modifier, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, gapSize: Float,
          composer: Composer, changed: Int, defaults: Int) = emit(composer) {
        CircularProgressIndicator(modifier, colorOf(color), strokeWidth.dp)
    }
    fun c(modifier: Modifier, color: Long, trackColor: Long, strokeCap: Int, gapSize: Float, composer: Composer,
          changed: Int) = emit(composer) { LinearProgressIndicator(modifier, colorOf(color)) }
}

/** BackHandler, HorizontalDivider and Image. */
object fx {
    fun a(enabled: Boolean, onBack: Function0<*>, composer: Composer, changed: Int, defaults: Int) = emit(composer) {
        BackHandler(if (defaults and 1 != 0) true else enabled) { onBack() }
    }
    fun c(modifier: Modifier, thickness: Float, color: Long, composer: Composer, changed: Int, defaults: Int) =
        emit(composer) { HorizontalDivider(modifier, thickness.dp, colorOf(color)) }
    fun d(painter: Painter, description: String?, modifier: Modifier, alignment: Alignment?, scale: ContentScale?,
          alpha: Float, composer: Composer, changed: Int, defaults: Int) = emit(composer) {
        Image(painter, description, modifier, alignment ?: Alignment.Center, scale ?: ContentScale.Fit,
            if (defaults and 32 != 0) 1f else alpha)
    }
    fun e(bitmap: ImageBitmap, description: String?, modifier: Modifier, scale: ContentScale, composer: Composer) =
        emit(composer) { Image(bitmap, description, modifier, contentScale = scale) }
}

/** Effects and the composition's coroutine scope. */
object tO0 {
    fun V(composer: Composer): ScrollState = composed(composer) { rememberScrollState() }
    fun e0(modifier: Modifier, state: ScrollState) = modifier.verticalScroll(state)
    fun g(composer: Composer, block: wP, key: Any?) = emit(composer) {
        LaunchedEffect(key) { suspendCoroutineUninterceptedOrReturn<Any?> { cont -> (block as Function2<CoroutineScope, Any?, Any?>).invoke(this, cont) } }
    }
    fun j(keys: Array<Any?>, block: wP, composer: Composer) = emit(composer) {
        LaunchedEffect(*keys) { suspendCoroutineUninterceptedOrReturn<Any?> { cont -> (block as Function2<CoroutineScope, Any?, Any?>).invoke(this, cont) } }
    }
    fun c(key: Any?, effect: tP, composer: Composer) = emit(composer) {
        DisposableEffect(key) { effect(this) as DisposableEffectResult }
    }
    /** The composition's coroutine scope, made without a group of its own (the caller remembers it). */
    fun x(composer: Composer): CoroutineScope =
        androidx.compose.runtime.createCompositionCoroutineScope(kotlin.coroutines.EmptyCoroutineContext, composer)
}

/** rememberComposableLambda: a tracked composable lambda remembered under key. */
object Wg {
    fun O(key: Int, block: Any, composer: Composer): Any = composed(composer) { rememberComposableLambda(key, true, block) }

    /** A confirm dialog's shown/hidden state, remembered in the composition. */
    fun P(composer: Composer): DialogState = composed(composer) { androidx.compose.runtime.remember { DialogState() } }

    /**
     * The confirm dialog over state: title, description, a cancel and a confirm button. Either button
     * and a tap outside hide it; confirm then runs onConfirm (and the optional callbacks likewise).
     */
    fun b(state: DialogState, title: String, description: AnnotatedString, cancelText: String, confirmText: String,
          onCancel: Function0<*>?, onDismiss: Function0<*>?, onConfirm: Function0<*>, modifier: Modifier?,
          composer: Composer, changed: Int, defaults: Int) = emit(composer) {
        if (state.visible.value) {
            androidx.compose.material3.AlertDialog(
                onDismissRequest = { state.hide(); onDismiss?.invoke() },
                confirmButton = {
                    androidx.compose.material3.TextButton({ state.hide(); onConfirm() }) { Text(confirmText) }
                },
                modifier = modifier ?: Modifier,
                dismissButton = {
                    androidx.compose.material3.TextButton({ state.hide(); onCancel?.invoke() }) { Text(cancelText) }
                },
                title = { Text(title) },
                text = { Text(description) },
            )
        }
    }
}

/** Whether a confirm dialog (Wg.b) is shown. */
class DialogState {
    val visible = mutableStateOf(false)
    fun show() { visible.value = true }
    fun hide() { visible.value = false }
}

/**
 * The photo picker's contracts: 0 several images, 1 one (the launchers DescriptorOrPickerFunction kind 1 takes as
 * target and source).
 */
fun U1(kind: Int): androidx.activity.result.contract.ActivityResultContract<*, *> =
    if (kind == 0) androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia()
    else androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia()

/** rememberLauncherForActivityResult. */
fun Y00.R(contract: androidx.activity.result.contract.ActivityResultContract<*, *>, onResult: tP, composer: Composer) =
    composed(composer) {
        androidx.activity.compose.rememberLauncherForActivityResult(
            contract as androidx.activity.result.contract.ActivityResultContract<Any?, Any?>) { onResult(it) }
    }

/** require's failure. */
object nX {
    fun a(message: String): Nothing = throw IllegalArgumentException(message)
}

/** Modifier.weight in a row. */
fun t30(weight: Float, fill: Boolean): Modifier =
    with(androidx.compose.foundation.layout.RowScopeInstance) { Modifier.weight(weight, fill) }

/** material3 Card; the elevation is its default elevation, the border (defaults bit 4) left out. */
fun co.f(modifier: Modifier, shape: Shape, colors: androidx.compose.material3.CardColors, elevation: androidx.compose.ui.unit.Dp,
         content: Any, composer: Composer, changed: Int, defaults: Int) = emit(composer) {
    androidx.compose.material3.Card(modifier, shape, colors, androidx.compose.material3.CardDefaults.cardElevation(elevation)) {
        (content as androidx.compose.runtime.internal.ComposableLambda).invoke(this, currentComposer, 0)
    }
}

/** CardDefaults.cardColors over a container color, and the card's default elevation. */
fun ee1.C(containerColor: Long, composer: Composer, changed: Int) =
    composed(composer) { androidx.compose.material3.CardDefaults.cardColors(containerColor = colorOf(containerColor)) }
fun ee1.D(defaults: Int, elevation: Int) = elevation.dp

/** A (Composer, Int) content as a card's column content. */
fun ax(content: Ep, kind: Int): Any = { _: Any?, c: Composer, changed: Int -> (content as (Composer, Int) -> Unit)(c, changed) }

typealias StyledText = androidx.compose.ui.text.AnnotatedString

/** Compose's stringResource. */
object ComposeStrings { @androidx.compose.runtime.Composable fun stringResource(id: Int): String = androidx.compose.ui.res.stringResource(id) }

/** DialogProperties(dismissOnBackPress, dismissOnClickOutside, usePlatformDefaultWidth). */
fun tB(dismissOnBackPress: Boolean, dismissOnClickOutside: Boolean, usePlatformDefaultWidth: Boolean) = androidx.compose.ui.window.DialogProperties(dismissOnBackPress, dismissOnClickOutside, usePlatformDefaultWidth = usePlatformDefaultWidth)
/** Modifier.height(IntrinsicSize.Min). */
object aS { fun z(modifier: Modifier) = modifier.height(androidx.compose.foundation.layout.IntrinsicSize.Min) }
/** The Row scope the compiler-output code passes to a row's content ([a]), and its Modifier.weight(1f) ([a()]). */
object dz0 {
    val a: androidx.compose.foundation.layout.RowScope get() = androidx.compose.foundation.layout.RowScopeInstance
    fun a(): Modifier = with(androidx.compose.foundation.layout.RowScopeInstance) { Modifier.weight(1f) }
}
/** stringResource read in a replace group of its own. */
fun eV.m(composer: Composer, key: Int, id: Int, composer2: Composer, isNode: Boolean): String { composer.startReplaceGroup(key); return Zv0.u(composer2, id).also { composer2.p(isNode) } }
/** Color.White, packed. */
val Color.Companion.c: Long get() = Color.White.a
