@file:Suppress("ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

// The names the settings page's row contents call (ComposeContentLambda2 in Yw.kt, SettingsDialogContent),
// each joined to the member the other files already join under their R8 names, or to the public API.

/** The settings page's backup sheet content: SettingsDialogContent kind 0. */
@Suppress("UNCHECKED_CAST")
fun qE0(onBackup: Function0<*>, onRestore: Function0<*>, kind: Int) = SettingsDialogContent(onBackup as () -> Unit, onRestore as () -> Unit, kind)

/** A composable lambda with a scope after the Compose compiler: (scope, composer, changed). */
typealias xP = Function3<Any?, Any?, Any?, Any?>

// SettingsDialogContent's names.
typealias SheetScope = ColumnScope
fun ReaderScreen.padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) =
    Y00.N(modifier, start, top, end, bottom, defaults)
fun ReaderScreen.modifierWith(composer: Composer, modifier: Modifier) = Y00.H(composer, modifier)
fun ReaderScreen.colors(composer: Composer): ColorScheme = Y00.v(composer)
fun ReaderScreen.typography(composer: Composer): Typography = Y00.A(composer)
val SocketAndContactUtils.TOP: Alignment.Horizontal get() = Alignment.Start
fun ColorScheme.getOnSurface(): Long = onSurface.a
fun ColorScheme.getOnSurfaceVariant(): Long = onSurfaceVariant.a
fun ColorScheme.getPrimary(): Long = primary.a
operator fun SpacerComposable.invoke(composer: Composer, modifier: Modifier) = xu0.a(composer, modifier)
/** The card colors and elevation of the backup sheet's two buttons (co.f is the Card). */
fun FeishuUiUtils.resolveTextColors(containerColor: Long, composer: Composer, changed: Int) = ee1.C(containerColor, composer, changed)
fun FeishuUiUtils.elevation(defaults: Int, elevation: Float) = ee1.D(defaults, elevation.toInt())
/** The divider between the skill and workspace rows. */
fun VerticalSpacer(composer: Composer, changed: Int) = SettingsDivider(composer, changed)

// ComposeContentLambda2's names.
/** The column scope the compiled contents cast theirs to; its companion is one, for the scope's static helpers. */
interface ColumnContentScope : ColumnScope { companion object : ColumnContentScope, ColumnScope by ColumnScopeInstance }
/** A modifier in the column scope (kind 1's item list; no caller, so what it adds is not known: none). */
fun ColumnContentScope.Companion.applyScope(scope: ColumnContentScope, modifier: Modifier): Modifier = modifier
typealias MutableValueState = MutableState<Any?>
typealias OneArgFunction = Function1<Any?, Any?>
typealias ColorPalette = ColorScheme
fun Dispatcher.paddingAll(modifier: Modifier, all: Float) = Y00.J(modifier, all)
fun Dispatcher.paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int) = Y00.L(modifier, horizontal, vertical, defaults)
fun Dispatcher.materialize(composer: Composer, modifier: Modifier) = Y00.H(composer, modifier)
fun ComposeHelpers.Companion.set(composer: Composer, setter: Any, value: Any?) = bt0.C(composer, setter, value)
fun ComposeHelpers.Companion.setKeyHash(composer: Composer, hash: Int, setter: Any) = bt0.t(composer, hash, setter)
fun ComposeHelpers.Companion.runCheck(composer: Composer, block: Any) = bt0.y(composer, block)
val ComposeNodeKeys.deactivationCheck get() = Jq.g
fun ComposeMemo.rowMeasurePolicy(arrangement: androidx.compose.foundation.layout.Arrangement.Horizontal, alignment: Alignment.Vertical,
                                 composer: Composer, changed: Int) = bz0.a(arrangement, alignment, composer, changed)
val ComposeDefaults.typography get() = rR0.c
val ComposeDefaults.colorScheme get() = rR0.b
object ComposerDefaults { @JvmField val EMPTY: Any? = Composer.Empty }
object ResultUtils { fun getString(composer: Composer, id: Int): String = Zv0.u(composer, id) }
fun TextFunctions.text(text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
                       letterSpacing: Long, textAlign: OO0?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
                       minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int) =
    FQ0.b(text, modifier, color, fontSize, fontStyle, fontWeight, letterSpacing, textAlign, lineHeight, overflow,
        softWrap, maxLines, minLines, style, composer, changed, changed1, defaults)
