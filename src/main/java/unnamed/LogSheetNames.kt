@file:Suppress("UNCHECKED_CAST", "ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Typography
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

// The library names the log sheet's pieces (ComposeLambda2's log panel, ComposeHelpers' log rows,
// header, toolbar, search field and filter) call, each joined to the public API.

// ComposeLambda2's names.
typealias TernaryFunction = Function3<Any?, Any?, Any?, Any?>
typealias ScrollPosition = ScrollState
object UnitResult { @JvmField val INSTANCE: Unit = Unit }
object DispatcherKeys {
    @JvmField val columnArrangement: Arrangement.Vertical = Arrangement.Top
    @JvmField val rowArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween
}
object ComposeMemo {
    fun rememberHolder(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        bz0.a(arrangement, alignment, composer, changed)
}
object FontFamilies { @JvmField val logFont: FontFamily = FontFamily.Monospace }
object StringUtils { fun contains(text: String, part: String, ignoreCase: Boolean): Boolean? = text.contains(part, ignoreCase) }
object ListSlicer { fun getOrNull(list: List<*>, index: Int): Any? = list.getOrNull(index) }
object Color2 {
    val baseColor: Long get() = UiHelpers.colorOf(0xFF000000L)
    fun withAlpha(color: Long, alpha: Float): Long = colorOf(color).copy(alpha = alpha).a
}
val Composer.currentKey: Long get() = compositeKeyHashCode
fun Composer.beginNode() = startReusableNode()
fun MutableState<Any?>.getValue(): Any? = value
fun MatchResult.groupValues(): List<String> = groupValues
fun PermissionChecker.color(argb: Long): Long = UiHelpers.colorOf(argb)
fun DpUnits.textSize(sp: Int): Long = Jv0.L0(sp)
val FontFamilyHolder.emphasis: FontWeight get() = FontWeight.Medium
fun ReaderScreen.padded(modifier: Modifier, all: Float) = modifier.padding(all.dp)
fun ReaderScreen.paddedBy(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int) = Y00.L(modifier, horizontal, vertical, defaults)
fun ReaderScreen.materialize(composer: Composer, modifier: Modifier) = Y00.H(composer, modifier)
val SocketAndContactUtils.columnAlignment: Alignment.Horizontal get() = Alignment.Start
val SocketAndContactUtils.rowAlignment: Alignment.Vertical get() = Alignment.CenterVertically
val SocketAndContactUtils.boxAlignment: Alignment get() = Alignment.TopStart
fun ScrollModifiers.scrollable(modifier: Modifier, state: ScrollState) = modifier.verticalScroll(state)
val CloseUtils.defaultShape: Shape get() = RectangleShape
fun SetupHelper.Companion.update(composer: Composer, setter: Any, value: Any?) = bt0.C(composer, setter, value)
fun SetupHelper.Companion.updateHash(composer: Composer, hash: Int, setter: Any) = bt0.t(composer, hash, setter)
fun SetupHelper.Companion.applyKey(composer: Composer, block: Any) = bt0.y(composer, block)
fun RememberHelpers.columnPolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
    Co.a(arrangement, alignment, composer, changed)
fun TextFunctions.showText(text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: Any?, fontFamily: Any?,
                           letterSpacing: Long, textAlign: OO0?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
                           minLines: Int, style: androidx.compose.ui.text.TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int) =
    FQ0.b(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight, overflow, softWrap, maxLines,
        minLines, style, composer, changed, changed1, defaults)
fun Checks.clipped(modifier: Modifier, shape: Shape) = T51.U(modifier, shape)
fun RoundedShapes.rounded(radius: Float): Shape = Sy0.a(radius)
/** The placeholder a field shows while empty: its hint. */
val InputFieldConfig.placeholder: String get() = hint

// ComposeHelpers' log pieces' names (LogViewerParts.kt).
typealias ComposerState = Composer
typealias UnaryCallback = Function1<Any?, Any?>
typealias BinaryCallback = Function2<Any?, Any?, Any?>
typealias MutableStateLike = MutableState<Any?>
typealias InteractionSourceLike = MutableInteractionSource
fun MutableInteractions(): MutableInteractionSource = MutableInteractionSource()
val AndroidCompositionLocals_androidKt.LocalContext get() = androidx.compose.ui.platform.LocalContext
object ComposerConstants { @JvmField val EMPTY: Any? = Composer.Empty }
object ColorConstants { val unspecified: Long get() = Color.Unspecified.a }
object IntrinsicSizeKind { val Min = IntrinsicSize.Min }
/** A layout's size as IntSize packs it: width in the high 32 bits, height in the low. */
class SizeValue(val packed: Long)
val Composer.compositeKeyHash: Long get() = compositeKeyHashCode
fun Composer.currentLocalsMap() = currentCompositionLocalMap
fun Composer.changedInt(value: Int) = changed(value)
fun Composer.changedBoolean(value: Boolean) = changed(value)
var ScopeUpdateScope.updateScope: (Composer, Int) -> Unit
    get() = throw UnsupportedOperationException("write-only")
    set(block) = updateScope(block)
fun ThemeColors.secondaryTextColor(): Long = onSurfaceVariant.a
fun ThemeColors.highlightColor(): Long = surfaceVariant.a
fun ThemeColors.containerColor(): Long = surfaceVariant.a
val Typography.title: TextStyle get() = titleMedium
val Typography.label: TextStyle get() = labelMedium
val Typography.body: TextStyle get() = bodyMedium
/** TextStyle of a font size and line height (the other fields left at their defaults), in the log font. */
fun TextStyleSpec(color: Long, fontSize: Long, fontWeight: FontWeight?, letterSpacing: Long, fontStyle: Int, lineHeight: Long, defaults: Int) =
    TextStyle(fontSize = TextUnit(fontSize), fontFamily = FontFamily.Monospace, lineHeight = if (lineHeight == 0L) TextUnit.Unspecified else TextUnit(lineHeight))
/** TextStyle.copy of a color (the other fields kept). */
fun TextStyle.Companion.copyOf(style: TextStyle, color: Long, fontSize: Long, fontWeight: Any?, fontStyle: Any?, fontFamily: Any?,
                              letterSpacing: Long, lineHeight: Long, textAlign: Any?, defaults: Int) = style.copy(color = colorOf(color))
object RuntimeUtil {
    fun mutableStateOf(value: Any?): MutableState<Any?> = bt0.w(value)
    fun updateNode(composer: Composer, setter: Any, value: Any?) = bt0.C(composer, setter, value)
    fun updateKeyHash(composer: Composer, hash: Int, setter: Any) = bt0.t(composer, hash, setter)
    fun applyNodeCallback(composer: Composer, block: Any) = bt0.y(composer, block)
}
object LayoutUtil {
    fun materialize(composer: Composer, modifier: Modifier) = Y00.H(composer, modifier)
    fun colors(composer: Composer): ThemeColors = Y00.v(composer)
    fun typography(composer: Composer): Typography = Y00.A(composer)
    fun paddingAll(modifier: Modifier, all: Float) = Y00.J(modifier, all)
    fun paddingPair(modifier: Modifier, horizontal: Float, vertical: Float) = Y00.K(modifier, horizontal, vertical)
    fun paddingHV(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int) = Y00.L(modifier, horizontal, vertical, defaults)
}
object TextUtil {
    fun text(text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: Any?, fontFamily: Any?, letterSpacing: Long,
             textAlign: OO0?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
             composer: Composer, changed: Int, changed1: Int, defaults: Int) =
        FQ0.b(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight, overflow, softWrap, maxLines,
            minLines, style, composer, changed, changed1, defaults)
}
object SpacerUtil { fun spacer(composer: Composer, modifier: Modifier) = xu0.a(composer, modifier) }
object UnitUtil { fun sp(value: Int): Long = Jv0.L0(value) }
object RowScopeUtil { fun weightOne(): Modifier = WeightModifier(1.0f, true) }
object ModifierUtil {
    @JvmField val rectangleShape: Shape = RectangleShape
    fun onPlaced(modifier: Modifier, onPlaced: UnaryCallback) = modifier.onPlaced { onPlaced(it) }
}
object ResourceUtil { fun painterResource(id: Int, composer: Composer, changed: Int): Painter = x31.c0(id, composer, changed) }
object NodeUtil { fun setHashAndApply(hash: Int, composer: Composer, setter: Any, composer2: Composer, block: Any) = xI0.t(hash, composer, setter, composer2, block) }
object IconUtil { fun icon(painter: Painter, description: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int) = pV.b(painter, description, modifier, tint, composer, changed) }
object GroupUtil {
    fun endThenRemembered(composer: Composer, isNode: Boolean, key: Int): Any? { composer.endGroup(isNode); composer.startReplaceGroup(key); return composer.rememberedValue() }
    fun groupedString(composer: Composer, key: Int, id: Int, composer2: Composer, isNode: Boolean): String {
        composer.startReplaceGroup(key); val text = Zv0.u(composer2, id); composer.endGroup(isNode); return text
    }
}
object DrawUtil { fun clip(modifier: Modifier, shape: Shape) = T51.U(modifier, shape) }
object BackgroundUtil { fun background(modifier: Modifier, color: Long, shape: Shape) = D61.K(modifier, color, shape) }
object IntrinsicUtil { fun heightMin(modifier: Modifier) = modifier.height(IntrinsicSize.Min) }
object ErrorUtil { fun throwIllegalArgument(message: String): Nothing = Checks.illegalArgument(message) }
object EffectsUtil { fun launchedEffect(composer: Composer, block: BinaryCallback, key: Any?) = tO0.g(composer, block, key) }
object LambdaUtil { fun composableLambda(key: Int, block: Any, composer: Composer): Any = Wg.O(key, block, composer) }
object ClickHelpers {
    fun clickable(defaults: Int, composer: Composer, modifier: Modifier, onClick: Function0<*>, enabled: Boolean) = Lv0.u(defaults, composer, modifier, onClick, enabled)
}
/** Modifier.clickable on an interaction source, without an indication; the defaults bits keep enabled, label and role. */
fun ClickableModifiers.clickable(modifier: Modifier, interactions: MutableInteractionSource, indication: Any?, enabled: Boolean, role: Any?,
                                 onClick: Function0<*>, defaults: Int) =
    modifier.clickable(interactions, null, if (defaults and 8 != 0) true else enabled) { onClick() }
/** BasicTextField of a String, with its decoration box (a composable lambda of the inner field). */
object TextFieldUtil {
    fun basicTextField(value: String, onValueChange: UnaryCallback, modifier: Modifier?, enabled: Boolean, style: TextStyle, keyboardOptions: Any?,
                       keyboardActions: Any?, singleLine: Boolean, maxLines: Int, minLines: Int, visualTransformation: Any?, onTextLayout: Any?,
                       interactionSource: Any?, decorationBox: Any, composer: Composer, changed: Int, changed1: Int, defaults: Int) = emit(composer) {
        BasicTextField(value, { onValueChange(it) }, modifier ?: Modifier, textStyle = style, singleLine = singleLine,
            decorationBox = { inner -> (decorationBox as androidx.compose.runtime.internal.ComposableLambda).invoke(inner, currentComposer, 0) })
    }
}
/** The log level's name and its colour (the log panel's colours, ComposeLambda2 kind 0). */
fun LogLevel.label(): String = name
fun LogLevel.color(): Long = UiHelpers.colorOf(when (this) {
    LogLevel.TRACE -> 4290624957L; LogLevel.DEBUG -> 4286695300L; LogLevel.INFO -> 4284790262L
    LogLevel.WARN -> 4294948685L; LogLevel.ERROR -> 4294922834L; LogLevel.FATAL -> 4294907716L })
/** A log line's tag: its component. */
val LogEntry.tag: String get() = component
/** The first commit's name for the log row at its list call site (ComposableRoute). */
fun ComposeHelpers.Companion.CopyableRow(log: LogEntry, modifier: Modifier?, composer: Composer, changed: Int) = logEntryRow(log, modifier ?: Modifier, composer, changed)
