@file:Suppress("UNCHECKED_CAST", "ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

// The Compose members the setup, install and update pieces (StatusCardContent, ComposeContent,
// UpdateScreenContent, InstallScreenContent) call under their own names, each joined to the public
// API (or, where marked, to the library's internal class of that name).

/** A composable lambda with a scope after the Compose compiler: (scope, composer, changed). */
typealias ThreeArgFunction = Function3<Any?, Any?, Any?, Any?>
/** A composable lambda after the Compose compiler: (composer, changed). */
typealias BinaryFunction = Function2<Any?, Any?, Any?>
typealias An0 = PaddingValues
typealias nU0 = Typography

/** Typography.labelLarge. */
val Typography.j: TextStyle get() = labelLarge

/** Modifier.weight in a Row or Column (the layout's own element). */
fun WeightModifier(weight: Float, fill: Boolean): Modifier = LayoutWeightElement(weight, fill)

/** ColumnScope.align's element. */
fun iS(alignment: Alignment.Horizontal): Modifier = HorizontalAlignElement(alignment)


/** ButtonDefaults.MinWidth and MinHeight, in dp. */
object mi {
    val c: Float get() = ButtonDefaults.MinWidth.value
    val d: Float get() = ButtonDefaults.MinHeight.value
}

/** AlertDialog's title padding. */
object d3 {
    @JvmField val g: PaddingValues = PaddingValues(bottom = 16.dp)
}

/** Modifier.defaultMinSize. */
fun rG0.a(minWidth: Float, minHeight: Float): Modifier = Modifier.defaultMinSize(minWidth.dp, minHeight.dp)

object Checks {
    @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
}

object TextUnits {
    @JvmStatic fun sp(value: Int): Long = Jv0.L0(value)
    @JvmStatic fun fontSize(value: Int): Long = Jv0.L0(value)
}

object FontWeights {
    @JvmField val titleWeight: FontWeight = FontWeight.Medium
    @JvmField val bodyWeight: FontWeight = FontWeight.Normal
}

object FontWeightStyle {
    @JvmField val HEADING: FontWeight = FontWeight.SemiBold
}

object BackgroundModifiers {
    @JvmStatic fun background(modifier: Modifier, color: Long, shape: Shape) = D61.K(modifier, color, shape)
}

object NodeHelpers {
    @JvmStatic fun setKeyHashAndApply(hash: Int, composer: Composer, setter: Any, composer2: Composer, block: Any) =
        xI0.t(hash, composer, setter, composer2, block)
}

object IconViews {
    @JvmStatic fun icon(painter: Painter, description: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int) =
        pV.b(painter, description, modifier, tint, composer, changed)
}

/** ButtonDefaults.buttonColors; the defaults bits 4 and 8 keep the disabled colors. */
object ButtonStyles {
    @JvmField val defaultPadding: PaddingValues = ButtonDefaults.ContentPadding
    @JvmStatic fun colors(container: Long, content: Long, disabledContainer: Long, disabledContent: Long,
                          composer: Composer, defaults: Int): ButtonColors = composed(composer) {
        val base = ButtonDefaults.buttonColors(colorOf(container), colorOf(content))
        base.copy(
            disabledContainerColor = if (defaults and 4 != 0) base.disabledContainerColor else colorOf(disabledContainer),
            disabledContentColor = if (defaults and 8 != 0) base.disabledContentColor else colorOf(disabledContent),
        )
    }
}

/**
 * material3 Button without the parameters no caller sets (border, interactionSource); a bit set in
 * defaults, at the parameter's place in Button's own list, keeps Button's default for it.
 */
object Buttons {
    @JvmStatic fun button(onClick: Function0<*>, modifier: Modifier, enabled: Boolean, shape: Shape, colors: ButtonColors,
                          elevation: ButtonElevation?, padding: PaddingValues?, content: Any, composer: Composer,
                          changed: Int, defaults: Int) = emit(composer) {
        Button(
            onClick = { onClick() },
            modifier = modifier,
            enabled = if (defaults and 4 != 0) true else enabled,
            shape = shape,
            colors = colors,
            elevation = if (defaults and 32 != 0 || elevation == null) ButtonDefaults.buttonElevation() else elevation,
            contentPadding = if (defaults and 128 != 0 || padding == null) ButtonDefaults.ContentPadding else padding,
        ) { (content as ComposableLambda).invoke(this, currentComposer, 0) }
    }
}

/** The theme as the setup pieces read it: material3's color scheme, with the roles they name. */
object UiHelpers {
    @JvmStatic fun theme(composer: Composer): ColorScheme = Y00.v(composer)
    @JvmStatic fun padding(modifier: Modifier, all: Float) = modifier.padding(all.dp)
    @JvmStatic fun materializeModifier(composer: Composer, modifier: Modifier) = Y00.H(composer, modifier)
    /** PaddingValues(horizontal, vertical); bit 1 and 2 of defaults keep 0 for either. */
    @JvmStatic fun paddingValues(defaults: Int, horizontal: Float, vertical: Float) =
        PaddingValues(if (defaults and 1 != 0) 0.dp else horizontal.dp, if (defaults and 2 != 0) 0.dp else vertical.dp)
    @JvmStatic fun painterFor(id: Int, composer: Composer, changed: Int): Painter = x31.c0(id, composer, changed)
    @JvmStatic fun colorOf(argb: Long): Long = androidx.compose.ui.graphics.Color(argb.toInt()).a
    /** The status and navigation bar icons' lightness while the screen shows. */
    @JvmStatic fun configureWindow(lightStatusBar: Boolean, lightNavigationBar: Boolean, color: Long, composer: Composer, changed: Int) =
        emit(composer) {
            val view = androidx.compose.ui.platform.LocalView.current
            androidx.compose.runtime.LaunchedEffect(lightStatusBar, lightNavigationBar) {
                val window = (view.context as? android.app.Activity)?.window ?: return@LaunchedEffect
                androidx.core.view.WindowCompat.getInsetsController(window, view).apply {
                    isAppearanceLightStatusBars = lightStatusBar
                    isAppearanceLightNavigationBars = lightNavigationBar
                }
            }
        }
}

fun ColorScheme.accentColor(): Long = primary.a
fun ColorScheme.primaryColor(): Long = primary.a
fun ColorScheme.onPrimaryColor(): Long = onPrimary.a
fun ColorScheme.secondaryColor(): Long = onSurfaceVariant.a
fun ColorScheme.background(): Long = background.a
fun ColorScheme.surfaceColor(): Long = surface.a
/** The app's own colors beside the scheme's (the accent tile behind a card's icon). */
val ColorScheme.extendedColors: State<Any?> get() = mutableStateOf(ExtendedColors(primaryContainer.a))

/** List.takeLast. */
fun jo.X0(list: List<Any?>, count: Int): List<Any?> = list.takeLast(count)

// UpdateScreenContent's names.
typealias Composer = androidx.compose.runtime.Composer
typealias ImageVector = androidx.compose.ui.graphics.vector.ImageVector
typealias SolidColorBrush = androidx.compose.ui.graphics.SolidColor
typealias ColorConstant = androidx.compose.ui.graphics.Color
typealias SurfaceColors = ColorScheme
typealias SaveScope = androidx.compose.runtime.saveable.SaverScope
typealias TextAlignValue = OO0

object ModifierFactory {
    @JvmField val INSTANCE: Modifier = Modifier
}

object UnitMarker {
    @JvmField val INSTANCE: Unit = Unit
}

fun Composer.skipGroup() = skipToGroupEnd()
fun Composer.startNode() = startReusableNode()
fun Composer.reuseNode() = useNode()
fun Composer.currentLocals() = currentCompositionLocalMap
val Composer.isInserting: Boolean get() = inserting
val Composer.compositeKey: Long get() = compositeKeyHashCode

/** ComposeUiNode's companion, which holds the node setters. */
object LayoutNodeHost {
    val COMPANION: Any = androidx.compose.ui.node.ComposeUiNode.Companion
}

val ThemeLocals.SURFACE_COLORS get() = rR0.b
fun ColorScheme.progressColor(): Long = primary.a
fun ColorScheme.textColor(): Long = onSurface.a
fun ColorScheme.mutedTextColor(): Long = onSurfaceVariant.a
val Typography.captionStyle: TextStyle get() = bodySmall

/** Modifier.heightIn; bit 2 of defaults keeps max unbounded. */
fun SizeModifiers.heightRange(modifier: Modifier, min: Float, max: Float, defaults: Int) =
    modifier.heightIn(min.dp, if (defaults and 2 != 0) androidx.compose.ui.unit.Dp.Unspecified else max.dp)

object RememberHelpers {
    @JvmStatic fun rowPolicy(arrangement: androidx.compose.foundation.layout.Arrangement.Horizontal, alignment: Alignment.Vertical,
                             composer: Composer, changed: Int) = bz0.a(arrangement, alignment, composer, changed)
}

object RoundedShapes {
    @JvmStatic fun rounded(radius: Int): Shape = Sy0.a(radius)
}

object StringResources {
    @JvmStatic fun get(composer: Composer, id: Int): String = Zv0.u(composer, id)
    @JvmStatic fun string(composer: Composer, id: Int): String = Zv0.u(composer, id)
}

object TextLabel {
    @JvmStatic fun draw(text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: Any?, fontFamily: Any?,
                        letterSpacing: Long, textAlign: OO0?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
                        minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int) =
        FQ0.b(text, modifier, color, fontSize, fontWeight, fontFamily, letterSpacing, textAlign, lineHeight, overflow,
            softWrap, maxLines, minLines, style, composer, changed, changed1, defaults)
}

/** CircularProgressIndicator. */
object ProgressSpinner {
    @JvmStatic fun show(modifier: Modifier, color: Long, strokeWidth: Int, trackColor: Long, strokeCap: Int, gapSize: Float,
                        composer: Composer, changed: Int, defaults: Int) =
        fu0.a(modifier, color, strokeWidth.toFloat(), trackColor, strokeCap, gapSize, composer, changed, defaults)
}

/** material3 Surface; the defaults bits keep its content color and elevations. */
object SurfaceBox {
    @JvmStatic fun draw(modifier: Modifier, shape: Shape, color: Long, contentColor: Long, tonalElevation: Float,
                        shadowElevation: Float, content: Any, composer: Composer, changed: Int, defaults: Int) = emit(composer) {
        androidx.compose.material3.Surface(modifier, shape, colorOf(color),
            contentColor = if (defaults and 8 != 0) androidx.compose.material3.contentColorFor(colorOf(color)) else colorOf(contentColor),
            tonalElevation = if (defaults and 16 != 0) 0.dp else tonalElevation.dp,
            shadowElevation = if (defaults and 32 != 0) 0.dp else shadowElevation.dp) {
            (content as (Composer, Int) -> Any?).invoke(currentComposer, 0)
        }
    }
}

/** Icon from an ImageVector. */
object IconComposable {
    @JvmStatic fun show(icon: ImageVector, description: String?, modifier: Modifier, tint: Long, composer: Composer,
                        changed: Int, defaults: Int) =
        emit(composer) { androidx.compose.material3.Icon(icon, description, modifier, colorOf(tint)) }
    @JvmStatic fun render(painter: androidx.compose.ui.graphics.painter.Painter, description: String?, modifier: Modifier, tint: Long, composer: Composer, changed: Int) =
        emit(composer) { androidx.compose.material3.Icon(painter, description, modifier, colorOf(tint)) }
}

/** androidx.compose.ui.graphics.vector.ImageVector.Builder (the defaults bits 32 and 64 keep its tint color and blend mode), and its addPath. */
object ImageVectorBuilder {
    operator fun invoke(name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
                        tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, defaults: Int) =
        androidx.compose.ui.graphics.vector.ImageVector.Builder(name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight,
            tintColor = if (defaults and 32 != 0) ColorConstant.Unspecified else colorOf(tintColor),
            tintBlendMode = if (defaults and 64 != 0) androidx.compose.ui.graphics.BlendMode.SrcIn else androidx.compose.ui.graphics.BlendMode(tintBlendMode),
            autoMirror = autoMirror)
    @JvmStatic fun addPath(builder: androidx.compose.ui.graphics.vector.ImageVector.Builder, nodes: List<androidx.compose.ui.graphics.vector.PathNode>,
                           fill: androidx.compose.ui.graphics.Brush) = builder.addPath(nodes, fill = fill)
}

fun PathBuilder(defaults: Int) = androidx.compose.ui.graphics.vector.PathBuilder()

object VectorDefaults {
    val DEFAULT_FILL_TYPE = androidx.compose.ui.graphics.PathFillType.NonZero
}

val androidx.compose.ui.graphics.Color.Companion.DEFAULT_FILL: ColorConstant get() = ColorConstant.Black

object TextFunctions {
    /** Color.toArgb of a packed color. */
    @JvmStatic fun colorToArgb(packed: Long): Int = colorOf(packed).toArgb()
}

// InstallScreenContent's names (a Java file: each is a static member).

/** Updater's set, set of the key hash, and reconcile. */
object NodeApplier {
    @JvmStatic fun set(composer: Composer, setter: Any, value: Any?) = bt0.C(composer, setter, value)
    @JvmStatic fun setKey(composer: Composer, hash: Int, setter: Any) = bt0.t(composer, hash, setter)
    @JvmStatic fun update(composer: Composer, block: Any) = bt0.y(composer, block)
}

object BoxLayouts {
    @JvmStatic fun policyFor(alignment: Alignment, propagateMinConstraints: Boolean) = eh.d(alignment, propagateMinConstraints)
}

object Columns {
    @JvmStatic fun policy(arrangement: androidx.compose.foundation.layout.Arrangement.Vertical, alignment: Alignment.Horizontal,
                          composer: Composer, changed: Int) = Co.a(arrangement, alignment, composer, changed)
}

object Rows {
    @JvmStatic fun policy(arrangement: androidx.compose.foundation.layout.Arrangement.Horizontal, alignment: Alignment.Vertical,
                          composer: Composer, changed: Int) = bz0.a(arrangement, alignment, composer, changed)
}

object ShapeFactory {
    @JvmStatic fun rounded(radius: Float): Shape = Sy0.a(radius)
}

object AspectModifiers {
    @JvmStatic fun clip(modifier: Modifier, shape: Shape) = T51.U(modifier, shape)
    @JvmStatic fun aspectRatio(modifier: Modifier, ratio: Float) = T51.M(modifier, ratio)
}

/** Modifier.clickable with its ripple. */
object ComposeSupport {
    @JvmStatic fun clickable(defaults: Int, composer: Composer, modifier: Modifier, onClick: Function0<*>, enabled: Boolean) =
        Lv0.u(defaults, composer, modifier, onClick, enabled)
}

object SemanticsModifiers {
    @JvmStatic fun semantics(modifier: Modifier, properties: Function1<*, *>) =
        modifier.semantics { (properties as Function1<SemanticsPropertyReceiver, Any?>).invoke(this) }
}

object ModifierExtras {
    /** Modifier.safeDrawingPadding: the content kept clear of the system bars. */
    @JvmStatic fun applyInsets(modifier: Modifier) = modifier.safeDrawingPadding()
    /** Modifier.then of the modifier a block builds on the empty one. */
    @JvmStatic fun applyBlock(modifier: Modifier, block: Function1<*, *>) =
        modifier.then((block as Function1<Modifier, Modifier>).invoke(Modifier))
}

object MaterialParts {
    @JvmField val RECTANGLE: Shape = Ie.d
    @JvmStatic fun button(onClick: Function0<*>, modifier: Modifier, enabled: Boolean, shape: Shape, colors: ButtonColors,
                          elevation: ButtonElevation?, padding: PaddingValues?, content: Any, composer: Composer,
                          changed: Int, defaults: Int) =
        Buttons.button(onClick, modifier, enabled, shape, colors, elevation, padding, content, composer, changed, defaults)
}

object ButtonColorsFactory {
    @JvmField val DEFAULTS: Any = ButtonDefaults
    @JvmStatic fun colors(container: Long, content: Long, disabledContainer: Long, disabledContent: Long, composer: Composer,
                          defaults: Int) = ButtonStyles.colors(container, content, disabledContainer, disabledContent, composer, defaults)
}

object ComposableBlocks {
    @JvmStatic fun block(key: Int, block: Any, composer: Composer): Any = Wg.O(key, block, composer)
}

/** The theme as InstallScreenContent reads it. */
object ThemeAccess {
    @JvmStatic fun colors(composer: Composer) = AppThemeColors(Y00.v(composer))
    @JvmStatic fun typography(composer: Composer) = AppTextStyles(Y00.A(composer))
    @JvmStatic fun materialize(composer: Composer, modifier: Modifier) = Y00.H(composer, modifier)
    @JvmStatic fun padding(modifier: Modifier, all: Float) = modifier.padding(all.dp)
}

/** A layout constant InstallScreenContent reads and does not use. */
object LayoutFlags {
    @JvmField val VALUE: Int = 0
}
