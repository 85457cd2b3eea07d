@file:Suppress("UNCHECKED_CAST", "ClassName")

package unnamed

import androidx.compose.animation.animateColorAsState
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

// The names SettingsContent (the debug sheet, kind 0, and the settings card rows, kind 1) calls, each
// joined to the member the other files already join under their R8 names (ComposeLibNames.kt), or to
// the public API.

/** The debug sheet's status section shows the dashboard's diagnosis (MainViewModel.i()). */
typealias SectionState = oJ0
/** The settings card's backup row opens the backup sheet: its shown flag. */
typealias BackupTarget = We0
typealias UnmatchedBranchException = NoWhenBranchMatchedException

val DpUnits.FILL_WIDTH: Modifier get() = rG0.a
fun DpUnits.height(modifier: Modifier, height: Float) = rG0.c(modifier, height)
fun ScrollModifiers.rememberScrollState(composer: Composer) = tO0.V(composer)
fun ScrollModifiers.verticalScroll(modifier: Modifier, state: androidx.compose.foundation.ScrollState) = tO0.e0(modifier, state)
val SocketAndContactUtils.COLUMN_START: Alignment.Horizontal get() = Alignment.Start
fun ReaderScreen.materializeModifier(composer: Composer, modifier: Modifier) = Y00.H(composer, modifier)
fun ReaderScreen.paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int) =
    Y00.L(modifier, horizontal, vertical, defaults)
fun ComposableLambdas.create(key: Int, block: Any, composer: Composer): Any = Wg.O(key, block, composer)
fun ColorScheme.surfaceVariant(): Long = surfaceVariant.a
fun ColorScheme.accent(): Long = primary.a

/** animateColorAsState's current value. */
object ColorAnimations {
    fun animateColor(color: Long, composer: Composer, changed: Int): Long =
        composed(composer) { animateColorAsState(colorOf(color)).value.a }
}

/** material3 Surface (the border, 4th, left out as no caller gives one). */
fun SharedHelpers.surface(modifier: Modifier, shape: Shape, color: Long, border: Any?, content: Any, composer: Composer,
                          changed: Int, defaults: Int) = SurfaceBox.draw(modifier, shape, color, 0L, 0f, 0f, content, composer, changed, defaults)

/** The settings card's rows and dividers. */
object SettingsRows {
    fun item(title: String, subtitle: String?, value: String?, valueColor: Long, onClick: Function0<*>?, composer: Composer,
             changed: Int, defaults: Int) = LabeledTextRow(title, subtitle, value, valueColor, onClick ?: {}, composer, changed, defaults)
    fun divider(composer: Composer, changed: Int) = SettingsDivider(composer, changed)
}

/** A string resource read in its own replace group. */
object GroupedStrings {
    fun groupedString(composer: Composer, key: Int, id: Int, composer2: Composer, unused: Boolean): String {
        composer.startReplaceGroup(key)
        val text = ResourceStrings.stringResource(composer2, id)
        composer.endReplaceGroup()
        return text
    }
}

// The debug sheet reads SettingsActions' callbacks under these names.
val SettingsActions.statusHandler: () -> Unit get() = onToggleTestEnv
val SettingsActions.onOpen: () -> Unit get() = onToggleApiHost
val SettingsActions.onChange: (String) -> Unit get() = onManualApiHost
