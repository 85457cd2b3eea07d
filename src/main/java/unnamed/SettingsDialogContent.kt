/*
 * Emits one of two sheet layouts depending on kind, given a sheet scope, a composer and a change
 * mask. Kind 0 builds a column with the backup/restore title, the description and two full-width
 * buttons wired to the two click callbacks. Any other kind shows the skill-hub rows and a
 * workspace row. Each click callback is wrapped once and reused through the composer's M/h0 slot
 * pattern.
 */
package unnamed

import android.content.Context
import androidx.compose.ui.platform.LocalContext
import com.garnolio.kimiclaw.R

class SettingsDialogContent(
    val onPrimaryClick: Function0<Unit>,
    val onSecondaryClick: Function0<Unit>,
    val kind: Int,
) : xP {
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        when (kind) {
            0 -> {
                val sheetScope = arg1 as SheetScope
                val composer = arg2 as Qq
                val changed = (arg3 as Number).toInt()
                // Masking with 17 keeps only the 1 and 16 bits. Changed=16 gives 16 and can skip,
                // while changed=17 gives 17 and cannot. Skipping also needs B() to return true,
                // and then S() runs and nothing is emitted.
                if ((changed and 17) == 16 && (composer as Yq).B()) {
                    (composer as Yq).S()
                } else {
                    val modifierRoot = EmptyModifier.INSTANCE
                    val fillWidth = PaddingModifiers.fillWidth
                    val padding = 16f
                    // The column spans fillWidth, with 16 used as the symmetric padding and as a
                    // further padding argument. The same 16 later sizes the spacers after the
                    // description and between the buttons.
                    val modifier = ReaderScreen.padding(ReaderScreen.paddingSymmetric(fillWidth, padding, 0f, 2), 0f, padding, 0f, 0f, 13)
                    val arrangement = RememberHelpers.columnPolicy(ArrangementKeys.columnDefault, SocketAndContactUtils.TOP, composer, 0)
                    val composerImpl = composer as Yq
                    val compositeKeyHash = java.lang.Long.hashCode(composerImpl.T)
                    val currentCompositionLocalScope = composerImpl.l()
                    val imported = ReaderScreen.modifierWith(composer, modifier)
                    val nodeFactory = ComposeNodeKeys.nodeFactory
                    // The column node is set up in order: a0, then k(nodeFactory) when S is true
                    // or k0() otherwise. The bt0 calls then apply the arrangement, the local
                    // scope, the key hash and the modifier.
                    composerImpl.a0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.k0()
                    }
                    bt0.C(composer, ComposeNodeKeys.setMeasurePolicy, arrangement)
                    bt0.C(composer, ComposeNodeKeys.setLocalMap, currentCompositionLocalScope)
                    bt0.t(composer, compositeKeyHash, ComposeNodeKeys.setKeyHash)
                    bt0.y(composer, ComposeNodeKeys.initUpdate)
                    bt0.C(composer, ComposeNodeKeys.setModifier, imported)
                    val settingsBackupRestoreDialogTitle = StringResolver.stringResource(composer, R.string.settings_backup_restore_dialog_title)
                    val titleLarge = ReaderScreen.typography(composer).titleLarge
                    val onSurface = ReaderScreen.colors(composer).getOnSurface()
                    FQ0.b(settingsBackupRestoreDialogTitle, null, onSurface, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleLarge, composer, 0, 0, 131066)
                    SpacerComposable(composer, PaddingModifiers.padding(modifierRoot, 8f))
                    val settingsBackupRestoreDialogDesc = StringResolver.stringResource(composer, R.string.settings_backup_restore_dialog_desc)
                    val bodyMedium = ReaderScreen.typography(composer).bodyMedium
                    val onSurfaceVariant = ReaderScreen.colors(composer).getOnSurfaceVariant()
                    FQ0.b(settingsBackupRestoreDialogDesc, null, onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131066)
                    SpacerComposable(composer, PaddingModifiers.padding(modifierRoot, padding))
                    // The primary callback is rebuilt as CallbackLambda(15, onPrimaryClick) only
                    // when f reports onPrimaryClick as changed or M yields the ComposerEmpty
                    // marker. Otherwise the value from M is reused, so the clickable gets the same
                    // object across passes.
                    composerImpl.X(761033121)
                    val primary = composerImpl.f(onPrimaryClick)
                    var nextSlot = composerImpl.M()
                    val empty = ComposerEmpty.value
                    if (primary || nextSlot == empty) {
                        nextSlot = CallbackLambda(15, onPrimaryClick)
                        composerImpl.h0(nextSlot)
                    }
                    val onPrimaryAction = nextSlot as Function0<Unit>
                    composerImpl.p(false)
                    val primaryModifier = ClickableModifiers.clickable(fillWidth, false, null, onPrimaryAction, 15)
                    val primaryColors = FeishuUiUtils.resolveTextColors(ReaderScreen.colors(composer).getPrimary(), composer, 0)
                    val cornerRadius = 12f
                    val shape = Sy0.a(cornerRadius)
                    val elevation = 0f
                    // Both buttons share a 12-unit corner shape, zero elevation and text colors
                    // resolved from the primary color. They differ only in their callback and
                    // their ComposableSingletons content.
                    co.f(primaryModifier, shape, primaryColors, FeishuUiUtils.elevation(62, elevation), ComposableSingletons.firstButtonContent, composer, 196608, 16)
                    SpacerComposable(composer, PaddingModifiers.padding(modifierRoot, padding))
                    // This uses the same caching as the primary button, with tag 16 around
                    // onSecondaryClick, compared against the ComposerEmpty marker read earlier.
                    composerImpl.X(761095330)
                    val secondary = composerImpl.f(onSecondaryClick)
                    var nextSlot2 = composerImpl.M()
                    if (secondary || nextSlot2 == empty) {
                        nextSlot2 = CallbackLambda(16, onSecondaryClick)
                        composerImpl.h0(nextSlot2)
                    }
                    val onSecondaryAction = nextSlot2 as Function0<Unit>
                    composerImpl.p(false)
                    val secondaryModifier = ClickableModifiers.clickable(fillWidth, false, null, onSecondaryAction, 15)
                    val secondaryColors = FeishuUiUtils.resolveTextColors(ReaderScreen.colors(composer).getPrimary(), composer, 0)
                    co.f(secondaryModifier, Sy0.a(cornerRadius), secondaryColors, FeishuUiUtils.elevation(62, elevation), ComposableSingletons.secondButtonContent, composer, 196608, 16)
                    SpacerComposable(composer, PaddingModifiers.padding(modifierRoot, 24f))
                    // p(true) runs once here, after every child, while each callback block above
                    // ends with p(false).
                    composerImpl.p(true)
                }
            }
            else -> {
                val sheetScope2 = arg1 as SheetScope
                val composer2 = arg2 as Qq
                val changed2 = (arg3 as Number).toInt()
                if ((changed2 and 17) == 16 && (composer2 as Yq).B()) {
                    (composer2 as Yq).S()
                } else {
                    // Both flags read the same setting, so exactly one skill row appears. When the
                    // setting is enabled, the ClawHub row shows and SkillHub is hidden. When it is
                    // disabled, the reverse happens.
                    val showClawHub = OverseaSettings.isOverseaOverrideEnabled()
                    val hideSkillHub = OverseaSettings.isOverseaOverrideEnabled()
                    val composerImpl2 = composer2 as Yq
                    // Each optional row sits inside its own X/p(false) pair, which runs even when
                    // the row is left out.
                    composerImpl2.X(-431484248)
                    if (showClawHub) {
                        LabeledTextRow(StringResolver.stringResource(composer2, R.string.settings_clawhub_skills_title), null, null, 0L, onPrimaryClick, composer2, 0, 14)
                        VerticalSpacer(composer2, 0)
                    }
                    composerImpl2.p(false)
                    composerImpl2.X(-431474965)
                    if (!hideSkillHub) {
                        LabeledTextRow(StringResolver.stringResource(composer2, R.string.settings_skillhub_skills_title), null, null, 0L, onSecondaryClick, composer2, 0, 14)
                        VerticalSpacer(composer2, 0)
                    }
                    composerImpl2.p(false)
                    val localContext = composerImpl2.j(LocalContext) as Context
                    val string = StringResolver.stringResource(composer2, R.string.settings_openclaw_workspace_not_found)
                    val stringResource = StringResolver.stringResource(composer2, R.string.settings_openclaw_workspace_title)
                    val stringResource2 = StringResolver.stringResource(composer2, R.string.settings_openclaw_workspace_subtitle)
                    composerImpl2.X(-431451335)
                    // ClickAction(1, message, context) is recreated only when f reports the
                    // not-found message changed, h reports the context changed, or nothing is
                    // cached yet.
                    val changed3 = composerImpl2.f(string)
                    val changed4 = composerImpl2.h(localContext)
                    var rememberedValue = composerImpl2.M()
                    if (changed3 or changed4 || rememberedValue == ComposerEmpty.value) {
                        rememberedValue = ClickAction(1, string, localContext)
                        composerImpl2.h0(rememberedValue)
                    }
                    composerImpl2.p(false)
                    // The workspace row is emitted on every pass, whatever the setting, with both
                    // a title and a subtitle.
                    LabeledTextRow(stringResource, stringResource2, null, 0L, rememberedValue as Function0<Unit>, composer2, 0, 12)
                }
            }
        }
        return fV0.a
    }
}
