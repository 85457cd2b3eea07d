/*
 * Renders one of three column contents chosen by index, and each branch reads the four captured
 * values differently. Index 0 builds a padded column with an "AppLog Info" heading row and four
 * label/value rows. Index 1 builds a sheet body with a count header, a toggle row and an item
 * list. Any other index emits four settings items separated by dividers. Every branch may return
 * early through skipToGroupEnd when its changed flags and the composer allow it.
 */
package unnamed

import com.garnolio.kimiclaw.R

/**
 * The captured values are untyped, and each branch casts them to what it needs, so a value of the
 * wrong type throws ClassCastException during composition, and a null cast to String or a function
 * type throws NullPointerException.
 */
class ComposeContentLambda2(
    val index: Int,
    val deviceDid: Any?,
    val appLogDid: Any?,
    val ssid: Any?,
    val uid: Any?,
) : TriFunction {

    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (index) {
            0 -> {
                scopeArg as ColumnContentScope
                val qq = composerArg as UiComposer
                val flags = (changedArg as Number).toInt()
                // Skips only when bit 0x1 is clear, bit 0x10 is set and the composer reports it is
                // skipping; flags 0x10 can skip, while 0x11 or 0x00 never do.
                if (flags and 0x11 == 0x10 && (qq as UiComposerImpl).isSkipping()) {
                    (qq as UiComposerImpl).skipToGroupEnd()
                    return UnitValue.INSTANCE
                }

                val modifier = EmptyModifier.INSTANCE
                val fillWidth = PaddingModifiers.fillWidth
                val paddedModifier = Dispatcher.paddingAll(fillWidth, 16f)

                val columnPolicy = ColumnPolicies.measurePolicy(
                    Arrangements.columnArrangement,
                    Alignments.columnAlignment,
                    qq,
                    0,
                )

                // The compound key hash and local map are captured before the node starts, so they
                // can be written into the new or reused node below.
                val composerImpl = qq as UiComposerImpl
                val hashCode = composerImpl.compoundKeyHash.hashCode()
                val localMap = composerImpl.currentLocalMap()

                val modifier2 = Dispatcher.materialize(qq, paddedModifier)

                val nodeFactory = ComposeNodeKeys.nodeFactory
                // Opens the outer column node, which the endGroup(true) at the end of this branch
                // closes; a node is created from nodeFactory only while inserting, otherwise the
                // existing one is reused.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }

                ComposeHelpers.set(qq, ComposeNodeKeys.setMeasurePolicy, columnPolicy)
                ComposeHelpers.set(qq, ComposeNodeKeys.setLocalMap, localMap)
                ComposeHelpers.setKeyHash(qq, hashCode, ComposeNodeKeys.setCompoundKeyHash)
                ComposeHelpers.runCheck(qq, ComposeNodeKeys.deactivationCheck)
                ComposeHelpers.set(qq, ComposeNodeKeys.setModifier, modifier2)

                val rowPolicy = ComposeMemo.rowMeasurePolicy(Arrangements.rowArrangement, Alignments.rowAlignment, qq, 0x36)
                val hashCode2 = composerImpl.compoundKeyHash.hashCode()
                val localMap2 = composerImpl.currentLocalMap()
                val mod2 = Dispatcher.materialize(qq, fillWidth)

                // Opens a row node nested in the column with the same node factory; the
                // endGroup(true) after the heading text closes it.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                ComposeHelpers.set(qq, ComposeNodeKeys.setMeasurePolicy, rowPolicy)
                ComposeHelpers.set(qq, ComposeNodeKeys.setLocalMap, localMap2)
                NodeUpdates.updateKeyHashAndCheck(
                    hashCode2,
                    qq,
                    ComposeNodeKeys.setCompoundKeyHash,
                    qq,
                    ComposeNodeKeys.deactivationCheck,
                )
                ComposeHelpers.set(qq, ComposeNodeKeys.setModifier, mod2)

                // Typography and the color scheme are each read inside their own replace group,
                // which endGroup(false) closes right after the read.
                composerImpl.startReplaceGroup(-1012411812)
                val value = composerImpl.consume(ComposeDefaults.typography) as AppTypography
                composerImpl.endGroup(false)

                val bodyLarge = value.bodyLarge

                composerImpl.startReplaceGroup(30667509)
                val colorScheme = composerImpl.consume(ComposeDefaults.colorScheme) as ColorPalette
                composerImpl.endGroup(false)

                TextFunctions.text(
                    "AppLog Info",
                    null,
                    colorScheme.textColor(),
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    bodyLarge,
                    qq,
                    0x6,
                    0,
                    0x1FFFA,
                )

                // Closes the row, so the spacer and info rows that follow are children of the
                // outer column.
                composerImpl.endGroup(true)

                SpacerComposable.spacer(
                    qq,
                    PaddingModifiers.height(modifier, 8f),
                )

                // Device DID is shown as given even when empty, while the three rows below replace
                // an empty string with "-".
                InfoRows.row(
                    "Device DID",
                    deviceDid as String,
                    qq,
                    0x6,
                )

                val spacing = 4f
                SpacerComposable.spacer(qq, PaddingModifiers.height(modifier, spacing))

                // value2 is reassigned to the SSID further down, so each row reads it right after
                // assignment; for example an empty appLogDid shows "-" and "abc" shows "abc".
                var value2 = appLogDid as String
                val appLogText = if (value2.length == 0) {
                    "-"
                } else {
                    value2
                }

                InfoRows.row(
                    "AppLog DID",
                    appLogText,
                    qq,
                    0x6,
                )

                SpacerComposable.spacer(qq, PaddingModifiers.height(modifier, spacing))

                value2 = ssid as String
                val name = if (value2.length == 0) "-" else value2
                InfoRows.row(
                    "SSID",
                    name,
                    qq,
                    0x6,
                )

                SpacerComposable.spacer(qq, PaddingModifiers.height(modifier, spacing))

                val wired = uid as String
                val iden = if (wired.length != 0) wired else "-"
                InfoRows.row(
                    "UID",
                    iden,
                    qq,
                    0x6,
                )

                // Closes the outer column node opened at the start of this branch.
                composerImpl.endGroup(true)
                return UnitValue.INSTANCE
            }
            1 -> {
                // Here deviceDid is a SheetInfo, appLogDid a Quad of callbacks, ssid the items
                // state and uid the selected-flag state.
                val scope = scopeArg as ColumnContentScope
                val qq = composerArg as UiComposer
                var flags = (changedArg as Number).toInt()

                // Adds whether the scope changed when the caller has not reported it
                if (flags and 6 == 0) {
                    // For example, flags 0 with an unchanged scope becomes 2, and flags 0x10
                    // becomes 0x12.
                    flags = flags or (if ((qq as UiComposerImpl).changed(scope)) 4 else 2)
                }

                // Skips only when (flags and 0x13) equals 0x12 and the composer is skipping: flags
                // 0x12 can skip, while 0x14 (masked to 0x10) or 0x13 cannot.
                val canSkip = (flags and 0x13 == 0x12) && (qq as UiComposerImpl).isSkipping()

                if (canSkip) {
                    (qq as UiComposerImpl).skipToGroupEnd()
                    return UnitValue.INSTANCE
                }

                val itemsState = ssid as MutableValueState
                val itemCount = (itemsState.getValue() as List<*>).size
                val sheetInfo = deviceDid as SheetInfo
                val modifier = EmptyModifier.INSTANCE
                val horizontalPadding = 20f
                SheetSections.countHeader(
                    itemCount,
                    sheetInfo.title,
                    Dispatcher.paddingSymmetric(modifier, horizontalPadding, 0.0f, 2),
                    qq,
                    0x180,
                )

                val spacing = 16f
                SpacerComposable.spacer(qq, PaddingModifiers.height(modifier, spacing))

                val networkStatus = appLogDid as Quad
                val selectedState = uid as MutableValueState
                val isSelected2 = selectedState.getValue() as Boolean

                val composerImpl = qq as UiComposerImpl
                composerImpl.startReplaceGroup(1046426924)
                // rememberedValue yields ComposerDefaults.EMPTY while nothing is stored in this
                // slot, so the StateAction is built once and stored, and later recompositions
                // reuse the same instance as the toggle callback.
                var toggleAction = composerImpl.rememberedValue()
                val empty = ComposerDefaults.EMPTY
                if (toggleAction === empty) {
                    toggleAction = StateAction(selectedState, 1)
                    composerImpl.updateRememberedValue(toggleAction)
                }
                val onToggle = toggleAction as Function0<*>
                composerImpl.endGroup(false)

                val paddedModifier = Dispatcher.paddingSymmetric(modifier, horizontalPadding, 0.0f, 2)

                // The Quad supplies all four callbacks: first, second and third are one-argument
                // functions and fourth takes none, and each goes straight to toggleRow.
                val action = networkStatus.third as OneArgFunction
                val actionString = networkStatus.fourth as Function0<*>

                SheetSections.toggleRow(
                    networkStatus.first as OneArgFunction,
                    isSelected2,
                    onToggle,
                    sheetInfo.detail,
                    networkStatus.second as OneArgFunction,
                    action,
                    actionString,
                    paddedModifier,
                    qq,
                    0xC00080,
                )

                SpacerComposable.spacer(
                    qq,
                    PaddingModifiers.height(modifier, spacing),
                )

                val materialIcon = itemsState.getValue() as List<*>

                val isSelected3 = selectedState.getValue() as Boolean
                composerImpl.startReplaceGroup(1046444003)
                // Same remember pattern as the toggle action, in its own replace group, so the
                // item click handler stays the same instance across recompositions.
                var selectAction = composerImpl.rememberedValue()
                if (selectAction === empty) {
                    selectAction = StateUpdate(selectedState, 14)
                    composerImpl.updateRememberedValue(selectAction)
                }
                val onItemClick = selectAction as OneArgFunction
                composerImpl.endGroup(false)

                // The list gets the items, the selected flag read just above, the remembered click
                // handler and a fillWidth modifier applied through the column scope.
                SheetSections.itemList(
                    materialIcon,
                    isSelected3,
                    onItemClick,
                    ColumnContentScope.applyScope(scope, PaddingModifiers.fillWidth),
                    qq,
                    0x180,
                )
                return UnitValue.INSTANCE
            }
            else -> {
                // In this branch the four captured values are click callbacks, used in order for
                // help, user feedback, terms of service and privacy policy.
                scopeArg as ColumnContentScope
                val qq = composerArg as UiComposer
                val flags = (changedArg as Number).toInt()
                if (flags and 0x11 == 0x10 && (qq as UiComposerImpl).isSkipping()) {
                    (qq as UiComposerImpl).skipToGroupEnd()
                    return UnitValue.INSTANCE
                }

                // Each title comes from a string resource read through the composer; the three
                // dividers fall only between items, not after the last one.
                SettingsRows.item(ResultUtils.getString(qq, R.string.settings_help), null, null, 0L, deviceDid as () -> Unit, qq, 0, 0xE)
                SettingsRows.divider(qq, 0)
                SettingsRows.item(ResultUtils.getString(qq, R.string.settings_user_feedback), null, null, 0L, appLogDid as () -> Unit, qq, 0, 0xE)
                SettingsRows.divider(qq, 0)
                SettingsRows.item(ResultUtils.getString(qq, R.string.settings_terms_of_service), null, null, 0L, ssid as () -> Unit, qq, 0, 0xE)
                SettingsRows.divider(qq, 0)
                SettingsRows.item(ResultUtils.getString(qq, R.string.settings_privacy_policy), null, null, 0L, uid as () -> Unit, qq, 0, 0xE)
                return UnitValue.INSTANCE
            }
        }
    }
}
