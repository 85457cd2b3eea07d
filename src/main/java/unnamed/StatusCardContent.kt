/*
 * Holds the data for a status or permission card and draws it when invoked as a three-argument
 * composable lambda. The two public constructors take the same fields in different orders and
 * differ in the kind they set. The title-first one sets kind 1, which hands every field to
 * UiFunctions.permissionCard. The granted-first one sets kind 0, which builds the card inline as a
 * row: a tinted icon box, a weighted title and subtitle column, and then either a check mark when
 * granted or a button that runs onClick.
 */
package unnamed

import com.garnolio.kimiclaw.R

/**
 * kind selects the path in invoke: 0 draws the row here, and any other value delegates. The
 * primary constructor is private, so the two public constructors are the only place kind is set,
 * and they set it to 0 or 1.
 */
class StatusCardContent private constructor(
    val kind: Int,
    val title: String,
    val subtitle: String,
    val color: Long,
    val iconRes: Int,
    val granted: Boolean,
    val detail: String,
    val onClick: () -> Unit,
) : ThreeArgFunction {

    /**
     * Title-first order that produces kind 1, which invoke renders through
     * UiFunctions.permissionCard.
     */
    constructor(
        title: String,
        subtitle: String,
        color: Long,
        iconRes: Int,
        granted: Boolean,
        detail: String,
        onClick: () -> Unit,
    ) : this(1, title, subtitle, color, iconRes, granted, detail, onClick)

    /**
     * Granted-first order that produces kind 0, the inline row. Title, subtitle and detail are all
     * Strings, so passing them in the wrong order still compiles and shows the wrong text.
     */
    constructor(
        granted: Boolean,
        onClick: () -> Unit,
        iconRes: Int,
        title: String,
        subtitle: String,
        color: Long,
        detail: String,
    ) : this(0, title, subtitle, color, iconRes, granted, detail, onClick)

    /**
     * scope is never read. composer must be a UiComposer, and also a UiComposerImpl on the kind-0
     * path, and changed must be a Number, or the casts throw ClassCastException. Every path that
     * completes returns Unit.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val unit = UnitValue.instance
        when (kind) {
            0 -> {
                val uiComposer = composer as UiComposer
                val changedFlags = (changed as Number).toInt()
                // When the masked changed bits equal 16 and the composer reports it is skipping,
                // the card emits nothing new and jumps to the end of its group.
                if ((changedFlags and 0x11) == 16) {
                    val composerImpl = uiComposer as UiComposerImpl
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return unit
                    }
                }
                // Row: icon box, title/subtitle column, then a granted mark or an action button
                val emptyModifier = EmptyModifier.instance
                val rowModifier = UiHelpers.padding(SizeModifiers.fillWidth, 16f)
                val verticalCenter = Alignments.centerVertically
                val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, verticalCenter, uiComposer, 48)
                val composerImpl = uiComposer as UiComposerImpl
                // Each layout node below follows the same sequence: read the key hash and local
                // map, materialize the modifier, start a reusable node, then set the measure
                // policy, locals, key hash, callback and modifier. The row, the box and the column
                // each follow this sequence, and each must be closed by a matching end(true).
                val rowKeyHash = composerImpl.compoundKeyHash.hashCode()
                val rowLocals = composerImpl.currentLocalMap()
                val rowMaterialized = UiHelpers.materializeModifier(uiComposer, rowModifier)
                val nodeFactory = UiNodeSetters.nodeFactory
                composerImpl.startReusableNode()
                // While the composer is inserting, a fresh node comes from nodeFactory. Otherwise
                // the existing node is reused and only updated by the setters that follow.
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = UiNodeSetters.setMeasurePolicy
                NodeUpdater.update(uiComposer, setMeasurePolicy, rowPolicy)
                val setLocalMap = UiNodeSetters.setLocalMap
                NodeUpdater.update(uiComposer, setLocalMap, rowLocals)
                val setKeyHash = UiNodeSetters.setKeyHash
                NodeUpdater.updateKeyHash(uiComposer, rowKeyHash, setKeyHash)
                val nodeCallback = UiNodeSetters.nodeCallback
                NodeUpdater.applyCallback(uiComposer, nodeCallback)
                val setModifier = UiNodeSetters.setModifier
                NodeUpdater.update(uiComposer, setModifier, rowMaterialized)

                // The box is a 48-unit square with the theme's accent background and 14-unit
                // rounded corners. It uses a centered box policy and holds a 24-unit icon, which
                // leaves (48 - 24) / 2 = 12 units on each side.
                val iconBoxModifier = BackgroundModifiers.background(
                    SizeModifiers.size(emptyModifier, 48f),
                    (UiHelpers.theme(uiComposer).extendedColors.value as ExtendedColors).accentBackground,
                    CornerShapes.rounded(14f),
                )
                val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.center, false)
                val boxKeyHash = composerImpl.compoundKeyHash.hashCode()
                val boxLocals = composerImpl.currentLocalMap()
                val boxMaterialized = UiHelpers.materializeModifier(uiComposer, iconBoxModifier)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                NodeUpdater.update(uiComposer, setMeasurePolicy, boxPolicy)
                NodeUpdater.update(uiComposer, setLocalMap, boxLocals)
                NodeHelpers.setKeyHashAndApply(boxKeyHash, uiComposer, setKeyHash, uiComposer, nodeCallback)
                NodeUpdater.update(uiComposer, setModifier, boxMaterialized)
                val iconPainter = UiFunctions.loadPainter(iconRes, uiComposer, 0)
                val iconSize = 24f
                IconViews.icon(
                    iconPainter,
                    null,
                    SizeModifiers.size(emptyModifier, iconSize),
                    UiHelpers.theme(uiComposer).accentColor(),
                    uiComposer,
                    440,
                )
                // Closes the icon box, so the spacer that follows is a sibling in the row rather
                // than a child of the box.
                composerImpl.end(true)
                val gap = 12f
                Spacers.spacer(uiComposer, SizeModifiers.width(emptyModifier, gap))

                // With a constant weight of 1.0 this guard never fires. It throws only for a
                // weight that is not greater than zero.
                if (!(1.0f > 0.0)) {
                    Checks.illegalArgument("invalid weight; must be greater than zero")
                }
                // The text column is the only child of the row that has a weight; it gets 1.0 with
                // fill set to true.
                val weightModifier = WeightModifier(1.0f, true)
                val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, uiComposer, 0)
                val columnKeyHash = composerImpl.compoundKeyHash.hashCode()
                val columnLocals = composerImpl.currentLocalMap()
                val columnMaterialized = UiHelpers.materializeModifier(uiComposer, weightModifier)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                NodeUpdater.update(uiComposer, setMeasurePolicy, columnPolicy)
                NodeUpdater.update(uiComposer, setLocalMap, columnLocals)
                NodeHelpers.setKeyHashAndApply(columnKeyHash, uiComposer, setKeyHash, uiComposer, nodeCallback)
                NodeUpdater.update(uiComposer, setModifier, columnMaterialized)
                val titleSize = TextUnits.sp(16)
                // The title is drawn at 16 sp in the title weight and always uses the theme's
                // primary color.
                val titleWeight = FontWeights.titleWeight
                val titleColor = UiHelpers.theme(uiComposer).primaryColor()
                TextViews.text(
                    title, null, titleColor, titleSize, titleWeight, null, 0L, null, 0L, 0, false, 0, 0, null,
                    uiComposer, 1597440, 0, 262058,
                )
                Spacers.spacer(uiComposer, SizeModifiers.height(emptyModifier, 4f))
                val subtitleSize = TextUnits.sp(14)
                val subtitleWeight = FontWeights.bodyWeight
                val subtitleLineHeight = TextUnits.sp(20)
                // The subtitle is 14 sp with a 20 sp line height. It is tinted with the card's own
                // color field, so the caller decides its color.
                TextViews.text(
                    subtitle, null, color, subtitleSize, subtitleWeight, null, 0L, null, subtitleLineHeight, 0, false,
                    0, 0, null, uiComposer, 1597440, 48, 260010,
                )
                // Closes the text column. The trailing gap and the end mark are then added as
                // children of the row.
                composerImpl.end(true)
                Spacers.spacer(uiComposer, SizeModifiers.width(emptyModifier, gap))

                // Each branch opens its own replace group with a distinct key and closes it with
                // end(false), so the check mark and the button never share a group.
                if (granted) {
                    composerImpl.startReplaceGroup(-210442429)
                    // The check mark matches the leading icon in size (24) and accent tint. Unlike
                    // the leading icon, whose content description is null, it carries the
                    // description "Granted".
                    IconViews.icon(
                        UiFunctions.loadPainter(R.drawable.check, uiComposer, 0),
                        "Granted",
                        SizeModifiers.size(emptyModifier, iconSize),
                        UiHelpers.theme(uiComposer).accentColor(),
                        uiComposer,
                        440,
                    )
                    composerImpl.end(false)
                } else {
                    composerImpl.startReplaceGroup(-210099879)
                    // The button is 28 units tall, uses primary and on-primary colors, and has
                    // corners rounded by 8. Its content is a LabelContent built from detail and
                    // remembered under a fixed key, and clicking it runs onClick.
                    val buttonModifier = SizeModifiers.height(emptyModifier, 28f)
                    val defaultPadding = ButtonStyles.defaultPadding
                    val buttonColors = ButtonStyles.colors(
                        UiHelpers.theme(uiComposer).primaryColor(),
                        UiHelpers.theme(uiComposer).onPrimaryColor(),
                        0L,
                        0L,
                        uiComposer,
                        12,
                    )
                    val buttonSpacing = 8f
                    val buttonPadding = UiHelpers.paddingValues(2, buttonSpacing, 0.0f)
                    val buttonShape = CornerShapes.rounded(buttonSpacing)
                    val buttonContent = ComposableLambdas.remember(-594841471, LabelContent(detail, 2), uiComposer)
                    Buttons.button(
                        onClick, buttonModifier, false, buttonShape, buttonColors, null, buttonPadding, buttonContent,
                        uiComposer, 817889328, 356,
                    )
                    composerImpl.end(false)
                }
                // Closes the row opened at the top. Together with the ends for the box and the
                // column, this makes the third end(true).
                composerImpl.end(true)
                return unit
            }
            else -> {
                // Any kind other than 0 passes every field, with the composer cast to UiComposer,
                // to UiFunctions.permissionCard. The title-first constructor, which sets kind 1,
                // leads here.
                UiFunctions.permissionCard(iconRes, 0, color, composer as UiComposer, title, subtitle, detail, onClick, granted)
                return unit
            }
        }
    }
}
