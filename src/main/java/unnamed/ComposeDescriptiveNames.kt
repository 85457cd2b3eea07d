@file:Suppress("ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

// The same Compose members as ComposeLibNames.kt, under the descriptive names other compiler-output
// files give them.

typealias UiModifier = Modifier
typealias ThemeColors = ColorScheme
typealias AppTypography = Typography
typealias MutableState2 = androidx.compose.runtime.MutableState<Any?>
typealias CardScope = androidx.compose.foundation.layout.ColumnScope

/** A composable lambda with a scope after the Compose compiler: (scope, composer, changed). */
typealias TriFunction = (Any?, Any?, Any?) -> Any?

/** Unit's instance. */
object UnitValue {
    @JvmField val INSTANCE: Unit = Unit
    @JvmField val instance: Unit = Unit
}

fun Composer.startGroup(key: Int) = startReplaceGroup(key)
fun Composer.end(isNode: Boolean) = p(isNode)
fun Composer.readLocal(key: androidx.compose.runtime.CompositionLocal<*>): Any? = j(key)

/** Composer.Empty. */
object ComposerEmpty {
    @JvmField val EMPTY: Any? = Composer.Empty
    @JvmField val marker: Any? = Composer.Empty
    @JvmField val value: Any? = Composer.Empty
}

object ComposerSlots {
    @JvmField val EMPTY: Any? = Composer.Empty
}

/** The empty Modifier. */
object EmptyModifier {
    @JvmField val INSTANCE: Modifier = Modifier
    @JvmField val instance: Modifier = Modifier
}

object Alignments {
    @JvmField val TOP_START: Alignment = Alignment.TopStart
    @JvmField val topStart: Alignment = Alignment.TopStart
    @JvmField val CENTER_START: Alignment = Alignment.CenterStart
    @JvmField val center: Alignment = Alignment.Center
    @JvmField val top: Alignment.Vertical = Alignment.Top
    @JvmField val CENTER_VERTICALLY: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val centerVertically: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val ROW_ALIGNMENT: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val rowAlignment: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val START: Alignment.Horizontal = Alignment.Start
    @JvmField val start: Alignment.Horizontal = Alignment.Start
    @JvmField val columnStart: Alignment.Horizontal = Alignment.Start
    @JvmField val columnAlignment: Alignment.Horizontal = Alignment.Start
    @JvmField val listStart: Alignment.Horizontal = Alignment.Start
    @JvmField val END: Alignment.Horizontal = Alignment.End
    @JvmField val CENTER_HORIZONTAL: Alignment.Horizontal = Alignment.CenterHorizontally
    @JvmField val CENTER_VERTICAL: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val CENTER: Alignment = Alignment.Center
    @JvmField val BOX_CENTER: Alignment = Alignment.Center
    @JvmField val BOTTOM_END: Alignment = Alignment.BottomEnd
}

object Arrangements {
    @JvmField val TOP: Arrangement.Vertical = Arrangement.Top
    @JvmField val top: Arrangement.Vertical = Arrangement.Top
    @JvmField val columnArrangement: Arrangement.Vertical = Arrangement.Top
    @JvmField val start: Arrangement.Horizontal = Arrangement.Start
    @JvmField val rowArrangement: Arrangement.Horizontal = Arrangement.Start
    @JvmField val ROW_ARRANGEMENT: Arrangement.Horizontal = Arrangement.Start
    @JvmField val center: Arrangement.HorizontalOrVertical = Arrangement.Center
    @JvmField val DEFAULT: Arrangement.HorizontalOrVertical = Arrangement.Center
    @JvmField val spaceBetween: Arrangement.HorizontalOrVertical = Arrangement.SpaceBetween
    fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}

object ArrangementKeys {
    @JvmField val COLUMN_TOP: Arrangement.Vertical = Arrangement.Top
    @JvmField val columnDefault: Arrangement.Vertical = Arrangement.Top
    @JvmField val ROW_START: Arrangement.Horizontal = Arrangement.Start
}

object SizeModifiers {
    @JvmField val FULL_WIDTH: Modifier = Modifier.fillMaxWidth()
    @JvmField val fillWidth: Modifier = Modifier.fillMaxWidth()
    @JvmField val fillMaxWidth: Modifier = Modifier.fillMaxWidth()
    @JvmField val fillMaxSize: Modifier = Modifier.fillMaxSize()
    fun fillMaxHeight(modifier: Modifier, fraction: Float) = modifier.fillMaxHeight(fraction)
    @JvmStatic fun height(modifier: Modifier, height: Float) = modifier.height(height.dp)
    @JvmStatic fun width(modifier: Modifier, width: Float) = modifier.width(width.dp)
    @JvmStatic fun size(modifier: Modifier, size: Float) = modifier.size(size.dp)
}

object PaddingModifiers {
    @JvmField val fillWidth: Modifier = Modifier.fillMaxWidth()
    @JvmField val fullWidth: Modifier = Modifier.fillMaxWidth()
    // The log panel's header row (ComposeLambda2 kind 0): the width, so that the panel's box of lines sits below it.
    @JvmField val fullSize: Modifier = Modifier.fillMaxWidth()
    fun height(modifier: Modifier, height: Float) = modifier.height(height.dp)
    fun padding(modifier: Modifier, all: Float) = modifier.padding(all.dp)
    fun sized(modifier: Modifier, size: Float) = modifier.size(size.dp)
}

object Spacers {
    @JvmStatic fun spacer(composer: Composer, modifier: Modifier) = xu0.a(composer, modifier)
    fun space(composer: Composer, modifier: Modifier) = xu0.a(composer, modifier)
}

object SpacerComposable {
    fun spacer(composer: Composer, modifier: Modifier) = xu0.a(composer, modifier)
}

/** The theme's locals. */
object ThemeLocals {
    @JvmField val COLORS = rR0.b
    @JvmField val colors = rR0.b
    @JvmField val localColors = rR0.b
    @JvmField val TYPOGRAPHY = rR0.c
    @JvmField val typography = rR0.c
}

fun ColorScheme.textPrimary(): Long = i()
fun ColorScheme.textSecondary(): Long = k()
fun ColorScheme.primary(): Long = primary.a
val Typography.titleStyle: TextStyle get() = c

object Styling {
    fun colors(composer: Composer): ColorScheme = Y00.v(composer)
    fun typography(composer: Composer): Typography = Y00.A(composer)
    fun materialize(composer: Composer, modifier: Modifier) = Y00.H(composer, modifier)
    fun padding(modifier: Modifier, all: Float) = modifier.padding(all.dp)
}

/** stringResource, and the app's plain string lookups. */
object ResourceStrings {
    fun stringResource(composer: Composer, id: Int): String = Zv0.u(composer, id)
    fun getString(id: Int): String = AppContextHolder.getString(id)
}

object StringResolver {
    fun stringResource(composer: Composer, id: Int): String = Zv0.u(composer, id)
    fun getString(composer: Composer, id: Int): String = Zv0.u(composer, id)
    fun getFormattedString(id: Int, args: Array<Any>, composer: Composer): String =
        Zv0.t(id, args as Array<Any?>, composer)
    fun resolve(id: Int): String = AppContextHolder.getString(id)
}

/** Text. */
object TextViews {
    @JvmStatic fun text(text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
             letterSpacing: Long, textAlign: OO0?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
             minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int) =
        FQ0.b(text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textAlign, lineHeight, overflow,
            softWrap, maxLines, minLines, style, composer, changed, changed1, defaults)
}

object Labels {
    fun text(text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
             letterSpacing: Long, textAlign: OO0?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
             minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int) =
        FQ0.b(text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textAlign, lineHeight, overflow,
            softWrap, maxLines, minLines, style, composer, changed, changed1, defaults)
}

/** Row, Column and Box measure policies. */
object ColumnPolicies {
    fun columnMeasurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        Co.a(arrangement, alignment, composer, changed)
    fun columnPolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        Co.a(arrangement, alignment, composer, changed)
    fun measurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        Co.a(arrangement, alignment, composer, changed)
}

object RowPolicies {
    fun rowMeasurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        bz0.a(arrangement, alignment, composer, changed)
    fun rowPolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        bz0.a(arrangement, alignment, composer, changed)
}

object BoxPolicies {
    fun boxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean) = eh.d(alignment, propagateMinConstraints)
    fun boxPolicy(alignment: Alignment, propagateMinConstraints: Boolean) = eh.d(alignment, propagateMinConstraints)
    fun policy(alignment: Alignment, propagateMinConstraints: Boolean) = eh.d(alignment, propagateMinConstraints)
}

object CornerShapes {
    fun rounded(radius: Float): Shape = Sy0.a(radius)
}

object Shapes {
    fun rounded(radius: Float): Shape = Sy0.a(radius)
}

/** Modifier.clickable. */
object ClickableModifiers {
    fun clickable(modifier: Modifier, enabled: Boolean, label: String?, onClick: Function0<*>, defaults: Int) =
        cn.b(modifier, enabled, label, onClick, defaults)
}

object Clicks {
    fun clickable(defaults: Int, composer: Composer, modifier: Modifier, onClick: Function0<*>, enabled: Boolean) =
        Lv0.u(defaults, composer, modifier, onClick, enabled)
}

object Backgrounds {
    fun background(modifier: Modifier, color: Long, shape: Shape) = D61.K(modifier, color, shape)
}

/**
 * Modifier.clickable with its ripple, remembered on the caller's composer. The defaults bits
 * leave enabled (1), the click label (2) and the role (4) at their defaults.
 */
object Lv0 {
    fun u(defaults: Int, composer: Composer, modifier: Modifier, onClick: Function0<*>, enabled: Boolean): Modifier =
        modifier.clickable(enabled = if (defaults and 1 != 0) true else enabled) { onClick() }

    /** The changed flags a restart lambda passes on. */
    fun M(flags: Int): Int = updateChangedFlags(flags)
}

object ComposeFlags {
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)
}

/** The debug card's pieces: a row of icon and label that runs its action, a divider between rows, the space below. */
object ComposeUtils {
    @androidx.compose.runtime.Composable fun menuItem(icon: Int, label: String, onClick: () -> Unit) =
        androidx.compose.foundation.layout.Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
            androidx.compose.foundation.Image(androidx.compose.ui.res.painterResource(icon), null, Modifier.size(20.dp)); androidx.compose.material3.Text(label, Modifier.padding(start = 12.dp)) }
    @androidx.compose.runtime.Composable fun divider() = androidx.compose.material3.HorizontalDivider()
    @androidx.compose.runtime.Composable fun footer() = androidx.compose.foundation.layout.Spacer(Modifier.height(8.dp))
}

/** The debug card's column. */
object CardLayout { val columnModifier: Modifier = Modifier.fillMaxWidth() }
