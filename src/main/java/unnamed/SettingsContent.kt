/*
 * One class renders two Compose layouts, and its six shared fields change meaning with kind. Each
 * secondary constructor fixes kind and maps its arguments onto those fields, and invoke casts them
 * back to the matching types, so the way a field is read must match the constructor that set kind.
 * invoke takes the composer as its second argument and the changed flags as its third, and the
 * first argument is unused. Kind 0 builds a scrolling column of sections followed by an actions
 * surface. The other kind emits four rows with dividers between them.
 */
package unnamed

import com.garnolio.kimiclaw.R

/**
 * Composable content with two layouts: kind 0 is the debug bottom sheet, kind 1 the rows of the settings card.
 */
class SettingsContent private constructor(
    val kind: Int,
    val enabled: Boolean,
    val stateOrAccessibilityClick: Any?,
    val labelOrAutoStartClick: Any?,
    val valueOrUpgradeState: Any?,
    val actionsOrBackupTarget: Any?,
    val terminalLabelOrUpgradeClick: Any?
) : TriFunction {

    // Debug bottom sheet content
    constructor(
        state: SectionState?,
        enabled: Boolean,
        label: String?,
        value: String?,
        actions: SettingsActions?,
        terminalLabel: String?
    ) : this(
        kind = 0,
        enabled = enabled,
        stateOrAccessibilityClick = state,
        labelOrAutoStartClick = label,
        valueOrUpgradeState = value,
        actionsOrBackupTarget = actions,
        terminalLabelOrUpgradeClick = terminalLabel
    )

    // Settings card rows
    constructor(
        accessibilityEnabled: Boolean,
        onAccessibilityClick: Function0<*>?,
        onAutoStartClick: Function0<*>?,
        upgradeState: UpgradeState?,
        onUpgradeClick: Function0<*>?,
        backupTarget: BackupTarget?
    ) : this(
        kind = 1,
        enabled = accessibilityEnabled,
        stateOrAccessibilityClick = onAccessibilityClick,
        labelOrAutoStartClick = onAutoStartClick,
        valueOrUpgradeState = upgradeState,
        actionsOrBackupTarget = backupTarget,
        terminalLabelOrUpgradeClick = onUpgradeClick
    )

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        // Only the secondary constructors can build an instance, so kind is 0 or 1 and the else
        // branch serves kind 1.
        when (this.kind) {
            0 -> {
                val composer = o1 as UiComposer
                val changed = (o2 as Number).toInt()
                // When the masked flags equal 16 and the composer reports that it is skipping, the
                // whole body is skipped and the content emitted earlier is kept.
                if ((changed and 0x11) == 16 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipToGroupEnd()
                } else {
                    val modifier = ContextElement2
                    val fillWidth = DpUnits.FILL_WIDTH
                    // The column fills the width and scrolls vertically, using a scroll state
                    // remembered in this composition.
                    val scrolled = ScrollModifiers.verticalScroll(fillWidth, ScrollModifiers.rememberScrollState(composer))
                    val policy = ColumnPolicies.columnPolicy(ArrangementKeys.COLUMN_TOP, SocketAndContactUtils.COLUMN_START, composer, 0)
                    val impl = composer as UiComposerImpl
                    // The key hash, locals and materialized modifier are captured here and written
                    // into the layout node once it exists.
                    val keyHash = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentLocalMap()
                    val materialized = ReaderScreen.materializeModifier(composer, scrolled)
                    val factory = NodeSetters.CONSTRUCTOR
                    impl.startReusableNode()
                    // While inserting, a new node is created from the factory. During
                    // recomposition the existing node at this position is reused instead.
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    // Measure policy, locals and key hash are set, RECONCILE is applied, and only
                    // then is the modifier set.
                    NodeUpdater.set(composer, NodeSetters.SET_MEASURE_POLICY, policy)
                    NodeUpdater.set(composer, NodeSetters.SET_LOCAL_MAP, localMap)
                    NodeUpdater.setKeyHash(composer, keyHash, NodeSetters.SET_KEY_HASH)
                    NodeUpdater.apply(composer, NodeSetters.RECONCILE)
                    NodeUpdater.set(composer, NodeSetters.SET_MODIFIER, materialized)
                    val title = ResourceStrings.stringResource(composer, R.string.debug)
                    // Each theme value is read through a composition local inside its own
                    // replaceable group, which is closed right after the read.
                    impl.startReplaceableGroup(-1012411812)
                    val typography = impl.consume(ThemeLocals.TYPOGRAPHY) as AppTypography
                    impl.endGroup(false)
                    val titleStyle = typography.titleStyle
                    impl.startReplaceableGroup(30667509)
                    val colorsLocal = ThemeLocals.COLORS
                    val colors = impl.consume(colorsLocal) as ThemeColors
                    impl.endGroup(false)
                    val textColor = colors.textPrimary()
                    // Every section reuses the 20f horizontal padding. The gap is 16f after the
                    // title, 12f between the status, info, upgrade and terminal sections, 16f
                    // before the surface and 32f at the very end.
                    val horizontalPadding = 20f
                    TextViews.text(
                        title, ReaderScreen.paddingSymmetric(modifier, horizontalPadding, 0.0f, 2), textColor,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 48, 0, 131064
                    )
                    val largeGap = 16f
                    SpacerComposable.spacer(composer, DpUnits.height(modifier, largeGap))
                    val statusModifier = ReaderScreen.paddingSymmetric(modifier, horizontalPadding, 0.0f, 2)
                    // The status section receives the state field cast as SectionState, which may
                    // be null.
                    SharedHelpers.statusSection(this.stateOrAccessibilityClick as SectionState?, statusModifier, composer, 48)
                    val smallGap = 12f
                    SpacerComposable.spacer(composer, DpUnits.height(modifier, smallGap))
                    SharedHelpers.infoSection(ReaderScreen.paddingSymmetric(modifier, horizontalPadding, 0.0f, 2), composer, 6)
                    SpacerComposable.spacer(composer, DpUnits.height(modifier, smallGap))
                    // The actions field must be non-null here, because this non-nullable cast
                    // fails on null even though the constructor parameter accepts null.
                    val actions = this.actionsOrBackupTarget as SettingsActions
                    val upgradeModifier = ReaderScreen.paddingSymmetric(modifier, horizontalPadding, 0.0f, 2)
                    // The upgrade section gets the enabled flag, the label and value strings, and
                    // the status handler from actions.
                    val label = this.labelOrAutoStartClick as String?
                    val value = this.valueOrUpgradeState as String?
                    SharedHelpers.upgradeSection(this.enabled, label, value, actions.statusHandler, upgradeModifier, composer, 24576)
                    SpacerComposable.spacer(composer, DpUnits.height(modifier, smallGap))
                    val terminalModifier = ReaderScreen.paddingSymmetric(modifier, horizontalPadding, 0.0f, 2)
                    val onOpen = actions.onOpen
                    val onChange = actions.onChange
                    // The terminal section takes the terminal label together with the open and
                    // change callbacks from actions.
                    SharedHelpers.terminalSection(this.terminalLabelOrUpgradeClick as String?, onOpen, onChange, terminalModifier, composer, 3072)
                    SpacerComposable.spacer(composer, DpUnits.height(modifier, largeGap))
                    // The surface is padded from the plain fill-width modifier rather than the
                    // scrolled one, uses a 16f rounded shape and an animated surfaceVariant
                    // colour, and its content is an ActionsContent lambda built from the same
                    // actions.
                    val surfaceModifier = ReaderScreen.paddingSymmetric(fillWidth, horizontalPadding, 0.0f, 2)
                    val shape = CornerShapes.rounded(largeGap)
                    impl.startReplaceableGroup(30667509)
                    val surfaceColors = impl.consume(colorsLocal) as ThemeColors
                    impl.endGroup(false)
                    SharedHelpers.surface(
                        surfaceModifier,
                        shape,
                        ColorAnimations.animateColor(surfaceColors.surfaceVariant(), composer, 0),
                        null,
                        ComposableLambdas.create(1953915514, ActionsContent(actions, 0), composer),
                        composer,
                        196614,
                        24
                    )
                    // endGroup(true) closes the node started with startReusableNode, so the 32f
                    // spacer after it is emitted after the column node.
                    impl.endGroup(true)
                    SpacerComposable.spacer(composer, DpUnits.height(modifier, 32f))
                }
                return Unit
            }

            else -> {
                val composer = o1 as UiComposer
                val changed = (o2 as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as UiComposerImpl).isSkipping()) {
                    (composer as UiComposerImpl).skipToGroupEnd()
                } else {
                    val backupTitle = ResourceStrings.stringResource(composer, R.string.settings_backup)
                    val impl = composer as UiComposerImpl
                    // The backup click lambda is created only when the remembered slot is EMPTY,
                    // which is on the first composition. Later compositions reuse it, so it keeps
                    // the backup target captured at that time.
                    impl.startReplaceableGroup(-431395630)
                    var onBackupClick = impl.rememberedValue()
                    if (onBackupClick === ComposerSlots.EMPTY) {
                        onBackupClick = NavigatorLambda(this.actionsOrBackupTarget as BackupTarget?, 11)
                        impl.updateRememberedValue(onBackupClick)
                    }
                    val function = onBackupClick as Function0<*>?
                    impl.endGroup(false)
                    // Rows appear in this order, with a divider between each pair: backup,
                    // accessibility, auto-start, version upgrade.
                    SettingsRows.item(backupTitle, null, null, 0L, function, impl, 24576, 14)
                    SettingsRows.divider(impl, 0)
                    val accessibilityTitle = ResourceStrings.stringResource(impl, R.string.settings_accessibility_title)
                    val accessibilityEnabled = this.enabled
                    // Both the accessibility status text and its colour follow enabled: accent
                    // when enabled, textSecondary otherwise, with each branch inside its own
                    // replaceable group.
                    val accessibilityStatus = if (accessibilityEnabled)
                        GroupedStrings.groupedString(impl, -488078556, R.string.settings_accessibility_enabled, impl, false)
                    else
                        GroupedStrings.groupedString(impl, -487970397, R.string.settings_accessibility_disabled, impl, false)
                    val accessibilityColor: Long
                    if (accessibilityEnabled) {
                        impl.startReplaceableGroup(-487798409)
                        impl.startReplaceableGroup(30667509)
                        val colors = impl.consume(ThemeLocals.COLORS) as ThemeColors
                        impl.endGroup(false)
                        accessibilityColor = colors.accent()
                        impl.endGroup(false)
                    } else {
                        impl.startReplaceableGroup(-487709067)
                        impl.startReplaceableGroup(30667509)
                        val colors = impl.consume(ThemeLocals.COLORS) as ThemeColors
                        impl.endGroup(false)
                        accessibilityColor = colors.textSecondary()
                        impl.endGroup(false)
                    }
                    SettingsRows.item(
                        accessibilityTitle, null, accessibilityStatus, accessibilityColor,
                        this.stateOrAccessibilityClick as Function0<*>?, impl, 0, 2
                    )
                    SettingsRows.divider(impl, 0)
                    // The auto-start row shows no status text and uses the labelOrAutoStartClick
                    // field as its click handler.
                    SettingsRows.item(
                        ResourceStrings.stringResource(impl, R.string.settings_autostart_permission), null, null, 0L,
                        this.labelOrAutoStartClick as Function0<*>?, impl, 0, 14
                    )
                    SettingsRows.divider(impl, 0)
                    val upgradeTitle = ResourceStrings.stringResource(impl, R.string.settings_version_upgrade)
                    // The upgrade state is cast as non-nullable, so kind 1 needs a non-null
                    // UpgradeState.
                    val upgradeState = this.valueOrUpgradeState as UpgradeState
                    // Ordinal 0 shows the already-latest text and ordinal 1 shows the go-upgrade
                    // text. Any other ordinal closes an empty group and throws
                    // UnmatchedBranchException. For example, ordinal 1 gives the go-upgrade text
                    // in the accent colour.
                    val ordinal = upgradeState.ordinal
                    val upgradeStatus: String
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            impl.startReplaceableGroup(-431354754)
                            impl.endGroup(false)
                            throw UnmatchedBranchException()
                        }
                        upgradeStatus = GroupedStrings.groupedString(impl, -431352125, R.string.settings_go_upgrade, impl, false)
                    } else {
                        upgradeStatus = GroupedStrings.groupedString(impl, -431348793, R.string.settings_already_latest, impl, false)
                    }
                    // The colour is chosen by a second, separate match on the same ordinal,
                    // mirroring the text choice: textSecondary for 0 and accent for 1.
                    val colorOrdinal = upgradeState.ordinal
                    val upgradeColor: Long
                    if (colorOrdinal != 0) {
                        if (colorOrdinal != 1) {
                            impl.startReplaceableGroup(-431345012)
                            impl.endGroup(false)
                            throw UnmatchedBranchException()
                        }
                        impl.startReplaceableGroup(-431341629)
                        impl.startReplaceableGroup(30667509)
                        val colors = impl.consume(ThemeLocals.COLORS) as ThemeColors
                        impl.endGroup(false)
                        upgradeColor = colors.accent()
                        impl.endGroup(false)
                    } else {
                        impl.startReplaceableGroup(-431338555)
                        impl.startReplaceableGroup(30667509)
                        val colors = impl.consume(ThemeLocals.COLORS) as ThemeColors
                        impl.endGroup(false)
                        upgradeColor = colors.textSecondary()
                        impl.endGroup(false)
                    }
                    // The click handler for the upgrade row comes from the
                    // terminalLabelOrUpgradeClick field.
                    SettingsRows.item(
                        upgradeTitle, null, upgradeStatus, upgradeColor,
                        this.terminalLabelOrUpgradeClick as Function0<*>?, impl, 0, 2
                    )
                }
                return Unit
            }
        }
    }
}
