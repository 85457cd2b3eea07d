package unnamed

class CardContent : (CardScope, UiComposer, Int) -> Unit {
    /**
     * Selects the body: the text-card constructor sets 0 and the drag-card constructor sets 1, and
     * invoke treats any non-zero value as the drag card.
     */
    @JvmField val kind: Int
    /**
     * Holds a String in the text card, shown when not editing, and a DragState in the drag card;
     * each body casts it back, so the constructor used must match kind.
     */
    @JvmField val label: Any?
    @JvmField val handler: Any?
    @JvmField val onDone: Function0<*>
    /**
     * In the text card this is the Boolean editing flag read by both actions and by the branch
     * choice; in the drag card it is the content block invoked under the handle.
     */
    @JvmField val slot: Any?
    @JvmField val textState: MutableValue
    /**
     * A FocusTarget in the text card, attached to the input and passed to the focus effect; an
     * OffsetState in the drag card, passed only to the drag-stop handler.
     */
    @JvmField val extra: Any?

    constructor(label: DragState, handler: DragHandler, onDone: Function0<*>, slot: CardContentBlock, textState: MutableValue, extra: OffsetState) {
        kind = 1
        this.label = label
        this.handler = handler
        this.onDone = onDone
        this.slot = slot
        this.textState = textState
        this.extra = extra
    }

    /**
     * Text-card constructor; its parameter order differs from the drag-card one, but each argument
     * lands in the field of the same name.
     */
    constructor(label: String, handler: (String) -> Unit, textState: MutableValue, onDone: Function0<*>, slot: MutableValue, extra: FocusTarget) {
        kind = 0
        this.label = label
        this.handler = handler
        this.textState = textState
        this.onDone = onDone
        this.slot = slot
        this.extra = extra
    }

    override fun invoke(fo: CardScope, composer: UiComposer, flags: Int): Unit = when (kind) {
        0 -> invokeTextCard(fo, composer, flags)
        else -> invokeDragCard(fo, composer, flags)
    }

    private fun invokeTextCard(fo: CardScope, composer: UiComposer, flags: Int) {
        val empty = Remembered.EMPTY
        val base = BaseModifier.INSTANCE
        // Skipping needs bit 0x10 set, bit 0x01 clear and the composer reporting skipping: flags
        // 16 may skip, while 17 or 0 always recompose.
        if ((flags and 0x11) == 16) {
            val impl = composer as UiComposerImpl
            if (impl.isSkipping()) {
                impl.skipToGroupEnd()
                return
            }
        }
        val fillWidth = Sizes.fillWidth
        val paddedWidth = Styling.padding(fillWidth, 16f)
        val columnPolicy = ColumnLayout.measurePolicy(Arrangements.top, Alignments.start, composer, 0)
        val impl = composer as UiComposerImpl
        val columnKeyHash = impl.compoundKeyHash.hashCode()
        val columnLocals = impl.currentLocals()
        val columnModifier = Styling.materialize(composer, paddedWidth)
        val factory = NodeOps.factory
        // Creates a node through the factory while inserting and reuses the existing one
        // otherwise; the updates that follow must come after this and before any children.
        impl.startNode()
        if (impl.inserting) {
            impl.createNode(factory)
        } else {
            impl.useNode()
        }
        val setMeasurePolicy = NodeOps.setMeasurePolicy
        NodeUpdates.update(composer, setMeasurePolicy, columnPolicy)
        val setLocals = NodeOps.setLocals
        NodeUpdates.update(composer, setLocals, columnLocals)
        val setKeyHash = NodeOps.setKeyHash
        NodeUpdates.updateKeyHash(composer, columnKeyHash, setKeyHash)
        val onAttach = NodeOps.onAttach
        NodeUpdates.attach(composer, onAttach)
        val setModifier = NodeOps.setModifier
        NodeUpdates.update(composer, setModifier, columnModifier)
        val spaceBetween = Arrangements.spaceBetween
        val centerVertically = Alignments.centerVertically
        // The header row pushes the title and the action row to opposite ends and centers them
        // vertically.
        val headerPolicy = RowLayout.measurePolicy(spaceBetween, centerVertically, composer, 54)
        val headerKeyHash = impl.compoundKeyHash.hashCode()
        val headerLocals = impl.currentLocals()
        val headerModifier = Styling.materialize(composer, fillWidth)
        impl.startNode()
        if (impl.inserting) {
            impl.createNode(factory)
        } else {
            impl.useNode()
        }
        NodeUpdates.update(composer, setMeasurePolicy, headerPolicy)
        NodeUpdates.update(composer, setLocals, headerLocals)
        NodeKeys.updateKeyHashAndAttach(headerKeyHash, composer, setKeyHash, composer, onAttach)
        NodeUpdates.update(composer, setModifier, headerModifier)
        val titleStyle = Styling.typography(composer).title
        Labels.text("ApiHost", null, Styling.colors(composer).primary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle,
            composer, 6, 0, 131066)
        val start = Arrangements.start
        val actionsPolicy = RowLayout.measurePolicy(start, Alignments.top, composer, 0)
        val actionsKeyHash = impl.compoundKeyHash.hashCode()
        val actionsLocals = impl.currentLocals()
        val actionsModifier = Styling.materialize(composer, base)
        impl.startNode()
        if (impl.inserting) {
            impl.createNode(factory)
        } else {
            impl.useNode()
        }
        NodeUpdates.update(composer, setMeasurePolicy, actionsPolicy)
        NodeUpdates.update(composer, setLocals, actionsLocals)
        NodeKeys.updateKeyHashAndAttach(actionsKeyHash, composer, setKeyHash, composer, onAttach)
        NodeUpdates.update(composer, setModifier, actionsModifier)
        // slot is read as the editing flag; toggleText and confirmText both depend on its current
        // value, so flipping it relabels both actions.
        val editing = slot as MutableValue
        val toggleText = if (editing.value as Boolean) "取消" else "手动输入"
        val toggleStyle = Styling.typography(composer).body
        val toggleColor = Styling.colors(composer).accent()
        impl.startGroup(899092255)
        // The toggle action is built on the first pass and then reused from the remembered slot,
        // because no changed check guards it.
        var toggle = impl.rememberedValue()
        if (toggle === empty) {
            toggle = ValueAction(editing, 24)
            impl.updateRememberedValue(toggle)
        }
        val onToggle = toggle as Function0<*>
        impl.endGroup(false)
        Labels.text(toggleText, Clicks.clickable(7, composer, base, onToggle, false), toggleColor, 0L, null, null, 0L, null, 0L, 0,
            false, 0, 0, toggleStyle, composer, 0, 0, 131064)
        Spacers.spacer(composer, Sizes.width(base, 12f))
        val confirmText = if (editing.value as Boolean) "确定" else "点击切换"
        val confirmStyle = Styling.typography(composer).body
        val confirmColor = Styling.colors(composer).accent()
        impl.startGroup(899105192)
        val onConfirm = handler as (String) -> Unit
        val text = textState
        // Uses or rather than ||, so all three changed calls run on every pass; the confirm action
        // is rebuilt if any one of them reports a change.
        val changed = impl.changed(onConfirm) or impl.changed(text) or impl.changed(onDone)
        var confirm = impl.rememberedValue()
        if (changed || confirm === empty) {
            confirm = ConfirmAction(onConfirm, onDone, editing, text)
            impl.updateRememberedValue(confirm)
        }
        val onConfirmClick = confirm as Function0<*>
        impl.endGroup(false)
        Labels.text(confirmText, Clicks.clickable(7, composer, base, onConfirmClick, false), confirmColor, 0L, null, null, 0L, null,
            0L, 0, false, 0, 0, confirmStyle, composer, 0, 0, 131064)
        // Closes the action row and then the header row, the reverse of the order they were
        // opened.
        impl.endGroup(true)
        impl.endGroup(true)
        // 8f is reused below as one of the padding values of the text field.
        val spacing = 8f
        Spacers.spacer(composer, Sizes.height(base, spacing))
        val isEditing = editing.value as Boolean
        val monospace = FontFamilies.monospace
        // Each branch opens a group with its own key, so the editing layout and the label layout
        // stay distinct in the composer when the flag flips.
        if (isEditing) {
            impl.startGroup(1613716743)
            impl.startGroup(329149932)
            var effect = impl.rememberedValue()
            val focus = extra as FocusTarget
            // The focus effect is built once and launched with the fixed key Unit.
            if (effect === empty) {
                effect = FocusEffect(focus, null)
                impl.updateRememberedValue(effect)
            }
            val effectBlock = effect as Function2<*, *, *>
            impl.endGroup(false)
            Effects.launched(composer, effectBlock, Unit)
            val inputPolicy = RowLayout.measurePolicy(start, centerVertically, composer, 48)
            val inputKeyHash = impl.compoundKeyHash.hashCode()
            val inputLocals = impl.currentLocals()
            val inputModifier = Styling.materialize(composer, base)
            impl.startNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            NodeUpdates.update(composer, setMeasurePolicy, inputPolicy)
            NodeUpdates.update(composer, setLocals, inputLocals)
            NodeKeys.updateKeyHashAndAttach(inputKeyHash, composer, setKeyHash, composer, onAttach)
            NodeUpdates.update(composer, setModifier, inputModifier)
            val prefixStyle = TextStyleSpec.copy(Styling.typography(composer).body, 0L, 0L, null, null, monospace, 0L, 0L, null,
                16777183)
            Labels.text("https://", null, Styling.colors(composer).secondary(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                prefixStyle, composer, 6, 0, 131066)
            val value = text.value as String
            val fontSize = Styling.typography(composer).body.span.fontSize
            val textColor = Styling.colors(composer).primary()
            val inputStyle = TextStyleSpec(textColor, fontSize, null, 0L, 0, 0L, 16777180)
            if (!(1.0f > 0.0)) {
                Preconditions.fail("invalid weight; must be greater than zero")
            }
            // Weight 1 lets the field take the row width left after the prefix, and the focus
            // target lets the launched effect focus it.
            val weighted = ModifierChain.withFocus(WeightElement(1.0f, true), focus)
            val surface = Styling.colors(composer).surface()
            val padding = 6f
            val fieldModifier = Styling.paddingSymmetric(Backgrounds.background(weighted, surface, Shapes.rounded(padding)), spacing,
                padding)
            impl.startGroup(-1437214276)
            val textChanged = impl.changed(text)
            var setter = impl.rememberedValue()
            // The setter is rebuilt when the text state instance changes, so edits never go to a
            // state object that has been replaced.
            if (textChanged || setter === empty) {
                setter = ValueSetter(text, 9)
                impl.updateRememberedValue(setter)
            }
            val onValueChange = setter as (String) -> Unit
            impl.endGroup(false)
            TextFields.basicTextField(value, onValueChange, fieldModifier, false, inputStyle, null, null, true, 0, 0, null, null, null,
                null, composer, 100663296, 0, 65240)
            // endGroup(true) closes the input row node; the following endGroup(false) closes the
            // editing branch group.
            impl.endGroup(true)
            impl.endGroup(false)
        } else {
            impl.startGroup(1615068529)
            val labelStyle = TextStyleSpec.copy(Styling.typography(composer).body, 0L, 0L, null, null, monospace, 0L, 0L, null,
                16777183)
            val labelColor = Styling.colors(composer).muted()
            // Outside editing, the label is drawn in the muted color with the same monospace body
            // style as the prefix.
            Labels.text(label as String, null, labelColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0,
                131066)
            impl.endGroup(false)
        }
        // Closes the padded outer column opened at the start.
        impl.endGroup(true)
    }

    private fun invokeDragCard(fo: CardScope, composer: UiComposer, flags: Int) {
        val empty = Remembered.EMPTY
        val base = BaseModifier.INSTANCE
        if ((flags and 0x11) == 16) {
            val impl = composer as UiComposerImpl
            if (impl.isSkipping()) {
                impl.skipToGroupEnd()
                return
            }
        }
        val fillWidth = Sizes.fillWidth
        val firstId = LayoutIds.first
        // The column modifier is the full width combined with a semantics block.
        val described = SemanticsModifiers.semantics(fillWidth, SemanticsBlock(22))
        val columnPolicy = ColumnLayout.measurePolicy(Arrangements.top, Alignments.start, composer, 0)
        val impl = composer as UiComposerImpl
        val columnKeyHash = impl.compoundKeyHash.hashCode()
        val columnLocals = impl.currentLocals()
        val columnModifier = Styling.materialize(composer, described)
        val factory = NodeOps.factory
        impl.startNode()
        if (impl.inserting) {
            impl.createNode(factory)
        } else {
            impl.useNode()
        }
        val setMeasurePolicy = NodeOps.setMeasurePolicy
        NodeUpdates.update(composer, setMeasurePolicy, columnPolicy)
        val setLocals = NodeOps.setLocals
        NodeUpdates.update(composer, setLocals, columnLocals)
        val setKeyHash = NodeOps.setKeyHash
        NodeUpdates.updateKeyHash(composer, columnKeyHash, setKeyHash)
        val onAttach = NodeOps.onAttach
        NodeUpdates.attach(composer, onAttach)
        val setModifier = NodeOps.setModifier
        NodeUpdates.update(composer, setModifier, columnModifier)
        val scope = ColumnContentScope
        val orientation = Axis.Vertical
        impl.startGroup(-360853275)
        // The drag-start handler is built on the first pass and captures only textState.
        var dragStart = impl.rememberedValue()
        val text = textState
        if (dragStart === empty) {
            dragStart = DragStartHandler(text, null)
            impl.updateRememberedValue(dragStart)
        }
        val onDragStarted = dragStart as Function3<*, *, *, *>
        impl.endGroup(false)
        impl.startGroup(-360850646)
        val dragHandler = handler as DragHandler
        // The drag-stop handler is rebuilt when the DragHandler or onDone changes; it also
        // captures textState and the OffsetState taken from extra.
        val changed = impl.changed(dragHandler) or impl.changed(onDone)
        var dragStop = impl.rememberedValue()
        if (changed || dragStop === empty) {
            dragStop = DragStopHandler(dragHandler, onDone, text, extra as OffsetState, null)
            impl.updateRememberedValue(dragStop)
        }
        val onDragStopped = dragStop as Function3<*, *, *, *>
        impl.endGroup(false)
        val dragDefaults = DragDefaults.standard
        // The full-width handle area gets its drag gestures from label as DragState, along with
        // both cached handlers, and is padded by the 0f and 8f values.
        val handleArea = Styling.paddingSymmetricDefault(fillWidth.then(DragElement(label as DragState, onDragStarted, onDragStopped)),
            0.0f, 8f, 1)
        val boxPolicy = BoxLayout.measurePolicy(Alignments.center, false)
        val boxKeyHash = impl.compoundKeyHash.hashCode()
        val boxLocals = impl.currentLocals()
        val boxModifier = Styling.materialize(composer, handleArea)
        impl.startNode()
        if (impl.inserting) {
            impl.createNode(factory)
        } else {
            impl.useNode()
        }
        NodeUpdates.update(composer, setMeasurePolicy, boxPolicy)
        NodeUpdates.update(composer, setLocals, boxLocals)
        NodeKeys.updateKeyHashAndAttach(boxKeyHash, composer, setKeyHash, composer, onAttach)
        NodeUpdates.update(composer, setModifier, boxModifier)
        // Draws a 40 by 4 rounded bar centered in the handle box; it is only visual, because the
        // gestures belong to the surrounding box.
        BoxLayout.box(Backgrounds.background(Sizes.height(Sizes.width(base, 40f), 4f), ColorValues.fromArgb(4292467161L),
            Shapes.rounded(2f)), composer, 0)
        impl.endGroup(true)
        (slot as CardContentBlock).invoke(scope, composer, 6)
        impl.endGroup(true)
    }
}
