@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import android.content.Context
import android.inputmethodservice.InputMethodService
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.Log
import android.view.View
import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.api.automation.KimiClawIME
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Arrays

/**
 * Helpers live in the companion and are exposed with JvmStatic and JvmField, so Java callers reach
 * them as static members of ComposeHelpers.
 */
abstract class ComposeHelpers {

    abstract fun withInputFilters(filters: Array<InputFilter?>): Array<InputFilter?>

    abstract fun isSingleLineMode(): Boolean

    abstract fun setEditableMode(enabled: Boolean)

    abstract fun setAllCapsMode(enabled: Boolean)

    abstract fun withTransformation(transformationMethod: TransformationMethod?): TransformationMethod?

    companion object {
        @JvmField
        var pendingMessage: CachedInstance? = null

        @JvmField
        val vectorAttrs = intArrayOf(
            android.R.attr.name,
            android.R.attr.tint,
            android.R.attr.height,
            android.R.attr.width,
            android.R.attr.alpha,
            android.R.attr.autoMirrored,
            android.R.attr.tintMode,
            android.R.attr.viewportWidth,
            android.R.attr.viewportHeight,
        )

        @JvmField
        val groupAttrs = intArrayOf(
            android.R.attr.name,
            android.R.attr.pivotX,
            android.R.attr.pivotY,
            android.R.attr.scaleX,
            android.R.attr.scaleY,
            android.R.attr.rotation,
            android.R.attr.translateX,
            android.R.attr.translateY,
        )

        @JvmField
        val pathAttrs = intArrayOf(
            android.R.attr.name,
            android.R.attr.fillColor,
            android.R.attr.pathData,
            android.R.attr.strokeColor,
            android.R.attr.strokeWidth,
            android.R.attr.trimPathStart,
            android.R.attr.trimPathEnd,
            android.R.attr.trimPathOffset,
            android.R.attr.strokeLineCap,
            android.R.attr.strokeLineJoin,
            android.R.attr.strokeMiterLimit,
            android.R.attr.strokeAlpha,
            android.R.attr.fillAlpha,
            android.R.attr.fillType,
        )

        @JvmField
        val clipPathAttrs = intArrayOf(android.R.attr.name, android.R.attr.pathData, android.R.attr.fillType)

        @JvmField
        val drawableAttrs = intArrayOf(android.R.attr.drawable)

        @JvmField
        val animatedVectorAttrs = intArrayOf(android.R.attr.name, android.R.attr.animation)

        @JvmField
        val defaultComposable: ComposableLambdaHolder = ComposableLambdaHolder(759698998, IndexedLambda(4), false)

        @JvmField
        val flags = BooleanArray(3)

        @JvmField
        val sharedFlowTracker: FlowTracker = FlowTracker()

        // Used by compactSlots as the removed-value marker, compared by identity only.
        @JvmField
        val sentinel = Any()

        // Also serves as the lock in viewModelScope.
        @JvmField
        val emptyMarker: MarkerSymbol = MarkerSymbol(26)

        @JvmStatic
        fun identityHex(value: Any?): String = java.lang.Integer.toHexString(System.identityHashCode(value))

        @JvmStatic
        fun requireJob(context: CoroutineCtx): JobHandle = context.get(JobKeyHolder.key) as JobHandle?
            ?: error("Current context doesn't contain Job in it: $context")

        @JvmStatic
        fun navigatorName(navigatorClass: Class<*>): String {
            // Names are cached per class, so the annotation is read reflectively only on the first
            // lookup.
            val names = NavigatorNameCache.names
            var name = names[navigatorClass] as String?
            if (name == null) {
                val annotation = navigatorClass.getAnnotation(NavigatorName::class.java)
                name = annotation?.value
                // A missing annotation and an empty name are both rejected. Neither is cached, so
                // each such call throws again.
                if (name == null || name.length <= 0) {
                    throw IllegalArgumentException("No @Navigator.Name annotation found for " + navigatorClass.simpleName)
                }
                names[navigatorClass] = name
            }
            return name
        }

        // Packs the raw bits of x and y into a single long.
        @JvmStatic
        fun eventPosition(pointerEvent: PointerEventHolder): Long {
            val x = pointerEvent.event.x
            val y = pointerEvent.event.y
            // Float.toRawBits returns an Int, and toLong sign-extends it. Without the mask, a y
            // whose top bit is set (any negative y) would fill the high 32 bits with ones and
            // overwrite x. Example: x = 1.0f (raw 0x3F800000) and y = 0.0f pack to
            // 0x3F80000000000000.
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
        }

        @JvmStatic
        fun viewModelScope(viewModel: ViewModelImpl): CloseableScope {
            // Lookup and creation run under the lock on emptyMarker. Concurrent first calls for
            // one view model therefore end up with a single scope instead of two.
            return synchronized(emptyMarker) {
                var scope = viewModel.getCloseable<CloseableScope>("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY") as CloseableScope?
                if (scope == null) {
                    var context: CoroutineCtx = EmptyCtx.instance
                    // If no main dispatcher is available, either exception leaves the context
                    // empty and the scope is still created.
                    try {
                        val mainDispatcher = DispatchersHolder.main
                        context = MainDispatcherHolder.dispatcher.immediate
                    } catch (e: MissingMainError) {
                    } catch (e: IllegalStateException) {
                    }
                    // With a supervisor job, a failing child coroutine does not cancel its
                    // siblings or the scope itself.
                    scope = CloseableScope(context.plus(RuntimeUtil.supervisorJob()))
                    // The scope is stored under the same key it is read from, so every later call
                    // returns this scope.
                    viewModel.addCloseable("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY", scope)
                }
                scope
            }
        }

        @JvmStatic
        fun drawWith(modifier: UiModifier, block: UnaryCallback): UiModifier = modifier.then(DrawLambdaElement(block))

        @JvmStatic
        fun toModifier(
            self: UiModifier,
            items: Float,
            propagateMinConstraints: Float,
            radius: Float,
            shape: Long,
            coordinates: LayerShape?,
            width: Boolean,
            execState: Long,
            mainBehavior: Long,
        ): UiModifier {
            val modifier = LayerElement(
                items,
                propagateMinConstraints,
                radius,
                shape,
                coordinates,
                width,
                execState,
                mainBehavior,
            )
            return self.then(modifier)
        }

        @JvmStatic
        fun toModifierWithDefaults(
            modifier: UiModifier,
            scrollState: Float,
            count: Float,
            shape: LayerShape?,
            attrsUsed: Int,
        ): UiModifier {
            val shadowColor = ShadowDefaults.color
            return toModifier(
                modifier,
                if ((attrsUsed and 4) != 0) 1.0f else scrollState,
                0.0f,
                if ((attrsUsed and 0x100) != 0) 0.0f else count,
                TransformOrigins.center,
                if ((attrsUsed and 0x800) != 0) ModifierUtil.rectangleShape else shape,
                (attrsUsed and 0x1000) == 0,
                shadowColor,
                shadowColor,
            )
        }

        @JvmStatic
        fun invokeOnCancel(
            job: JobHandle,
            reason: CompletionHandlerNode,
        ): CompletionDisposable =
            if (job is JobImpl) {
                job.invokeOnCompletionInternal(true, reason)
            } else {
                job.invokeOnCompletion(
                    reason.isOnCancelling(),
                    true,
                    HandlerInvokeReference(1, reason, CompletionHandlerNode::class.java, "invoke", "invoke(Ljava/lang/Throwable;)V", 0, 2),
                )
            }

        @JvmStatic
        fun isActive(context: CoroutineCtx): Boolean {
            val job = context.get(JobKeyHolder.key) as JobHandle?
            if (job != null) {
                return job.isActive
            }
            return true
        }

        @JvmStatic
        fun minusKey(element: CtxElement, key: CtxKey): CoroutineCtx =
            if (element.key == key) EmptyCtx.instance else element

        @JvmStatic
        fun rememberViewCallbackHolder(callback: Function0<*>, composer: ComposerHandle, changed: Int): ViewCallbackHolder {
            val localView = AndroidCompositionLocals_androidKt.LocalView
            val yq = composer as ComposerState
            val view = yq.consume(localView) as View
            val viewChanged = yq.changed(view)
            var holderSlot = yq.rememberedValue()
            val empty = ComposerConstants.EMPTY
            if (viewChanged || holderSlot === empty) {
                holderSlot = ViewCallbackHolder(view, null, callback)
                yq.updateRememberedValue(holderSlot)
            }
            val holder = holderSlot as ViewCallbackHolder
            val holderChanged = yq.changedInstance(holder)
            var disposeSlot = yq.rememberedValue()
            if (holderChanged || disposeSlot === empty) {
                disposeSlot = DisposeCallback(holder, 3)
                yq.updateRememberedValue(disposeSlot)
            }
            // The disposable effect is keyed on the holder, so its dispose callback runs when the
            // holder is replaced or leaves composition.
            EffectsUtil.disposableEffect(holder, disposeSlot as UnaryCallback, yq)
            return holder
        }

        @JvmStatic
        fun plusContext(
            key: CtxElement,
            context: CoroutineCtx,
        ): CoroutineCtx = if (context !== EmptyCtx.instance) context.fold(key, SharedLambda.plusOperation) as CoroutineCtx else key

        // Each seek point takes 18 bytes; a sample number of -1 marks a placeholder.
        @JvmStatic
        fun readSeekTable(buffer: ParsableBuffer): SeekTable {
            // One leading byte is skipped before the 24-bit length. The end position is recorded
            // so the whole block is consumed however many points are actually read.
            buffer.skipBytes(1)
            val length = buffer.readUnsignedInt24()
            val end = buffer.position.toLong() + length
            // A length of 54 gives 3 points. A length of 40 gives 2 points, and its 4 leftover
            // bytes are dropped by the final skip.
            val count = length / 18
            var sampleNumbers = LongArray(count)
            var offsets = LongArray(count)
            for (index in 0 until count) {
                val sampleNumber = buffer.readLong()
                // The first placeholder ends the table. Both arrays are cut to the points read so
                // far, and nothing after the placeholder is read as a point.
                if (sampleNumber == -1L) {
                    sampleNumbers = Arrays.copyOf(sampleNumbers, index)
                    offsets = Arrays.copyOf(offsets, index)
                    break
                }
                sampleNumbers[index] = sampleNumber
                offsets[index] = buffer.readLong()
                // The last two bytes of each point are not kept.
                buffer.skipBytes(2)
            }
            // Jumping to the recorded end leaves the buffer just past the block in every case:
            // every point read, a stop at a placeholder, or a remainder shorter than 18 bytes.
            buffer.skipBytes((end - buffer.position).toInt())
            return SeekTable(8, sampleNumbers, offsets)
        }

        @JvmStatic
        fun requireComposerImpl(composer: ComposerHandle): ChildCompositionContext {
            val yq = composer as ComposerState
            yq.startGroup(206, GroupKeyObjects.reference)
            if (yq.inserting) SlotWriterOps.markGroup(yq.writer)
            var e = yq.nextSlot()
            var obj2 = e as? RememberedWrapper
            if (obj2 == null) {
                obj2 = RememberedWrapperImpl(
                    ContextHolder(
                        ChildCompositionContext(yq, yq.compositeKeyHash, yq.parameterInfoEnabled, yq.sourceInfoEnabled, yq.composition.observerHolder),
                    ),
                    -1,
                )
                yq.updateValue(obj2)
            }
            val coroutineScope = obj2.observer as ContextHolder
            val frameClock = coroutineScope.context
            e = yq.currentLocalsMap()
            frameClock.compositionLocals.value = e
            yq.endGroup(false)
            return coroutineScope.context
        }

        @JvmStatic
        fun setSlot(buffer: SlotBuffer, index: Int, value: Any?) {
            // The index is relative to the top frame. With top 10 and a top frame of 4 slots, the
            // base is 6 and index 1 writes slots[7]. At least one frame must exist; with
            // frameCount 0 the frames lookup is out of range.
            buffer.slots[buffer.top - buffer.frames[buffer.frameCount - 1].slotCount + index] = value
        }

        @JvmStatic
        fun setSlots(buffer: SlotBuffer, index: Int, value: Any?, otherIndex: Int, otherValue: Any?) {
            // Both writes use the same top-frame base, so the two indexes address slots of the
            // same frame.
            val base = buffer.top - buffer.frames[buffer.frameCount - 1].slotCount
            val slots = buffer.slots
            slots[index + base] = value
            slots[base + otherIndex] = otherValue
        }

        @JvmStatic
        fun safeToString(continuation: ContinuationLike?): String {
            if (continuation is DescribedContinuation) return continuation.toString()
            val obj: Any? = try {
                continuation.toString() + "@" + identityHex(continuation)
            } catch (e: Throwable) {
                ResultFactory.createFailure(e)
            }
            return (if (ResultValue.exceptionOrNull(obj) != null) continuation?.javaClass?.name + "@" + identityHex(continuation) else obj) as String
        }

        @JvmStatic
        fun backHandler(enabled: Boolean, onBack: Function0<*>, composer: ComposerHandle, changed: Int, defaults: Int) {
            var isEnabled = enabled
            val yq = composer as ComposerState
            yq.startRestartGroup(-361453782)
            val enabledDefault = defaults and 1
            val dirty0 = if (enabledDefault != 0) {
                changed or 6
            } else {
                (if (yq.changedBoolean(isEnabled)) 4 else 2) or changed
            }
            val dirty = dirty0 or (if (yq.changedInstance(onBack)) 32 else 16)
            if (yq.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                isEnabled = if (enabledDefault != 0) true else isEnabled
                var owner: Any? = NavigationEventOwners.current(yq)
                // The navigation-event owner is preferred. The back-pressed owner is read only
                // when it is missing. Each branch opens a replace group with its own key so the
                // slot layout stays consistent when the result flips.
                if (owner == null) {
                    yq.startReplaceGroup(535274673)
                    owner = BackPressedOwners.current(yq)
                    yq.endGroup(false)
                } else {
                    yq.startReplaceGroup(535271790)
                    yq.endGroup(false)
                }
                // Having neither owner is an error, not a silent no-op.
                if (owner == null) {
                    throw IllegalStateException("No NavigationEventDispatcherOwner was provided via LocalNavigationEventDispatcherOwner and no OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner. Please provide one of the two.")
                }
                val ownerChanged = yq.changed(owner)
                var pairSlot = yq.rememberedValue()
                val empty = ComposerConstants.EMPTY
                // Both dispatchers are taken from the one owner. A dispatcher whose interface the
                // owner does not implement stays null.
                if (ownerChanged || pairSlot === empty) {
                    val navigationOwner = if (owner is NavigationOwner) owner else null
                    val navigationDispatcher = navigationOwner?.navigationDispatcher()
                    val backOwner = if (owner is BackPressedOwner) owner else null
                    val backDispatcher = if (backOwner != null) backOwner.backDispatcher() else null
                    pairSlot = DispatcherPair(navigationDispatcher, backDispatcher)
                    yq.updateRememberedValue(pairSlot)
                }
                val dispatchers = pairSlot as DispatcherPair
                val keyHash = yq.compositeKeyHash
                val handlerChanged = yq.changed(dispatchers) or yq.changedLong(keyHash)
                var handlerSlot = yq.rememberedValue()
                // The handler is rebuilt when the dispatcher pair or the composite key hash
                // changes, so each call site position gets its own handler.
                if (handlerChanged || handlerSlot === empty) {
                    val info = BackInfo(keyHash, owner)
                    val callbackHandler = BackCallbackHandler(info)
                    handlerSlot = callbackHandler
                    callbackHandler.onEvent = NoOpLambda(13)
                    yq.updateRememberedValue(handlerSlot)
                }
                val backCallback = handlerSlot as BackCallbackHandler
                yq.startReplaceGroup(-585307852)
                val callbackChanged = yq.changedInstance(backCallback) or ((dirty and 0x70) == 32)
                var updateSlot = yq.rememberedValue()
                if (callbackChanged || updateSlot === empty) {
                    // The latest onBack reaches the handler through a side effect after each
                    // successful composition. A new lambda therefore does not re-register the
                    // handler.
                    updateSlot = PairCallback(2, backCallback, onBack)
                    yq.updateRememberedValue(updateSlot)
                }
                EffectsUtil.sideEffect(updateSlot as Function0<*>, yq)
                val enabledKey: Boolean = isEnabled
                val instanceChanged = yq.changedInstance(backCallback)
                val enabledBits = dirty and 0xe
                // The enabled effect is keyed on the enabled value and the handler, and reruns
                // when either changes.
                val enabledChanged = instanceChanged or (enabledBits == 4)
                var enabledSlot = yq.rememberedValue()
                if (enabledChanged || enabledSlot === empty) {
                    enabledSlot = EnabledEffect(0, backCallback, isEnabled)
                    yq.updateRememberedValue(enabledSlot)
                }
                KeyedEffects.keyedEffect(enabledKey, backCallback, null, enabledSlot as UnaryCallback, yq, enabledBits)
                val disposeChanged = yq.changedInstance(dispatchers) or yq.changedInstance(backCallback)
                var disposeSlot = yq.rememberedValue()
                if (disposeChanged || disposeSlot === empty) {
                    disposeSlot = IndexedPairLambda(3, dispatchers, backCallback)
                    yq.updateRememberedValue(disposeSlot)
                }
                // This disposable effect is keyed on the dispatcher pair and the handler. Its
                // disposal runs when either one is replaced or the call leaves composition.
                EffectsUtil.disposableEffect2(dispatchers, backCallback, disposeSlot as UnaryCallback, yq)
                yq.endGroup(false)
            } else {
                yq.skipToGroupEnd()
            }
            val scope = yq.endRestartGroup()
            if (scope != null) {
                // The restart lambda receives the resolved enabled value along with the original
                // changed and defaults.
                scope.updateScope = BackHandlerRestart(isEnabled, onBack, changed, defaults)
            }
        }

        @JvmStatic
        fun createChannel(capacity: Int, defaults: Int, overflow: OverflowPolicy?): BufferedChannelImpl {
            var size = capacity
            var policy = overflow
            if ((defaults and 1) != 0) {
                size = 0
            }
            if ((defaults and 2) != 0) {
                policy = OverflowPolicy.SUSPEND
            }
            if (size != -2) {
                if (size != -1) {
                    if (size != 0) {
                        if (size != Int.MAX_VALUE) {
                            // Capacity 5 with SUSPEND gives BufferedChannelImpl(5). Capacity 5
                            // with any other policy gives ConflatedChannelImpl(5, policy).
                            if (policy == OverflowPolicy.SUSPEND) {
                                return BufferedChannelImpl(size)
                            }
                            return ConflatedChannelImpl(size, policy)
                        }
                        // Int.MAX_VALUE ignores the policy entirely and always gets the unbounded
                        // buffered channel.
                        return BufferedChannelImpl(Int.MAX_VALUE)
                    }
                    // Capacity 0 with SUSPEND stays a zero-size buffer. With any other policy it
                    // becomes a one-slot channel that uses that policy.
                    if (policy == OverflowPolicy.SUSPEND) {
                        return BufferedChannelImpl(0)
                    }
                    return ConflatedChannelImpl(1, policy)
                }
                // Capacity -1 accepts only SUSPEND, the default. It always yields a one-slot
                // DROP_OLDEST channel, so a new send replaces the held value.
                if (policy != OverflowPolicy.SUSPEND) {
                    throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                }
                val dropOldest = OverflowPolicy.DROP_OLDEST
                return ConflatedChannelImpl(1, dropOldest)
            }
            // Capacity -2 with SUSPEND takes its size from ChannelDefaults.capacity. With any
            // other policy it becomes a one-slot channel that uses that policy.
            if (policy == OverflowPolicy.SUSPEND) {
                val marker = BufferedChannelImpl.marker
                val defaultCapacity = ChannelDefaults.capacity
                return BufferedChannelImpl(defaultCapacity)
            }
            return ConflatedChannelImpl(1, policy)
        }

        @JvmStatic
        fun drawStroke(modifier: UiModifier, thickness: Float, color: Long, composer: ComposerHandle, changed: Int, defaults: Int) {
            val yq = composer as ComposerState
            yq.startRestartGroup(75144485)
            val modifierDefault = defaults and 1
            val dirty = (
                if (modifierDefault != 0) {
                    changed or 6
                } else if ((changed and 6) == 0) {
                    changed or (if (yq.changed(modifier)) 4 else 2)
                } else {
                    changed
                }
                ) or (if (yq.changedLong(color)) 256 else 128)
            val actualModifier: UiModifier
            if (yq.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                yq.startDefaults()
                if ((changed and 1) != 0 && !yq.isDefaultsInvalid()) {
                    yq.skipToGroupEnd()
                    actualModifier = modifier
                } else if (modifierDefault != 0) {
                    actualModifier = EmptyModifier.instance
                } else {
                    actualModifier = modifier
                }
                yq.endDefaults()
                val sized = SizeModifiers.height(actualModifier.then(SizeModifiers.fillMaxWidth), thickness)
                val colorChanged = if (((dirty and 0x380 xor 0x180) <= 256 || !yq.changedLong(color)) && (dirty and 0x180) != 256) 0 else 1
                var drawer = yq.rememberedValue()
                if (colorChanged != 0 || drawer === ComposerConstants.EMPTY) {
                    drawer = DividerDrawer(color, thickness)
                    yq.updateRememberedValue(drawer)
                }
                DrawUtil.canvas(sized, drawer as UnaryCallback, yq, 0)
            } else {
                yq.skipToGroupEnd()
                actualModifier = modifier
            }
            val scope = yq.endRestartGroup()
            if (scope != null) {
                scope.updateScope = DividerRestart(actualModifier, thickness, color, changed, defaults)
            }
        }

        // clipShape is used as the alignment, tintColor as the scale and shadowSize as the alpha.
        // Bits 8, 0x10 and 0x20 of attrsUsed mean each was left at its default: center, fit and
        // 1.0f respectively.
        @JvmStatic
        fun ImageWithTint(
            imageBitmap: PainterLike,
            colorFilter: String?,
            contentScale: UiModifier,
            clipShape: BoxAlign?,
            tintColor: ScaleMode?,
            shadowSize: Float,
            highlightEnabled: ComposerHandle,
            invert: Int,
            attrsUsed: Int,
        ) {
            val yq = highlightEnabled as ComposerState
            yq.startRestartGroup(1142754848)
            var dirty = (if (yq.changedInstance(imageBitmap)) 4 else 2) or invert
            if ((invert and 0x30) == 0) {
                dirty = dirty or (if (yq.changed(colorFilter)) 32 else 16)
            }
            if ((invert and 0x180) == 0) {
                dirty = dirty or (if (yq.changed(contentScale)) 256 else 128)
            }
            val alignmentDefault = attrsUsed and 8
            var dirty2: Int
            var alignment: BoxAlign?
            if (alignmentDefault != 0) {
                dirty2 = dirty or 0xc00
                alignment = clipShape
            } else {
                alignment = clipShape
                dirty2 = dirty or (if (yq.changed(clipShape)) 2048 else 1024)
            }
            val scaleDefault = attrsUsed and 0x10
            if (scaleDefault != 0) {
                dirty2 = dirty2 or 0x6000
            } else if ((invert and 0x6000) == 0) {
                dirty2 = dirty2 or (if (yq.changed(tintColor)) 16384 else 8192)
            }
            val alphaDefault = attrsUsed and 0x20
            val dirty3 = if (alphaDefault != 0) {
                dirty2 or 0x30000
            } else {
                dirty2 or (if (yq.changedFloat(shadowSize)) 131072 else 65536)
            }
            val dirty4 = dirty3 or (if ((attrsUsed and 0x40) != 0) 1572864 else if (yq.changed(null)) 1048576 else 524288)
            var alpha = shadowSize
            val scale: ScaleMode?
            if (yq.shouldExecute(dirty4 and 1, (0x92493 and dirty4) != 599186)) {
                if (alignmentDefault != 0) {
                    alignment = Alignments.center
                }
                scale = if (scaleDefault != 0) ScaleModes.fit else tintColor
                if (alphaDefault != 0) {
                    alpha = 1.0f
                }
                val empty = ComposerConstants.EMPTY
                var semanticsModifier: UiModifier = EmptyModifier.instance
                // colorFilter is used as the content-description string. Semantics are added only
                // when it is non-null, and the other branch still opens a replace group.
                if (colorFilter != null) {
                    yq.startReplaceGroup(1899222916)
                    val descriptionChanged = if ((dirty4 and 0x70) == 32) 1 else 0
                    var setter = yq.rememberedValue()
                    if (descriptionChanged != 0 || setter === empty) {
                        setter = ContentDescriptionSetter(colorFilter, 2)
                        yq.updateRememberedValue(setter)
                    }
                    semanticsModifier = SemanticsUtil.semantics(semanticsModifier, false, setter as UnaryCallback)
                    yq.endGroup(false)
                } else {
                    yq.startReplaceGroup(1899381698)
                    yq.endGroup(false)
                }
                val painted = ModifierHelpers.paint(
                    DrawUtil.clipToBounds(contentScale.then(semanticsModifier)),
                    imageBitmap,
                    alignment,
                    scale,
                    alpha,
                    null,
                    2,
                )
                // The measure policy depends on no input, so it is remembered once.
                var policySlot = yq.rememberedValue()
                if (policySlot === empty) {
                    policySlot = EmptyPolicies.imagePolicy
                    yq.updateRememberedValue(policySlot)
                }
                val measurePolicy = policySlot as MeasurePolicyLike
                val hashCode = yq.compositeKeyHash.hashCode()
                val materialized = LayoutUtil.materialize(yq, painted)
                val locals = yq.currentLocalsMap()
                val factory = NodeOps.constructorFactory
                yq.startReusableNode()
                // When inserting, a new layout node is created. Otherwise the node already at this
                // position is reused, and the setters below update it.
                if (yq.inserting) {
                    yq.createNode(factory)
                } else {
                    yq.useNode()
                }
                RuntimeUtil.updateNode(yq, NodeOps.setMeasurePolicy, measurePolicy)
                RuntimeUtil.updateNode(yq, NodeOps.setLocalsMap, locals)
                RuntimeUtil.applyNodeCallback(yq, NodeOps.onAttach)
                RuntimeUtil.updateNode(yq, NodeOps.setModifier, materialized)
                RuntimeUtil.updateKeyHash(yq, hashCode, NodeOps.setKeyHash)
                yq.endGroup(true)
            } else {
                yq.skipToGroupEnd()
                scale = tintColor
            }
            val scope = yq.endRestartGroup()
            if (scope != null) {
                scope.updateScope = ImageRestart(imageBitmap, colorFilter, contentScale, alignment, scale, alpha, invert, attrsUsed)
            }
        }

        @JvmStatic
        fun drawPreview(
            bitmap: BitmapWrapper,
            contentDescription: String?,
            modifier: UiModifier,
            contentScale: ScaleMode?,
            composer: ComposerHandle,
        ) {
            val center = Alignments.center
            val yq = composer as ComposerState
            val bitmapChanged = yq.changed(bitmap)
            var painter = yq.rememberedValue()
            if (bitmapChanged || painter === ComposerConstants.EMPTY) {
                // Width in the high 32 bits, height in the low 32 bits.
                val size = (bitmap.bitmap.width.toLong() shl 32) or (bitmap.bitmap.height.toLong() and 0xffffffffL)
                // For a 100 x 50 bitmap the packed size is 0x0000006400000032. The mask stops the
                // height from sign-extending into the width half.
                val bitmapPainter = ImageBitmapPainter(bitmap, size)
                bitmapPainter.filterQuality = 1
                yq.updateRememberedValue(bitmapPainter)
                painter = bitmapPainter
            }
            ImageWithTint(painter as ImageBitmapPainter, contentDescription, modifier, center, contentScale, 1.0f, yq, 25016, 0)
        }

        @JvmStatic
        fun newEmptyDefault(): kotlinx.coroutines.CompletableJob = kotlinx.coroutines.Job(null)

        @JvmStatic
        fun WorkflowBadge(
            state: LogScreenState,
            callbacks: LogCallbacks,
            onStartStreaming: Function0<*>,
            onStopStreaming: Function0<*>,
            composer: ComposerHandle,
            changed: Int,
        ) {
            val yq = composer as ComposerState
            yq.startRestartGroup(700464184)
            val dirty = changed or (if (yq.changedInstance(state)) 4 else 2) or
                (if (yq.changed(callbacks)) 32 else 16) or
                (if (yq.changedInstance(onStartStreaming)) 256 else 128) or
                (if (yq.changedInstance(onStopStreaming)) 2048 else 1024)
            if ((dirty and 0x493) == 1170 && yq.isSkipping()) {
                yq.skipToGroupEnd()
            } else {
                val unitKey = UnitValue.instance
                yq.startReplaceGroup(1861396539)
                val streamingChanged = (if ((dirty and 0x380) == 256) 1 else 0) or (if ((dirty and 0x1c00) != 2048) 0 else 1)
                var streamingSlot = yq.rememberedValue()
                val empty = ComposerConstants.EMPTY
                if (streamingChanged != 0 || streamingSlot === empty) {
                    streamingSlot = IndexedPairLambda(24, onStartStreaming, onStopStreaming)
                    yq.updateRememberedValue(streamingSlot)
                }
                val streamingEffect = streamingSlot as UnaryCallback
                yq.endGroup(false)
                // The effect is keyed on a constant. It starts when this enters composition and
                // disposes when it leaves. A later pair of streaming lambdas replaces the
                // remembered block but does not restart the effect.
                EffectsUtil.disposableEffect(unitKey, streamingEffect, yq)
                yq.startReplaceGroup(1861400210)
                var followSlot = yq.rememberedValue()
                if (followSlot === empty) {
                    // follow starts true and entries starts as the empty list. Both survive
                    // recomposition.
                    followSlot = RuntimeUtil.mutableStateOf(true)
                    yq.updateRememberedValue(followSlot)
                }
                val follow = followSlot as MutableStateLike
                var entriesSlot = GroupUtil.endThenRemembered(yq, false, 1861402205)
                if (entriesSlot === empty) {
                    entriesSlot = RuntimeUtil.mutableStateOf(EmptyItems.list)
                    yq.updateRememberedValue(entriesSlot)
                }
                val entries = entriesSlot as MutableStateLike
                yq.endGroup(false)
                yq.startReplaceGroup(1861408199)
                val stateChanged = yq.changedInstance(state)
                var collectSlot = yq.rememberedValue()
                if (stateChanged || collectSlot === empty) {
                    collectSlot = LogCollectEffect(state, entries, null)
                    yq.updateRememberedValue(collectSlot)
                }
                val collectBlock = collectSlot as BinaryCallback
                yq.endGroup(false)
                val filters = state.filters
                // Collection restarts when logs or filters change. The third key is a constant
                // empty string.
                EffectsUtil.launchedEffect3(state.logs, filters, "", collectBlock, yq)
                val surface = SurfaceSpec(0.0f, 0L, SizeModifiers.fillMaxHeight(EmptyModifier.instance, 1.0f), 15)
                val content = LambdaUtil.composableLambda(-805716354, ScreenContent(1, state, callbacks, entries, follow), yq)
                ScreenUtil.screenScaffold(callbacks.onBack as Function0<*>, surface, content, yq, 384, 0)
            }
            val scope = yq.endRestartGroup()
            if (scope != null) {
                scope.updateScope = ScreenRestart(state, callbacks, onStartStreaming, onStopStreaming, changed, 3)
            }
        }

        fun lazyList(
            modifier: UiModifier,
            state: ListLayoutState,
            contentPadding: PaddingValuesLike,
            flingSource: FlingSource,
            scrollEnabled: Boolean,
            scrollConfig: ScrollConfig,
            spacing: Float,
            arrangement: ItemArrangement,
            decoration: ModifierDecoration,
            verticalAlignment: VerticalAlign,
            alignments: Alignments,
            content: ComposableLambdaHolder,
            composer: ComposerHandle,
            changed: Int,
            changed1: Int,
        ) {
            // The orientation passed to the container, beyond-bounds and scrolling modifiers is
            // always Horizontal here, and the start alignment is fixed.
            val horizontal = ScrollOrientation.Horizontal
            val horizontalAlignment = Alignments.listStart
            val yq = composer as ComposerState
            yq.startRestartGroup(-572816025)
            var dirty = if ((changed and 6) == 0) changed or (if (yq.changed(modifier)) 4 else 2) else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (yq.changed(state)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (yq.changed(contentPadding)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (yq.changedBoolean(false)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (yq.changedInt(1)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (yq.changed(flingSource)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (yq.changedBoolean(scrollEnabled)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or (if (yq.changed(scrollConfig)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (yq.changedInt(0)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (yq.changedFloat(spacing)) 536870912 else 268435456)
            }
            var dirty1 = if ((changed1 and 6) == 0) changed1 or (if (yq.changed(arrangement)) 4 else 2) else changed1
            if ((changed1 and 0x30) == 0) {
                dirty1 = dirty1 or (if (yq.changedInstance(decoration)) 32 else 16)
            }
            if ((changed1 and 0x180) == 0) {
                dirty1 = dirty1 or (if (yq.changedInstance(null)) 256 else 128)
            }
            if ((changed1 and 0xc00) == 0) {
                dirty1 = dirty1 or (if (yq.changed(horizontalAlignment)) 2048 else 1024)
            }
            if ((changed1 and 0x6000) == 0) {
                dirty1 = dirty1 or (if (yq.changed(verticalAlignment)) 16384 else 8192)
            }
            if ((changed1 and 0x30000) == 0) {
                dirty1 = dirty1 or (if (yq.changed(alignments)) 131072 else 65536)
            }
            val dirty2 = if ((changed1 and 0x180000) == 0) dirty1 or (if (yq.changedInstance(content)) 1048576 else 524288) else dirty1
            // The parameters are spread over two dirty words. The body runs unless both words
            // report every checked group unchanged, or bit 0 forces a run.
            if (yq.shouldExecute(dirty and 1, (dirty and 0x12492493) != 306783378 || (0x92493 and dirty2) != 599186)) {
                val stateBits = dirty and 0x70
                val firstChanged = if (stateBits == 32) 1 else 0
                var firstSlot = yq.rememberedValue()
                val empty = ComposerConstants.EMPTY
                if (firstChanged != 0 || firstSlot === empty) {
                    firstSlot = StateLambda(state, 0)
                    yq.updateRememberedValue(firstSlot)
                }
                val firstLambda = firstSlot as Function0<*>
                val shifted3 = dirty shr 3
                val stateArg = shifted3 and 0xe
                val shifted15 = dirty2 shr 15
                // Content and a null value are held as updated states, so the derived item
                // provider reads the latest ones without being rebuilt.
                val latestContent = RuntimeUtil.rememberUpdatedState(content, yq)
                val providerBits = stateArg or (shifted15 and 0x70) or (dirty2 and 0x380)
                val latestNull = RuntimeUtil.rememberUpdatedState(null, yq)
                val providerChanged = ((providerBits and 0xe xor 6) > 4 && yq.changed(state) || (providerBits and 6) == 4) or
                    yq.changed(latestContent) or yq.changed(latestNull) or yq.changed(firstLambda)
                var providerSlot = yq.rememberedValue()
                if (providerChanged || providerSlot === empty) {
                    RuntimeUtil.prepareStructuralPolicy()
                    val policy = StructuralPolicy.INSTANCE
                    // Items are derived from the latest content. The provider then combines them
                    // with state, and the remembered reference reads that provider's value.
                    val itemsState = RuntimeUtil.derivedStateOf(policy, ItemProviderLambda(latestContent, latestNull, firstLambda))
                    RuntimeUtil.prepareStructuralPolicy()
                    val providerState = RuntimeUtil.derivedStateOf(policy, PairCallback(23, itemsState, state))
                    providerSlot = StateValueReference(0, providerState, StateValue::class.java, "value", "getValue()Ljava/lang/Object;", 0)
                    yq.updateRememberedValue(providerSlot)
                }
                val itemProvider = providerSlot as ItemProvider
                var scopeSlot = yq.rememberedValue()
                if (scopeSlot === empty) {
                    scopeSlot = EffectsUtil.createCompositionScope(yq)
                    yq.updateRememberedValue(scopeSlot)
                }
                val scope = scopeSlot as CompositionScope
                val secondChanged = if (stateBits == 32) 1 else 0
                var secondSlot = yq.rememberedValue()
                if (secondChanged != 0 || secondSlot === empty) {
                    secondSlot = StateLambda(state, 1)
                    yq.updateRememberedValue(secondSlot)
                }
                val secondLambda = secondSlot as Function0<*>
                val shifted9 = dirty shr 9
                val shiftedUp15 = dirty2 shl 15
                val policyBits = (dirty and 0xfff0) or (shifted9 and 0x70000) or (shifted9 and 0x380000) or
                    ((dirty2 shl 21) and 0x1c00000) or (shiftedUp15 and 0xe000000) or (shiftedUp15 and 0x70000000)
                // Each term is true when the caller already marked the argument as changed, or
                // when its state is uncertain and the composer now sees a different value.
                val stateArgChanged = (policyBits and 0x70 xor 0x30) > 32 && yq.changed(state) || (policyBits and 0x30) == 32
                val policyChanged = ((policyBits and 0x380 xor 0x180) > 256 && yq.changed(contentPadding) || (policyBits and 0x180) == 256) or
                    stateArgChanged or
                    ((policyBits and 0x1c00 xor 0xc00) > 2048 && yq.changedBoolean(false) || (policyBits and 0xc00) == 2048) or
                    ((0xe000 and policyBits xor 0x6000) > 16384 && yq.changedInt(1) || (policyBits and 0x6000) == 16384) or
                    ((policyBits and 0xe000000 xor 0x6000000) > 67108864 && yq.changed(horizontalAlignment) || (policyBits and 0x6000000) == 67108864) or
                    ((policyBits and 0x70000000 xor 0x30000000) > 536870912 && yq.changed(verticalAlignment) || (policyBits and 0x30000000) == 536870912) or
                    ((policyBits and 0x380000 xor 0x180000) > 1048576 && yq.changedFloat(spacing) || (policyBits and 0x180000) == 1048576) or
                    ((policyBits and 0x1c00000 xor 0xc00000) > 8388608 && yq.changed(arrangement) || (policyBits and 0xc00000) == 8388608) or
                    ((shifted15 and 0xe xor 6) > 4 && yq.changed(alignments) || (shifted15 and 6) == 4) or
                    yq.changed(secondLambda)
                val fullChanged = ((policyBits and 0x70000 xor 0x30000) > 131072 && yq.changedInt(0) || (policyBits and 0x30000) == 131072) or
                    policyChanged or yq.changed(scope)
                var measureSlot = yq.rememberedValue()
                if (fullChanged || measureSlot === empty) {
                    measureSlot = ListMeasurePolicy(state, contentPadding, spacing, arrangement, itemProvider, secondLambda, verticalAlignment, alignments, scope)
                    yq.updateRememberedValue(measureSlot)
                }
                val measurePolicy = measureSlot as LazyMeasurePolicy
                val vertical = ScrollOrientation.Vertical
                val stateChanged = (stateArg xor 6) > 4 && yq.changed(state) || (shifted3 and 6) == 4
                val semanticsChanged = yq.changedBoolean(false) or stateChanged
                var semanticsSlot = yq.rememberedValue()
                if (semanticsChanged || semanticsSlot === empty) {
                    semanticsSlot = SemanticsStateImpl(state, false)
                    yq.updateRememberedValue(semanticsSlot)
                }
                val semanticsState = semanticsSlot as SemanticsState
                val behaviorChanged = (if ((dirty and 0x70000) == 131072) 1 else 0) or (if (stateBits == 32) 1 else 0)
                var behaviorSlot = yq.rememberedValue()
                if (behaviorChanged != 0 || behaviorSlot === empty) {
                    behaviorSlot = ScrollBehaviorHolder(flingSource, state)
                    yq.updateRememberedValue(behaviorSlot)
                }
                val behavior = behaviorSlot as ScrollBehaviorHolder
                val localValue = yq.consume(LocalsHolder.local) as LocalValue
                val trackerChanged = (stateBits == 32) or yq.changed(localValue)
                var trackerSlot = yq.rememberedValue()
                if (trackerChanged || trackerSlot === empty) {
                    trackerSlot = StateTracker(state, localValue)
                    yq.updateRememberedValue(trackerSlot)
                }
                val tracker = trackerSlot as StateTracker
                val emptyModifier = EmptyModifier.instance
                val beyondBounds: UiModifier
                // Beyond-bounds handling and scroll semantics are added only when scrolling is
                // enabled. The disabled branch still opens a replace group.
                if (scrollEnabled) {
                    yq.startReplaceGroup(-853822717)
                    val boundsBits = stateArg or ((dirty shr 21) and 0x70)
                    val boundsChanged = (if ((boundsBits and 0xe xor 6) > 4 && yq.changed(state) || (boundsBits and 6) == 4) 1 else 0) or
                        (if (((boundsBits and 0x70 xor 0x30) <= 32 || !yq.changedInt(0)) && (boundsBits and 0x30) != 32) 0 else 1)
                    var boundsSlot = yq.rememberedValue()
                    if (boundsChanged != 0 || boundsSlot === empty) {
                        boundsSlot = BeyondBoundsState(state)
                        yq.updateRememberedValue(boundsSlot)
                    }
                    beyondBounds = BeyondBoundsUtil.beyondBounds(boundsSlot as BeyondBoundsState, state.beyondBoundsInfo, horizontal)
                    yq.endGroup(false)
                } else {
                    yq.startReplaceGroup(-853392933)
                    yq.endGroup(false)
                    beyondBounds = emptyModifier
                }
                val container = ModifierUtil.scrollableContainer(
                    modifier.then(state.remeasurementModifier).then(state.awaitLayoutModifier),
                    itemProvider,
                    semanticsState,
                    horizontal,
                    scrollEnabled,
                )
                val withSemantics = if (scrollEnabled) {
                    container.then(SemanticsUtil.semantics(emptyModifier, false, ScrollSemantics(false, state, scope)))
                } else {
                    container.then(emptyModifier)
                }
                LambdaUtil.lazyLayout(
                    itemProvider,
                    ListUtil.decorate(
                        ScrollUtil.scrollableSemantics(
                            withSemantics.then(beyondBounds),
                            state,
                            horizontal,
                            scrollConfig,
                            scrollEnabled,
                            behavior,
                            state.internalInteractionSource,
                            tracker,
                        ).then(LayoutAwareUtil.layoutAware(emptyModifier, state, StateCallback(state, 3))),
                        decoration,
                        null,
                    ),
                    state.prefetchState,
                    measurePolicy,
                    yq,
                    0,
                )
            } else {
                yq.skipToGroupEnd()
            }
            val restart = yq.endRestartGroup()
            if (restart != null) {
                restart.updateScope = LazyListRestart(
                    modifier, state, contentPadding, flingSource, scrollEnabled, scrollConfig, spacing, arrangement,
                    decoration, verticalAlignment, alignments, content, changed, changed1,
                )
            }
        }

        @JvmStatic
        fun providedContainer(modifier: UiModifier, content: ComposableLambdaHolder, composer: ComposerHandle, changed: Int) {
            val yq = composer as ComposerState
            yq.startRestartGroup(2064964257)
            var dirty = if ((changed and 6) == 0) (if (yq.changed(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (yq.changedInstance(content)) 32 else 16)
            }
            if (yq.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                providedContainerContent(modifier, content, yq, ((dirty shl 3) and 0x380) or ((dirty and 0xe) or 0x30))
            } else {
                yq.skipToGroupEnd()
            }
            val scope = yq.endRestartGroup()
            if (scope != null) {
                scope.updateScope = ContainerRestart(modifier, content, changed, 0)
            }
        }

        @JvmStatic
        fun providedContainerContent(modifier: UiModifier, content: ComposableLambdaHolder, composer: ComposerHandle, changed: Int) {
            val yq = composer as ComposerState
            yq.startRestartGroup(771959668)
            var dirty = if ((changed and 6) == 0) (if (yq.changed(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (yq.changedInstance(null)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (yq.changedInstance(content)) 256 else 128)
            }
            if (yq.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                var stateSlot = yq.rememberedValue()
                val empty = ComposerConstants.EMPTY
                if (stateSlot === empty) {
                    // The state starts null and uses the referential policy, so any new instance
                    // counts as a change even when it is equal to the old one.
                    RuntimeUtil.prepareReferentialPolicy()
                    val policy = MarkerSymbol.referentialPolicy
                    val stateHolder = StateImpl(null, policy)
                    yq.updateRememberedValue(stateHolder)
                    stateSlot = stateHolder
                }
                val holderState = stateSlot as MutableStateLike
                var callbackSlot = yq.rememberedValue()
                if (callbackSlot === empty) {
                    callbackSlot = StateAction(holderState, 0)
                    yq.updateRememberedValue(callbackSlot)
                }
                val holder = rememberViewCallbackHolder(callbackSlot as Function0<*>, yq, 0)
                ModifierHelpers.provideLocals(
                    ProvidedLocals.local.provides(holder),
                    LambdaUtil.composableLambda(-291176396, ContainerContent(modifier, 0, holderState, content), yq),
                    yq,
                    56,
                )
            } else {
                yq.skipToGroupEnd()
            }
            val scope = yq.endRestartGroup()
            if (scope != null) {
                scope.updateScope = ContainerRestart(modifier, content, changed, 1)
            }
        }

        // Moves all live entries to the front, dropping the ones marked with the sentinel.
        @JvmStatic
        fun compactSlots(list: SlotArray) {
            val size = list.size
            val keys = list.keys
            val values = list.values
            var writePos = 0
            // Live entries keep their relative order. With a size-4 array and the sentinel at
            // index 1, the entries at 0, 2 and 3 end up at 0, 1 and 2, and size becomes 3.
            for (i in 0 until size) {
                val elem = values[i]
                if (elem !== sentinel) {
                    if (i != writePos) {
                        keys[writePos] = keys[i]
                        values[writePos] = elem
                        // The old value slot is nulled, so a moved object is referenced only from
                        // its new index.
                        values[i] = null
                    }
                    writePos++
                }
            }
            // The flag is cleared and size shrunk only after the pass, because the loop runs over
            // the size captured at the start.
            list.hasGarbage = false
            list.size = writePos
        }

        @JvmStatic
        fun cancelChannel(channel: ChannelHandle) {
            channel.cancel(IOException("Channel was cancelled"))
        }

        @JvmStatic
        fun applyParentAnchors(container: ConstraintContainer, solver: EquationSolver, widget: LayoutWidget) {
            // Both resolutions are reset first, so an axis that does not qualify ends up at -1
            // rather than keeping a value from an earlier pass.
            widget.horizontalResolution = -1
            widget.verticalResolution = -1
            val parentHorizontal = container.dimensionBehaviors[0]
            val behaviors = widget.dimensionBehaviors
            if (parentHorizontal != 2 && behaviors[0] == 4) {
                val left = widget.left
                val leftMargin = left.margin
                val width = container.currentWidth()
                val right = widget.right
                val rightEdge = width - right.margin
                left.solverVariable = solver.createObjectVariable(left)
                right.solverVariable = solver.createObjectVariable(right)
                solver.addEquality(left.solverVariable, leftMargin)
                solver.addEquality(right.solverVariable, rightEdge)
                widget.horizontalResolution = 2
                widget.x = leftMargin
                // Example: parent width 300, left margin 16, right margin 24. Left is fixed at 16,
                // right at 276, x = 16 and width = 260. If the span is below minWidth, width is
                // raised to minWidth while the right equality still says 276.
                val span = rightEdge - leftMargin
                widget.width = span
                val minWidth = widget.minWidth
                if (span < minWidth) {
                    widget.width = minWidth
                }
            }
            if (container.dimensionBehaviors[1] != 2 && behaviors[1] == 4) {
                val top = widget.top
                val topMargin = top.margin
                val height = container.currentHeight()
                val bottom = widget.bottom
                val bottomEdge = height - bottom.margin
                top.solverVariable = solver.createObjectVariable(top)
                bottom.solverVariable = solver.createObjectVariable(bottom)
                solver.addEquality(top.solverVariable, topMargin)
                solver.addEquality(bottom.solverVariable, bottomEdge)
                // A baseline equality is added only when a baseline distance is set or visibility
                // is 8. It places the baseline baselineDistance below the top margin.
                if (widget.baselineDistance > 0 || widget.visibility == 8) {
                    val baseline = widget.baseline
                    baseline.solverVariable = solver.createObjectVariable(baseline)
                    solver.addEquality(baseline.solverVariable, widget.baselineDistance + topMargin)
                }
                widget.verticalResolution = 2
                widget.y = topMargin
                val span = bottomEdge - topMargin
                widget.height = span
                val minHeight = widget.minHeight
                // The same minimum rule as the horizontal axis: height is raised to minHeight, but
                // the solver equalities stay at the margins.
                if (span < minHeight) {
                    widget.height = minHeight
                }
            }
        }

        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler {
            if (Build.VERSION.SDK_INT >= 28) {
                return HandlerApi28.createAsync(looper)
            }
            try {
                val parameterTypes = arrayOf<Class<*>>(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
                // Passing a null callback and true requests the async variant of the constructor.
                return Handler::class.java.getDeclaredConstructor(*parameterTypes).newInstance(looper, null, true)
            } catch (e: IllegalAccessException) {
                // If the constructor cannot be reached, a plain Handler is returned instead, and
                // its messages are not async.
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: InstantiationException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: NoSuchMethodException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: InvocationTargetException) {
                // An exception thrown inside the constructor is rethrown unwrapped if it is a
                // RuntimeException or an Error. Any other cause is wrapped in a RuntimeException.
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                if (cause is Error) {
                    throw cause
                }
                throw RuntimeException(cause)
            }
        }

        @JvmStatic
        fun hasAllFlags(mask: Int, flags: Int): Boolean = (mask and flags) == flags

        @JvmStatic
        fun ensureActive(context: CoroutineCtx) {
            val job = context.get(JobKeyHolder.key) as JobHandle?
            if (job != null && !job.isActive) {
                throw job.cancellationException()
            }
        }

        @JvmStatic
        fun foldOperation(
            key: CtxElement,
            initial: Any?,
            operation: BinaryCallback,
        ): Any? = operation.invoke(initial, key)

        @JvmStatic
        fun cachedLayout(
            previous: LayoutCache?,
            direction: LayoutDirectionLike,
            style: TextStyleSpec,
            density: DensityLike,
            fontResolver: FontResolver,
        ): LayoutCache {
            if (previous != null && direction === previous.direction && StyleUtil.resolveDefaults(style, direction) == previous.style &&
                density.densityValue() == previous.densityValues.density && fontResolver === previous.fontResolver
            ) {
                return previous
            }
            val last = LayoutCache.last
            if (last != null && direction === last.direction && StyleUtil.resolveDefaults(style, direction) == last.style &&
                density.densityValue() == last.densityValues.density && fontResolver === last.fontResolver
            ) {
                return last
            }
            val resolved = StyleUtil.resolveDefaults(style, direction)
            val densityValue = density.densityValue()
            val fontScale = density.fontScaleValue()
            val densityValues = DensityValues(densityValue, fontScale)
            val created = LayoutCache(direction, resolved, densityValues, fontResolver)
            // Every newly built cache replaces the shared entry, so the shared check helps only
            // when consecutive calls match.
            LayoutCache.last = created
            return created
        }

        @JvmStatic
        fun getElementByKey(
            key: CtxElement,
            k: CtxKey,
        ): CtxElement? = if (key.key == k) key else null

        // The input method calls: text typed into the focused field and its editor action sent, through the
        // running KimiClawIME's input connection.
        @JvmStatic
        fun imeActionName(action: Int): String = when (action) {
            2 -> "GO"
            3 -> "SEARCH"
            4 -> "SEND"
            5 -> "NEXT"
            6 -> "DONE"
            7 -> "PREVIOUS"
            else -> StringUtil.prefixed(action, "ACTION_")
        }

        @JvmStatic
        fun performImeAction(): String? {
            val imeRef = KimiClawIME.instanceRef
            val ime = if (imeRef != null) imeRef.get() as KimiClawIME? else null
            if (ime == null) {
                return null
            }
            val connection = ime.currentInputConnection ?: return null
            val action = ime.editorAction
            // 0 and 1 are the platform's unspecified and none action values (EditorInfo), so
            // nothing is sent for them.
            if (action != 0 && action != 1) {
                // The editor asked for no enter action.
                if ((ime.editorOptions and 0x40000000) != 0) {
                    return null
                }
                val performed = connection.performEditorAction(action)
                val name = imeActionName(action)
                if (performed) {
                    return name
                }
            }
            return null
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun commitText(text: String, replaceAll: Boolean): Boolean {
            val imeRef = KimiClawIME.instanceRef
            val service: InputMethodService? = if (imeRef != null) imeRef.get() as KimiClawIME? else null
            if (service == null) {
                return false
            }
            val connection = service.currentInputConnection ?: return false
            if (replaceAll) {
                // Selecting all first means the commit replaces the field's whole text instead of
                // inserting at the cursor.
                connection.performContextMenuAction(android.R.id.selectAll)
                // The pause gives the editor time to apply the selection before the commit
                // arrives.
                Thread.sleep(50L)
            }
            // A newCursorPosition of 1 places the cursor just after the committed text.
            val committed = connection.commitText(text, 1)
            text.length
            return committed
        }
    }
}
