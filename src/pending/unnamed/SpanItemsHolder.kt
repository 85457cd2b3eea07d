/*
 * Holds annotated text whose link spans become interactive regions. The constructor rewrites every
 * annotation through AnnotationTransform, which may turn one annotation into several ranges, and
 * stores the rebuilt text in spans. For each non-empty span, RenderSpans emits a box with layout,
 * semantics, hover, pointer-icon and click modifiers. When the link defines styles, RenderSpans
 * also tracks interactions and passes them to ObserveKeys, which reruns a keyed effect whenever
 * its keys or update block change. clampToLength limits a span to the end of the last laid-out
 * line.
 */
package unnamed

import kotlin.math.min

class SpanItemsHolder(h: AnnotatedText) {
    val stateHolder = SetupHelper.createSnapshotState(null)

    var spans: AnnotatedText
    val pendingUpdates: Listeners

    init {
        val transform = AnnotationTransform(29)
        val builder = AnnotatedTextBuilder(h)
        val annotations = builder.annotations
        // The capacity is only a hint, because each annotation can expand into any number of
        // ranges.
        val flattened = ArrayList<MutableRange>(annotations.size)
        for (index in 0 until annotations.size) {
            val ranges = transform.invoke((annotations[index] as MutableRange).toRange(Int.MIN_VALUE)) as List<*>
            val converted = ArrayList<MutableRange>(ranges.size)
            for (rangeIndex in 0 until ranges.size) {
                val range = ranges[rangeIndex] as ItemRange
                // Each resulting range is copied back into mutable form with its item, tag, start
                // and end unchanged.
                converted.add(MutableRange(range.item, range.tag, range.start, range.end))
            }
            flattened.addAll(converted)
        }
        // The builder's list is replaced only after every annotation is converted, so the loop
        // above never reads ranges it has already produced.
        annotations.clear()
        annotations.addAll(flattened)
        spans = builder.build()
        pendingUpdates = Listeners()
    }

    fun RenderSpans(composer: Composer2, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1154651354)
        // Bit 4 marks this holder as changed since the last composition and bit 2 as unchanged;
        // either is ORed with the caller's bits.
        val dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        // (dirty and 3) != 2 serves as the changed signal; when shouldExecute returns false, the
        // group is skipped and the earlier output is kept.
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val linkOpener = composerImpl.consume(CompositionLocals.linkOpener) as LinkOpener
            val spans = this.spans
            // Annotations are collected up to the full text length, so every span in the text is
            // visited.
            val spansSnapshot = spans.annotationsUpTo(spans.text.length)
            for (spansIndex in 0 until spansSnapshot.size) {
                val span = spansSnapshot[spansIndex] as ItemRange
                // A zero-length span gets no box, but an empty replaceable group is still opened
                // so that each loop pass closes exactly one group.
                if (span.start != span.end) {
                    composerImpl.startReplaceableGroup(725478935)
                    var rememberedSource = composerImpl.rememberedValue()
                    val empty = Composer.Empty
                    // The interaction source is remembered at this position, so hover, press and
                    // focus state carries over from one composition to the next.
                    if (rememberedSource === empty) {
                        rememberedSource = MutableDataSource()
                        composerImpl.updateRememberedValue(rememberedSource)
                    }
                    val interactionSource = rememberedSource as DataSource
                    val layoutModifier = LayoutModifiers.withLayout(ModifierCompanion.instance, SpanLayoutBlock(8, this, span))
                    var semanticsBlock = composerImpl.rememberedValue()
                    if (semanticsBlock === empty) {
                        semanticsBlock = SemanticsBlock(0)
                        composerImpl.updateRememberedValue(semanticsBlock)
                    }
                    val hoverModifier = Modifiers.hoverable(
                        SemanticsModifiers.semantics(layoutModifier, false, semanticsBlock as Function1<*, *>)
                            .then(SpanShapeElement(SpanShapeBlock(8, this, span))),
                        interactionSource
                    )
                    val iconModifier = UiComponents.pointerHoverIcon(hoverModifier, PointerIcons.hand)
                    // The click action is rebuilt when the holder, the span or the link opener
                    // changes, so a click never acts on an outdated target.
                    val clickChanged = composerImpl.changedInstance(this) or composerImpl.changed(span) or composerImpl.changedInstance(linkOpener)
                    var clickAction = composerImpl.rememberedValue()
                    if (clickChanged || clickAction === empty) {
                        clickAction = LinkClickAction(this, 13, span, linkOpener)
                        composerImpl.updateRememberedValue(clickAction)
                    }
                    // The click handler shares the interaction source that drives hover, so both
                    // report into the same source.
                    Layouts.box(iconModifier.then(ClickableElement(interactionSource, clickAction as Function0<*>)), composerImpl, 0)
                    val link = span.item as LinkItem
                    val styles = link.styles()
                    // Interaction tracking runs only when the link has at least one of its four
                    // styles; otherwise an empty group keeps the nesting consistent.
                    if (styles != null && (styles.style != null || styles.focusedStyle != null || styles.hoveredStyle != null || styles.pressedStyle != null)) {
                        composerImpl.startReplaceableGroup(726303039)
                        var rememberedTracker = composerImpl.rememberedValue()
                        if (rememberedTracker === empty) {
                            rememberedTracker = InteractionTracker(interactionSource)
                            composerImpl.updateRememberedValue(rememberedTracker)
                        }
                        val tracker = rememberedTracker as InteractionTracker
                        var trackEffect = composerImpl.rememberedValue()
                        if (trackEffect === empty) {
                            trackEffect = TrackInteractionsEffect(tracker, null)
                            composerImpl.updateRememberedValue(trackEffect)
                        }
                        // The effect gets Unit as its key, a value that never changes between
                        // compositions.
                        Effects.launchedEffect(composerImpl, trackEffect as Function2<*, *, *>, Unit)
                        // Interaction flags are read bit by bit and used as effect keys.
                        val secondBitSet = (tracker.flags.currentValue() and 2) != 0
                        val flags = tracker.flags
                        val firstBitSet = (flags.currentValue() and 1) != 0
                        val thirdBitSet = (flags.currentValue() and 4) != 0
                        val style = link.styles()?.style
                        val focusedStyle = link.styles()?.focusedStyle
                        val hoveredStyle = link.styles()?.hoveredStyle
                        val pressedStyle = link.styles()?.pressedStyle
                        val keys = arrayOf<Any?>(secondBitSet, firstBitSet, thirdBitSet, style, focusedStyle, hoveredStyle, pressedStyle)
                        val updateChanged = composerImpl.changedInstance(this) or composerImpl.changed(span)
                        var updateBlock = composerImpl.rememberedValue()
                        if (updateChanged || updateBlock === empty) {
                            updateBlock = StyleUpdateBlock(this, 15, span, tracker)
                            composerImpl.updateRememberedValue(updateBlock)
                        }
                        // Shifting moves this holder's changed bits into the slot ObserveKeys
                        // reads for it: 4 shl 6 = 256 (changed) and 2 shl 6 = 128 (same), kept by
                        // the mask 0x380.
                        ObserveKeys(keys, updateBlock as Function1<*, *>, composerImpl, (dirty shl 6) and 0x380)
                    } else {
                        composerImpl.startReplaceableGroup(716130110)
                    }
                    composerImpl.endGroup(false)
                } else {
                    composerImpl.startReplaceableGroup(716130110)
                }
                composerImpl.endGroup(false)
            }
        } else {
            composerImpl.skipToGroupEnd()
        }
        // When a restart scope exists, SpanRestartBlock is stored with the original changed bits
        // so that this function can be recomposed on its own.
        val restartScope = composerImpl.endRestartGroup()
        if (restartScope != null) {
            restartScope.updateScope = SpanRestartBlock(changed, 23, this)
        }
    }

    fun ObserveKeys(
        interactionsKey: Array<Any?>,
        afterMeasure: Function1<*, *>,
        composer: Composer2,
        changed: Int
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-2083052099)
        // If the caller left the afterMeasure bits (0x30) empty, 32 or 16 records whether the
        // block instance changed; otherwise the caller's bits are used as they are.
        val withBlock = if ((changed and 0x30) == 0) {
            (if (composerImpl.changedInstance(afterMeasure)) 32 else 16) or changed
        } else {
            changed
        }
        // The same check applies to this holder in bits 0x180, with 256 for changed and 128 for
        // unchanged.
        val withThis = if ((changed and 0x180) == 0) withBlock or (if (composerImpl.changedInstance(this)) 256 else 128) else withBlock
        // The keys are compared inside a movable group keyed by the array length; a changed size
        // or any changed element sets bit 4.
        composerImpl.startMovableGroup(interactionsKey.size, -358306546, null, 0)
        var dirty = withThis or (if (composerImpl.changedInt(interactionsKey.size)) 4 else 0)
        for (key in interactionsKey) {
            dirty = dirty or (if (composerImpl.changedInstance(key)) 4 else 0)
        }
        composerImpl.endGroup(false)
        // If no key bit was set, bit 2 marks the keys as unchanged.
        if ((dirty and 0xe) == 0) {
            dirty = dirty or 2
        }
        // Skipping is possible only when all three fields read unchanged: 2 + 16 + 128 = 146 under
        // the mask 0x93, which also covers bit 1.
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            val effectKeys = arrayOf<Any?>(afterMeasure, *interactionsKey)
            // The remembered block is rebuilt if this holder changed or if bit 32 says
            // afterMeasure changed.
            val effectChanged = composerImpl.changedInstance(this) or ((dirty and 0x70) == 32)
            var rememberedValue = composerImpl.rememberedValue()
            if (effectChanged || rememberedValue === Composer.Empty) {
                rememberedValue = KeysEffectBlock(this, afterMeasure, 1)
                composerImpl.updateRememberedValue(rememberedValue)
            }
            // afterMeasure is the first effect key, followed by the interaction keys, so a new
            // block or any changed key restarts the effect.
            Effects.keyedEffect(effectKeys, rememberedValue as Function1<*, *>, composerImpl)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val restartScope = composerImpl.endRestartGroup()
        if (restartScope != null) {
            restartScope.updateScope = KeysRestartBlock(this, interactionsKey, afterMeasure, changed, 16)
        }
    }

    companion object {
        /**
         * maxOffset is the end offset of the last layout line. A span starting before it yields a
         * copy built with min(span.end, maxOffset): for example, end 40 with maxOffset 30 gives
         * 30. A span starting at or after maxOffset yields null.
         */
        fun clampToLength(span: ItemRange, text: StateValue): ItemRange? {
            val layout = text.layout
            val maxOffset = layout.lineEnd(layout.lineCount - 1, false)
            if (span.start < maxOffset) {
                return ItemRange.copy(span, null, min(span.end, maxOffset), 11)
            }
            return null
        }
    }
}
