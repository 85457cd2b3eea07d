/*
 * Renders one of two Compose screens, chosen by a mode number fixed at construction: mode 0 is a
 * scrollable feedback form with a text field, an optional length hint, a three-cell image row and
 * a submit button; mode 1 is a form with a title, one labelled text field per entry, and cancel
 * and confirm buttons. Each secondary constructor sets the mode and packs its arguments into the
 * same untyped fields, which invoke casts back by mode. invoke emits layout nodes directly through
 * the composer: each node is started, then created or reused, given a measure policy, locals, key
 * hash and modifier, and later closed with endGroup(true). Click and change handlers are cached in
 * the composer's remembered slots and rebuilt only when their inputs change.
 */
package unnamed

import com.garnolio.kimiclaw.R

/**
 * The same field holds a different type in each mode. For example, entries is the text-state
 * DismissCallback in mode 0 but a List of FieldSpec in mode 1, and enabled carries busy in mode 0
 * but confirm enablement in mode 1. invoke's casts match these types, so reading a field with the
 * other mode's cast throws ClassCastException.
 */
class ComposeContentLambda private constructor(
    @JvmField val mode: Int,
    @JvmField val enabled: Boolean,
    @JvmField val payload: Any?,
    @JvmField val entries: Any?,
    @JvmField val textFields: Any?,
    @JvmField val images: Any?,
    @JvmField val tint: FocusTarget,
    @JvmField val showFlag: Any?,
    @JvmField val label: Any?,
    @JvmField val secondaryLabel: Any?,
) : SuspendFunction3<CardScope, Composer2, Int, Any> {

    // 模式 1：底部弹窗中的表单（标题、输入框、取消与确认按钮）
    constructor(
        payload: String,
        entries: List<*>,
        textFields: Array<DismissCallback>,
        tint: FocusTarget,
        images: Function0<Unit>,
        enabled: Boolean,
        showFlag: ValueHandler,
        label: String,
        secondaryLabel: String,
    ) : this(
        mode = 1,
        enabled = enabled,
        payload = payload,
        entries = entries,
        textFields = textFields,
        images = images,
        tint = tint,
        showFlag = showFlag,
        label = label,
        secondaryLabel = secondaryLabel,
    )

    // 模式 0：反馈页面内容（输入框、图片列表与提交按钮）
    constructor(
        busy: Boolean,
        payload: FeedbackUploader,
        tint: FocusTarget,
        entries: DismissCallback,
        textFields: DismissCallback,
        images: DismissCallback,
        label: LauncherCallback,
        secondaryLabel: LauncherCallback,
        showFlag: DismissCallback,
    ) : this(
        mode = 0,
        enabled = busy,
        payload = payload,
        entries = entries,
        textFields = textFields,
        images = images,
        tint = tint,
        showFlag = showFlag,
        label = label,
        secondaryLabel = secondaryLabel,
    )

    /**
     * Any mode other than 0 takes the else branch. The primary constructor is private, and the
     * public constructors only set 0 or 1. Both branches end at the same Unit return.
     */
    override fun invoke(scope: CardScope, composer: Composer2, flags: Int): Any {
        val empty = RememberMarkers.EMPTY
        val modifierRoot = ModifierRoot.INSTANCE
        when (mode) {
            0 -> {
                // When the flags masked with 0x11 equal 16 and the composer reports it can skip,
                // nothing is re-emitted and the composer jumps to the end of this group. Otherwise
                // the whole tree below is emitted again.
                if ((flags and 0x11) == 16 && (composer as ComposerState).isSkipping()) {
                    (composer as ComposerState).skipToGroupEnd()
                } else {
                    // The outer column fills the available size and scrolls vertically, using a
                    // scroll state kept by the composer across recompositions. It then gets 16 of
                    // horizontal padding and no vertical padding.
                    val scrolled = Scrolling.verticalScroll(Sizing.FILL_SIZE, Scrolling.rememberScrollState(composer))
                    val padding = 16f
                    val padded = UiFunctions.paddingSymmetric(scrolled, padding, 0.0f, 2)
                    val top = Arrangements.TOP
                    val start = Alignments.START
                    // The policy, key hash, locals and materialized modifier are all taken before
                    // startNode, because the setters below apply them to the node that startNode
                    // opens.
                    val columnPolicy = ColumnPolicies.columnPolicy(top, start, composer, 0)
                    val state = composer as ComposerState
                    val keyHash = state.compoundKeyHash.hashCode()
                    val locals = state.localMap()
                    val columnModifier = UiFunctions.materializeModifier(composer, padded)
                    val factory = NodeSetters.NODE_FACTORY
                    // On first composition (inserting) a new node is built from the factory; on
                    // later passes the existing node at this position is reused. Everything
                    // emitted after the setters becomes a child of this node until its matching
                    // endGroup(true).
                    state.startNode()
                    if (state.inserting) {
                        state.createNode(factory)
                    } else {
                        state.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY
                    NodeUpdates.set(composer, setMeasurePolicy, columnPolicy)
                    val setLocals = NodeSetters.SET_LOCALS
                    NodeUpdates.set(composer, setLocals, locals)
                    val setKeyHash = NodeSetters.SET_KEY_HASH
                    NodeUpdates.setKeyHash(composer, keyHash, setKeyHash)
                    val applyReuse = NodeSetters.APPLY_REUSE
                    NodeUpdates.applyReuse(composer, applyReuse)
                    val setModifier = NodeSetters.SET_MODIFIER
                    NodeUpdates.set(composer, setModifier, columnModifier)
                    val gap = 8f
                    // An 8-high gap sits above the rounded text box.
                    Spacers.spacer(composer, Sizing.height(modifierRoot, gap))
                    val fillWidth = Sizing.FILL_WIDTH
                    val corner = 12f
                    // The modifier chain is built inside out. It starts at full width, is clipped
                    // to a shape with 12 corners, is filled with the palette background, and
                    // finally gets 16 of padding on all sides inside that fill.
                    val boxModifier = UiFunctions.paddingAll(
                        Widgets.background(
                            Clipping.clip(fillWidth, Shapes.rounded(corner)),
                            UiFunctions.palette(composer).background(),
                            MaterialParts.RECTANGLE,
                        ),
                        padding,
                    )
                    val topStart = Alignments.TOP_START
                    val boxPolicy = BoxPolicies.boxPolicy(topStart, false)
                    val boxKeyHash = state.compoundKeyHash.hashCode()
                    val boxLocals = state.localMap()
                    val boxNodeModifier = UiFunctions.materializeModifier(composer, boxModifier)
                    state.startNode()
                    if (state.inserting) {
                        state.createNode(factory)
                    } else {
                        state.useNode()
                    }
                    NodeUpdates.set(composer, setMeasurePolicy, boxPolicy)
                    NodeUpdates.set(composer, setLocals, boxLocals)
                    // This combined call hands both the key hash setter and the reuse setter to
                    // the node, which the outer column does in two separate calls.
                    NodeKeyHashes.updateKeyHash(boxKeyHash, composer, setKeyHash, composer, applyReuse)
                    NodeUpdates.set(composer, setModifier, boxNodeModifier)
                    // The inner column fills the box's width and holds the text field and, when
                    // shown, the hint below it.
                    val innerPolicy = ColumnPolicies.columnPolicy(top, start, composer, 0)
                    val innerKeyHash = state.compoundKeyHash.hashCode()
                    val innerLocals = state.localMap()
                    val innerModifier = UiFunctions.materializeModifier(composer, fillWidth)
                    state.startNode()
                    if (state.inserting) {
                        state.createNode(factory)
                    } else {
                        state.useNode()
                    }
                    NodeUpdates.set(composer, setMeasurePolicy, innerPolicy)
                    NodeUpdates.set(composer, setLocals, innerLocals)
                    NodeKeyHashes.updateKeyHash(innerKeyHash, composer, setKeyHash, composer, applyReuse)
                    NodeUpdates.set(composer, setModifier, innerModifier)
                    // In mode 0, entries holds the text state, and its value must be a String or
                    // the cast throws.
                    val textState = entries as DismissCallback
                    val value = textState.value as String
                    state.startGroup(-1821528780)
                    val uploader = payload as FeedbackUploader
                    val uploaderChanged = state.changed(uploader)
                    // rememberedValue returns the slot's stored object, or the EMPTY marker on
                    // first composition. The handler is rebuilt only when the uploader differs
                    // from the last pass or nothing is stored yet, and it is then written back.
                    // Otherwise the same handler instance is handed to the text field again.
                    var onValueChange = state.rememberedValue()
                    if (uploaderChanged || onValueChange === empty) {
                        onValueChange = FeedbackLambda(uploader, 2)
                        state.updateRememberedValue(onValueChange)
                    }
                    val handler = onValueChange as ValueHandler
                    state.endGroup(false)
                    // The text field is full width and 200 high, and its focus is wired to tint.
                    // Its text style is the body typography recoloured with the accent colour, and
                    // the cursor brush uses the same accent. The decoration lambda is remembered
                    // under a fixed key and wraps textState.
                    TextFields.basicTextField(
                        value, handler, Focusing.attach(Sizing.height(fillWidth, 200f), tint), false,
                        TextStyleSpec.copyWith(
                            UiFunctions.typography(composer).body, UiFunctions.palette(composer).accent(),
                            0L, null, null, null, 0L, 0L, null, 16777214,
                        ),
                        null, null, false, 0, 0, null, null, SolidBrush(UiFunctions.palette(composer).accent()),
                        ComposableLambdas.remember(1227216447, StateContentLambda(textState, 5), composer),
                        composer, 0, 196608, 16344,
                    )
                    state.startGroup(-1821488288)
                    // The max-length hint and its 4-high spacer appear only while textFields'
                    // state is true. The hint is end-aligned in caption style and hint colour.
                    if ((textFields as DismissCallback).value as Boolean) {
                        Spacers.spacer(composer, Sizing.height(modifierRoot, 4f))
                        val maxChars = StringResources.string(composer, R.string.feedback_max_chars)
                        val caption = UiFunctions.typography(composer).caption
                        val hintColor = UiFunctions.palette(composer).hint()
                        val end = Alignments.END
                        Texts.text(
                            maxChars, HorizontalAlign(end), hintColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            caption, composer, 0, 0, 131064,
                        )
                    }
                    // These three calls close, in order, the hint group, the inner column and the
                    // rounded box. Closing must mirror opening, so the label and image row that
                    // follow become children of the outer column.
                    state.endGroup(false)
                    state.endGroup(true)
                    state.endGroup(true)
                    Spacers.spacer(composer, Sizing.height(modifierRoot, 20f))
                    val addImage = StringResources.string(composer, R.string.feedback_add_image)
                    val body = UiFunctions.typography(composer).body
                    Texts.text(
                        addImage, null, UiFunctions.palette(composer).text(), 0L, null, null, 0L, null, 0L, 0, false,
                        0, 0, body, composer, 0, 0, 131066,
                    )
                    Spacers.spacer(composer, Sizing.height(modifierRoot, gap))
                    // The image row spaces its cells 8 apart and centres them vertically.
                    val rowPolicy = RowPolicies.rowPolicy(
                        Arrangements.spacedBy(gap), Alignments.CENTER_VERTICALLY, composer, 6,
                    )
                    val rowKeyHash = state.compoundKeyHash.hashCode()
                    val rowLocals = state.localMap()
                    val rowModifier = UiFunctions.materializeModifier(composer, fillWidth)
                    state.startNode()
                    if (state.inserting) {
                        state.createNode(factory)
                    } else {
                        state.useNode()
                    }
                    NodeUpdates.set(composer, setMeasurePolicy, rowPolicy)
                    NodeUpdates.set(composer, setLocals, rowLocals)
                    NodeKeyHashes.updateKeyHash(rowKeyHash, composer, setKeyHash, composer, applyReuse)
                    NodeUpdates.set(composer, setModifier, rowModifier)
                    // Each image gets a box cell with the same RowCells.cell() modifier that the
                    // add button and the filler spacers use.
                    state.startGroup(706573268)
                    val imagesState = images as DismissCallback
                    for (image in imagesState.value as List<FeedbackImage>) {
                        val cellModifier = RowCells.cell()
                        val cellPolicy = BoxPolicies.boxPolicy(topStart, false)
                        val cellKeyHash = state.compoundKeyHash.hashCode()
                        val cellLocals = state.localMap()
                        val cellNodeModifier = UiFunctions.materializeModifier(composer, cellModifier)
                        val cellFactory = NodeSetters.NODE_FACTORY
                        state.startNode()
                        if (state.inserting) {
                            state.createNode(cellFactory)
                        } else {
                            state.useNode()
                        }
                        NodeUpdates.set(composer, NodeSetters.SET_MEASURE_POLICY, cellPolicy)
                        NodeUpdates.set(composer, NodeSetters.SET_LOCALS, cellLocals)
                        NodeUpdates.setKeyHash(composer, cellKeyHash, NodeSetters.SET_KEY_HASH)
                        NodeUpdates.applyReuse(composer, NodeSetters.APPLY_REUSE)
                        NodeUpdates.set(composer, NodeSetters.SET_MODIFIER, cellNodeModifier)
                        state.startGroup(214601274)
                        // The two changed calls are combined with `or` rather than `||`, so both
                        // always run. Each one reads a slot, and skipping the second would shift
                        // every later slot read.
                        val primaryChanged = state.changed(uploader) or state.changed(image)
                        var primary = state.rememberedValue()
                        if (primaryChanged || primary === empty) {
                            primary = ImageItemLambda(uploader, image, 0)
                            state.updateRememberedValue(primary)
                        }
                        val primaryAction = primary as Function0<Unit>
                        state.endGroup(false)
                        state.startGroup(214603674)
                        val secondaryChanged = state.changed(uploader) or state.changed(image)
                        var secondary = state.rememberedValue()
                        if (secondaryChanged || secondary === empty) {
                            secondary = ImageItemLambda(uploader, image, 1)
                            state.updateRememberedValue(secondary)
                        }
                        val secondaryAction = secondary as Function0<Unit>
                        state.endGroup(false)
                        // Both actions are tied to this uploader and image, and imageItem receives
                        // them as its two callbacks.
                        Widgets.imageItem(image, primaryAction, secondaryAction, composer, 0)
                        state.endGroup(true)
                    }
                    state.endGroup(false)
                    state.startGroup(706587708)
                    // The add cell appears only while fewer than 3 images exist. For example, it
                    // is shown with 2 images and omitted with 3.
                    if ((imagesState.value as List<*>).size < 3) {
                        val cellModifier = RowCells.cell()
                        val cellPolicy = BoxPolicies.boxPolicy(topStart, false)
                        val cellKeyHash = state.compoundKeyHash.hashCode()
                        val cellLocals = state.localMap()
                        val cellNodeModifier = UiFunctions.materializeModifier(composer, cellModifier)
                        val cellFactory = NodeSetters.NODE_FACTORY
                        state.startNode()
                        if (state.inserting) {
                            state.createNode(cellFactory)
                        } else {
                            state.useNode()
                        }
                        NodeUpdates.set(composer, NodeSetters.SET_MEASURE_POLICY, cellPolicy)
                        NodeUpdates.set(composer, NodeSetters.SET_LOCALS, cellLocals)
                        NodeUpdates.setKeyHash(composer, cellKeyHash, NodeSetters.SET_KEY_HASH)
                        NodeUpdates.applyReuse(composer, NodeSetters.APPLY_REUSE)
                        NodeUpdates.set(composer, NodeSetters.SET_MODIFIER, cellNodeModifier)
                        // The remaining count goes into the picker lambda. With 1 image, remaining
                        // is 2. The lambda is rebuilt when that count or either launcher changes.
                        val remaining = 3 - (imagesState.value as List<*>).size
                        state.startGroup(-1821429183)
                        val remainingChanged = state.changedInt(remaining)
                        val launcher = label as LauncherCallback
                        val launcherChanged = remainingChanged or state.changed(launcher)
                        val secondLauncher = secondaryLabel as LauncherCallback
                        val pickChanged = launcherChanged or state.changed(secondLauncher)
                        var onPick = state.rememberedValue()
                        if (pickChanged || onPick === empty) {
                            onPick = PickerLambda(launcher, remaining, secondLauncher, 1)
                            state.updateRememberedValue(onPick)
                        }
                        val pickAction = onPick as Function0<Unit>
                        state.endGroup(false)
                        Widgets.addImageButton(pickAction, composer, 0)
                        state.endGroup(true)
                    }
                    state.endGroup(false)
                    // The number of filled cells is the image count, plus one when the add cell is
                    // shown. With 0 images: 0 + 1 = 1 and 2 fillers. With 2 images: 2 + 1 = 3 and
                    // no fillers. With 3 images: 3 + 0 = 3 and no fillers.
                    val slots = (imagesState.value as List<*>).size +
                        (if ((imagesState.value as List<*>).size < 3) 1 else 0)
                    state.startGroup(706619231)
                    // 补齐空位，使一行始终占满三个格子
                    val emptySlots = 3 - slots
                    // If the list ever holds more than 3 images, emptySlots is negative, and the
                    // range is empty, so no filler is drawn.
                    for (index in 0 until emptySlots) {
                        Spacers.spacer(composer, RowCells.cell())
                    }
                    state.endGroup(false)
                    state.endGroup(true)
                    if (!(1.0f > 0.0)) {
                        Preconditions.fail("invalid weight; must be greater than zero")
                    }
                    // A weight-1 spacer takes the column's leftover height and places the submit
                    // button after it.
                    Spacers.spacer(composer, WeightModifier(1.0f, true))
                    // The submit button is enabled only when showFlag's state is true and the page
                    // is not busy (mode 0 keeps busy in enabled).
                    val submitEnabled = (showFlag as DismissCallback).value as Boolean && !enabled
                    // The submit button is full width with 32 of bottom padding and 48 of height,
                    // and uses the same 12-corner shape as the text box.
                    val buttonModifier = Sizing.height(
                        UiFunctions.paddingEdges(Sizing.FILL_WIDTH, 0.0f, 0.0f, 0.0f, 32f, 7), 48f,
                    )
                    val buttonShape = Shapes.rounded(corner)
                    // The button colours are accent, then background, then the packed colour read
                    // from the palette's disabledFill state, then muted.
                    val buttonColors = ButtonStyles.colors(
                        UiFunctions.palette(composer).accent(),
                        UiFunctions.palette(composer).background(),
                        (UiFunctions.palette(composer).disabledFill.value as ColorValue).packed,
                        UiFunctions.palette(composer).muted(),
                        composer,
                        0,
                    )
                    state.startGroup(-1354669352)
                    // The submit handler depends only on the uploader, so it is kept across
                    // recompositions until the uploader changes.
                    val submitChanged = state.changed(uploader)
                    var onSubmit = state.rememberedValue()
                    if (submitChanged || onSubmit === empty) {
                        onSubmit = ViewModelLambda(uploader, 11)
                        state.updateRememberedValue(onSubmit)
                    }
                    val submitAction = onSubmit as Function0<Unit>
                    state.endGroup(false)
                    MaterialParts.button(
                        submitAction, buttonModifier, submitEnabled, buttonShape, buttonColors, null, null,
                        ButtonContents.SUBMIT, composer, 805306416, 480,
                    )
                    // This closes the outer scrolling column opened at the start of this branch.
                    state.endGroup(true)
                }
            }
            else -> {
                // The skip check here works the same way as in mode 0.
                if ((flags and 0x11) == 16 && (composer as ComposerState).isSkipping()) {
                    (composer as ComposerState).skipToGroupEnd()
                } else {
                    // The form column is full width, with 24 of horizontal padding and 32 of
                    // bottom padding.
                    val fillWidth = Sizing.FILL_WIDTH
                    val horizontal = 24f
                    val padded = UiFunctions.paddingSymmetric(fillWidth, horizontal, 0.0f, 2)
                    val bottom = 32f
                    val sheetModifier = UiFunctions.paddingEdges(padded, 0.0f, 0.0f, 0.0f, bottom, 7)
                    val columnPolicy = ColumnPolicies.columnPolicy(Arrangements.TOP, Alignments.START, composer, 0)
                    val state = composer as ComposerState
                    val keyHash = state.compoundKeyHash.hashCode()
                    val locals = state.localMap()
                    val columnModifier = UiFunctions.materializeModifier(composer, sheetModifier)
                    val factory = NodeSetters.NODE_FACTORY
                    state.startNode()
                    if (state.inserting) {
                        state.createNode(factory)
                    } else {
                        state.useNode()
                    }
                    NodeUpdates.set(composer, NodeSetters.SET_MEASURE_POLICY, columnPolicy)
                    NodeUpdates.set(composer, NodeSetters.SET_LOCALS, locals)
                    NodeUpdates.setKeyHash(composer, keyHash, NodeSetters.SET_KEY_HASH)
                    NodeUpdates.applyReuse(composer, NodeSetters.APPLY_REUSE)
                    NodeUpdates.set(composer, NodeSetters.SET_MODIFIER, columnModifier)
                    val titleSize = Units.sp(18)
                    val titleWeight = FontWeights.EMPHASIS
                    val titleColor = ColorValue.BASE
                    // The title is payload as a String, at size 18 sp, in the emphasis weight and
                    // base colour.
                    Texts.text(
                        payload as String, null, titleColor, titleSize, titleWeight, null, 0L, null, 0L, 0, false, 0,
                        0, null, composer, 1597824, 0, 262058,
                    )
                    // The gap under the title reuses the horizontal value of 24.
                    Spacers.spacer(composer, Sizing.height(modifierRoot, horizontal))
                    state.startGroup(-1316334879)
                    // fields is indexed by the entry's position. It must be at least as long as
                    // entries, or reading fields[index] throws.
                    val fields = textFields as Array<DismissCallback>
                    (entries as List<*>).forEachIndexed { index, entry ->
                        val spec = entry as FieldSpec
                        // The 16-high separator is drawn only before the second entry and later
                        // ones. Its group is opened and closed even for index 0, so every entry
                        // uses the same slot layout.
                        state.startGroup(-1316335075)
                        if (index > 0) {
                            Spacers.spacer(composer, Sizing.height(modifierRoot, 16f))
                        }
                        state.endGroup(false)
                        state.startGroup(-1316330212)
                        // A label and its following 8-high gap are drawn only for a non-empty
                        // label, in base colour at 0.8 alpha and size 14 sp.
                        if (spec.label.length > 0) {
                            val labelSize = Units.sp(14)
                            val labelColor = ColorValue.withAlpha(ColorValue.BASE, 0.8f)
                            Texts.text(
                                spec.label, null, labelColor, labelSize, null, null, 0L, null, 0L, 0, false, 0, 0,
                                null, composer, 24960, 0, 262122,
                            )
                            Spacers.spacer(composer, Sizing.height(modifierRoot, 8f))
                        }
                        state.endGroup(false)
                        val fieldWidth = Sizing.FILL_WIDTH
                        // Each input sits in a full-width box 52 high, with a filled rounded
                        // background and 16 of horizontal padding. Its content is aligned to the
                        // centre-start.
                        val fieldBox = UiFunctions.paddingSymmetric(
                            Widgets.background(
                                Sizing.height(fieldWidth, 52f), Colors.fromArgb(4294309365L), Shapes.rounded(12f),
                            ),
                            16f,
                            0.0f,
                            2,
                        )
                        val fieldPolicy = BoxPolicies.boxPolicy(Alignments.CENTER_START, false)
                        val fieldKeyHash = state.compoundKeyHash.hashCode()
                        val fieldLocals = state.localMap()
                        val fieldNodeModifier = UiFunctions.materializeModifier(composer, fieldBox)
                        val fieldFactory = NodeSetters.NODE_FACTORY
                        state.startNode()
                        if (state.inserting) {
                            state.createNode(fieldFactory)
                        } else {
                            state.useNode()
                        }
                        NodeUpdates.set(composer, NodeSetters.SET_MEASURE_POLICY, fieldPolicy)
                        NodeUpdates.set(composer, NodeSetters.SET_LOCALS, fieldLocals)
                        NodeUpdates.setKeyHash(composer, fieldKeyHash, NodeSetters.SET_KEY_HASH)
                        NodeUpdates.applyReuse(composer, NodeSetters.APPLY_REUSE)
                        NodeUpdates.set(composer, NodeSetters.SET_MODIFIER, fieldNodeModifier)
                        val value = fields[index].value as String
                        // Only the field at index 0 gets the tint focus target, so focus requested
                        // through tint lands on the first field.
                        val fieldModifier = fieldWidth.then(
                            if (index == 0) Focusing.attach(modifierRoot, tint) else modifierRoot,
                        )
                        val inputSize = Units.sp(16)
                        val inputColor = ColorValue.BASE
                        val inputStyle = TextStyleSpec(inputColor, inputSize, null, 0L, 0, 0L, 16777212)
                        state.startGroup(-638433924)
                        // The change handler is rebuilt when the array instance or the index
                        // changes. Both checks run because they are combined with `or`.
                        val fieldChanged = state.changed(fields) or state.changedInt(index)
                        var onValueChange = state.rememberedValue()
                        if (fieldChanged || onValueChange === empty) {
                            onValueChange = FieldChangeLambda(index, 0, fields)
                            state.updateRememberedValue(onValueChange)
                        }
                        val handler = onValueChange as ValueHandler
                        state.endGroup(false)
                        // The decoration lambda is remembered under a fixed key and receives
                        // fields, index and spec.
                        TextFields.basicTextField(
                            value, handler, fieldModifier, false, inputStyle, null, null, true, 0, 0, null, null, null,
                            ComposableLambdas.remember(-1762934732, FieldContentLambda(fields, index, spec), composer),
                            composer, 100663296, 196608, 32472,
                        )
                        // This closes the field's box node before the next entry starts.
                        state.endGroup(true)
                    }
                    state.endGroup(false)
                    state.startGroup(-1316268886)
                    state.endGroup(false)
                    // A 32-high gap, reusing the bottom value, separates the fields from the
                    // buttons.
                    Spacers.spacer(composer, Sizing.height(modifierRoot, bottom))
                    val rowWidth = Sizing.FILL_WIDTH
                    val corner = 12f
                    // The button row reuses the corner value of 12 as the spacing between its
                    // cells.
                    val rowPolicy = RowPolicies.rowPolicy(
                        Arrangements.spacedBy(corner), Alignments.CENTER_VERTICALLY, composer, 6,
                    )
                    val rowKeyHash = state.compoundKeyHash.hashCode()
                    val rowLocals = state.localMap()
                    val rowModifier = UiFunctions.materializeModifier(composer, rowWidth)
                    val rowFactory = NodeSetters.NODE_FACTORY
                    state.startNode()
                    if (state.inserting) {
                        state.createNode(rowFactory)
                    } else {
                        state.useNode()
                    }
                    NodeUpdates.set(composer, NodeSetters.SET_MEASURE_POLICY, rowPolicy)
                    NodeUpdates.set(composer, NodeSetters.SET_LOCALS, rowLocals)
                    NodeUpdates.setKeyHash(composer, rowKeyHash, NodeSetters.SET_KEY_HASH)
                    NodeUpdates.applyReuse(composer, NodeSetters.APPLY_REUSE)
                    NodeUpdates.set(composer, NodeSetters.SET_MODIFIER, rowModifier)
                    // Cancel and confirm both use the RowCells.cell() modifier and a height of 48.
                    val cellModifier = RowCells.cell()
                    val buttonHeight = 48f
                    val cancelModifier = Sizing.height(cellModifier, buttonHeight)
                    val fieldFill = Colors.fromArgb(4294309365L)
                    val baseColor = ColorValue.BASE
                    val cancelColors = ButtonStyles.colors(fieldFill, baseColor, 0L, 0L, composer, 12)
                    val cancelShape = Shapes.rounded(corner)
                    val cancelContent = ComposableLambdas.remember(
                        1577976456, LabelContentLambda(label as String, 1), composer,
                    )
                    // In mode 1, images holds the cancel action, which becomes this button's click
                    // handler.
                    MaterialParts.button(
                        images as Function0<Unit>, cancelModifier, false, cancelShape, cancelColors, null, null,
                        cancelContent, composer, 805306368, 484,
                    )
                    val confirmModifier = Sizing.height(RowCells.cell(), buttonHeight)
                    val confirmEnabled = enabled
                    // The confirm container uses the base colour when enabled and the fixed colour
                    // otherwise. The same fixed colour is also passed as the disabled container
                    // colour.
                    val confirmColors = ButtonStyles.colors(
                        if (confirmEnabled) baseColor else Colors.fromArgb(4292927712L),
                        0L,
                        Colors.fromArgb(4292927712L),
                        0L,
                        composer,
                        10,
                    )
                    val confirmShape = Shapes.rounded(corner)
                    state.startGroup(1147036051)
                    val submitHandler = showFlag as ValueHandler
                    // The submit handler is compared with changedInstance and the fields array
                    // with changed. Both always run, because they are combined with `or`.
                    val confirmChanged = state.changedInstance(submitHandler) or state.changed(fields)
                    var onConfirm = state.rememberedValue()
                    if (confirmChanged || onConfirm === empty) {
                        // The confirm click runs SubmitLambda, built from the submit handler and
                        // the fields array.
                        onConfirm = SubmitLambda(20, submitHandler, fields)
                        state.updateRememberedValue(onConfirm)
                    }
                    val confirmAction = onConfirm as Function0<Unit>
                    state.endGroup(false)
                    // The button content receives secondaryLabel and the enabled flag, so its look
                    // can follow confirmEnabled.
                    MaterialParts.button(
                        confirmAction, confirmModifier, confirmEnabled, confirmShape, confirmColors, null, null,
                        ComposableLambdas.remember(
                            953441713, ButtonContentLambda(1, secondaryLabel as String, confirmEnabled), composer,
                        ),
                        composer, 805306368, 480,
                    )
                    // These calls close the button row and then the form column, in the reverse
                    // order of opening.
                    state.endGroup(true)
                    state.endGroup(true)
                }
            }
        }
        return UnitValue.INSTANCE
    }
}
