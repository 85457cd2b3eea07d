@file:Suppress("UNCHECKED_CAST", "ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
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

/** The Row scope the compiler-output code passes to a row's content. */
object dz0 {
    val a: RowScope get() = RowScopeInstance
}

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

/** rememberComposableLambda. */
object ComposableLambdas {
    @JvmStatic fun remember(key: Int, block: Any, composer: Composer): Any = Wg.O(key, block, composer)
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
