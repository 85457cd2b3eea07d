@file:Suppress("UNCHECKED_CAST", "ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.drawable.toBitmap
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.garnolio.kimiclaw.R
import kotlinx.coroutines.flow.update

// The library names the feedback page's content (ComposeContentLambda) and the feedback field's
// decoration (DebugPanelContent.kt) call, each joined to the public API; then the app's small
// lambdas they build, which no file holds, written from their calls.

/** A composable lambda with a scope after the Compose compiler: (scope, composer, changed). */
typealias SuspendFunction3<A, B, C, R> = Function3<A, B, C, R>
typealias FocusTarget = FocusRequester
typealias ValueHandler = Function1<Any?, Any?>
/** rememberLauncherForActivityResult's launcher (LauncherCallback.java in src/pending copies it). */
typealias LauncherCallback = ManagedActivityResultLauncher<Any?, Any?>
typealias FeedbackImage = ImageItem
typealias FieldSpec = InputField
typealias ColorValue = Color
typealias RememberMarkers = ComposerEmpty
typealias ModifierRoot = EmptyModifier
typealias Scrolling = ScrollModifiers
typealias Clipping = AspectModifiers
typealias Texts = TextViews
typealias Units = TextUnits
typealias LabelContentLambda = LabelContent

object Sizing {
    @JvmField val FILL_SIZE: Modifier = Modifier.fillMaxSize()
    @JvmField val FILL_WIDTH: Modifier = Modifier.fillMaxWidth()
    fun height(modifier: Modifier, height: Float) = modifier.height(height.dp)
}
object RowCells { fun cell(): Modifier = WeightModifier(1.0f, true) }
object Focusing { fun attach(modifier: Modifier, requester: FocusRequester) = modifier.focusRequester(requester) }
object NodeKeyHashes {
    fun updateKeyHash(hash: Int, composer: Composer, setter: Any, composer2: Composer, block: Any) = xI0.t(hash, composer, setter, composer2, block)
}
object Colors { fun fromArgb(argb: Long): Long = UiHelpers.colorOf(argb); @JvmField val CHARS = "0123456789ABCDEF".toCharArray() }
fun HorizontalAlign(alignment: Alignment.Horizontal): Modifier = iS(alignment)
fun SolidBrush(color: Long): Brush = SolidColor(colorOf(color))
val Composer.compoundKeyHash: Long get() = compositeKeyHashCode
fun Composer.localMap() = currentCompositionLocalMap
fun UiFunctions.paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int) = Y00.L(modifier, horizontal, vertical, defaults)
fun UiFunctions.paddingAll(modifier: Modifier, all: Float) = Y00.J(modifier, all)
fun UiFunctions.paddingEdges(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) =
    Y00.N(modifier, start, top, end, bottom, defaults)
fun UiFunctions.materializeModifier(composer: Composer, modifier: Modifier) = Y00.H(composer, modifier)
fun UiFunctions.palette(composer: Composer): ColorScheme = Y00.v(composer)
fun UiFunctions.typography(composer: Composer): Typography = Y00.A(composer)
fun ColorScheme.hint(): Long = onSurfaceVariant.a
fun ColorScheme.text(): Long = onSurface.a
fun ColorScheme.muted(): Long = onSurfaceVariant.a
val ColorScheme.disabledFill: State<Any?> get() = mutableStateOf(onSurface.copy(alpha = 0.12f))
val Typography.caption: TextStyle get() = bodySmall
val Color.packed: Long get() = a
val Color.Companion.BASE: Long get() = Color2.baseColor
fun Color.Companion.withAlpha(color: Long, alpha: Float): Long = Color2.withAlpha(color, alpha)
val FontWeights.EMPHASIS get() = FontWeightStyle.HEADING
fun Widgets.background(modifier: Modifier, color: Long, shape: androidx.compose.ui.graphics.Shape) = D61.K(modifier, color, shape)
fun Widgets.imageItem(item: ImageItem, onRemove: Function0<*>, onRetry: Function0<*>, composer: Composer, changed: Int) =
    FeedbackImageItem(item, onRemove, onRetry, composer, changed)
fun Widgets.addImageButton(onClick: Function0<*>, composer: Composer, changed: Int) = AddImageButton(onClick, composer, changed)
fun TextStyle.Companion.copyWith(style: TextStyle, color: Long, fontSize: Long, fontWeight: Any?, fontStyle: Any?, fontFamily: Any?,
                                 letterSpacing: Long, lineHeight: Long, textAlign: Any?, defaults: Int) =
    copyOf(style, color, fontSize, fontWeight, fontStyle, fontFamily, letterSpacing, lineHeight, textAlign, defaults)

/** BasicTextField of a String with its cursor brush and decoration box (a composable lambda of the inner field); bit 3 of defaults keeps it enabled. */
object TextFields {
    fun basicTextField(value: String, onValueChange: ValueHandler, modifier: Modifier, enabled: Boolean, style: TextStyle, keyboardOptions: Any?,
                       keyboardActions: Any?, singleLine: Boolean, maxLines: Int, minLines: Int, visualTransformation: Any?, onTextLayout: Any?,
                       cursorBrush: Brush?, decorationBox: Any, composer: Composer, changed: Int, changed1: Int, defaults: Int) = emit(composer) {
        BasicTextField(value, { onValueChange(it) }, modifier, enabled = if (defaults and 8 != 0) true else enabled, textStyle = style,
            singleLine = singleLine, cursorBrush = cursorBrush ?: SolidColor(Color.Black),
            decorationBox = { inner -> (decorationBox as ComposableLambda).invoke(inner, currentComposer, 0) })
    }
}

// The app's lambdas the two layouts build (no file holds them).

/** The feedback text's change (kind 2): kept to the uploader's limit. */
class FeedbackLambda(val uploader: FeedbackUploader, val kind: Int) : ValueHandler {
    override fun invoke(text: Any?): Any? { uploader.contact.value = (text as String).take(FeedbackUploader.MAX_CHARS); return Unit }
}

/** A feedback image's actions: 0 removes it from the list, 1 uploads it again. */
class ImageItemLambda(val uploader: FeedbackUploader, val image: ImageItem, val kind: Int) : Function0<Unit> {
    override fun invoke() {
        if (kind == 0) uploader.queue.update { list -> list.filter { it.id != image.id } } else uploader.retry(image)
    }
}

/** A view model's action; kind 11 is the feedback's submit. */
class ViewModelLambda(val viewModel: Any?, val kind: Int) : Function0<Unit> {
    override fun invoke() = (viewModel as FeedbackUploader).submit()
}

/** The feedback field's decoration (kind 5): FeedbackDecorationBox over the inner field. */
class StateContentLambda(val state: DismissCallback, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(inner: Any?, composer: Any?, changed: Any?): Any? = emit(composer as Composer) {
        FeedbackDecorationBox(state as MutableState<String>) { (inner as (Composer, Int) -> Unit)(currentComposer, 0) }
    }
}

/** The buttons' labels. */
object ButtonContents {
    @JvmField val SUBMIT: ComposableLambda = composableLambdaInstance(-1354669353, true) { _: Any?, composer: Any?, _: Any? ->
        emit(composer as Composer) { Text(stringResource(R.string.feedback_submit)) }
    }
}

/** The input form's field change: the field at [index] takes the text. */
class FieldChangeLambda(val index: Int, val kind: Int, val fields: Array<DismissCallback>) : ValueHandler {
    override fun invoke(text: Any?): Any? { fields[index].value = text; return Unit }
}

/** The input form's field decoration: the hint while the field is empty, then the field. */
class FieldContentLambda(val fields: Array<DismissCallback>, val index: Int, val spec: FieldSpec) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(inner: Any?, composer: Any?, changed: Any?): Any? = emit(composer as Composer) {
        if ((fields[index].value as String).isEmpty()) Text(spec.hint, color = colorOf(Color.withAlpha(Color.BASE, 0.4f)))
        (inner as (Composer, Int) -> Unit)(currentComposer, 0)
    }
}

/** The input form's confirm: DispatchLambda2 selector 20 hands every field's value to the handler. */
typealias SubmitLambda = DispatchLambda2

/** A button's label, white while the button is enabled. */
class ButtonContentLambda(val kind: Int, val label: String, val enabled: Boolean) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = emit(composer as Composer) {
        Text(label, color = if (enabled) Color.White else Color.Gray)
    }
}

// DebugPanelContent.kt's names: the theme's locals, the text and divider it draws with, and the
// app's small pieces its other composables take (no file holds them; written from their calls).

object ComposeDefaults {
    @JvmField val sizeSpecStart = rR0.b
    @JvmField val sizeSpecEnd = rR0.c
}
fun ColorScheme.dividerColor(): Long = outlineVariant.a
fun ColorScheme.hintColor(): Long = onSurfaceVariant.a
val Typography.labelStyle: TextStyle get() = labelLarge
val Typography.bodyStyle: TextStyle get() = bodyLarge
@Composable fun TextFunctions.text(text: String, color: Long = ColorConstants.unspecified, style: TextStyle) = Text(text, color = colorOf(color), style = style)
@Composable fun ComposeHelpers.Companion.dividerLine(modifier: Modifier, lineHeight: Float, color: Long) = HorizontalDivider(modifier, lineHeight.dp, colorOf(color))
fun ComposeUtils.lastIndex(list: List<*>): Int = list.lastIndex
fun Dispatcher.padding(modifier: Modifier, horizontal: Float) = Y00.L(modifier, horizontal, 0f, 2)
object IconPainters {
    val instance: IconPainters get() = this
    @Composable fun fromDrawable(drawable: Drawable): Painter = remember(drawable) { BitmapPainter(drawable.toBitmap().asImageBitmap()) }
    @Composable fun fromIcon(icon: Icon): Painter = fromDrawable(icon.loadDrawable(LocalContext.current)!!)
}

/** An entry of the card's list: its label. */
class TreeNodeTransform(val label: String)
/** An action on a target by kind; kind 7 (an entry's tap) has no body in the sources and does nothing. */
class DispatchEvent(val target: Any?, val kind: Int) : () -> Unit { override fun invoke() = Unit }
/** An entry's row: its label, tapped for the action. */
@Composable fun LogCardUi(item: TreeNodeTransform, onClick: () -> Unit) =
    Text(item.label, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp))
/** A colour choice and its indicator. */
class ColorSelection(val indicator: Any?)
object ColorIndicator {
    /** The indicator: a dot of the colour. */
    @Composable fun render(indicator: Any?, color: Color) = Box(Modifier.size(16.dp).background(color, CircleShape))
}
