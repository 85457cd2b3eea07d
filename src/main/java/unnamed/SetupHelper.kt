/*
 * Gathers static helpers for three areas: Compose runtime plumbing that reads and writes composer
 * slots, text selection handle anchoring, and crash file upload with inner error reporting. The
 * Compose helpers share one pattern: each rememberedValue() call reads the next slot, and the
 * ComposerDefaults.empty sentinel means the slot is new, so remember calls must happen in the same
 * order on every composition. The selection helpers pass anchors around and unpack boundaries that
 * arrive as two 32-bit ints packed in one Long. The crash helpers read shared configuration and
 * swallow exceptions inside their try blocks, so a failed upload is not reported to the caller.
 * Caches filled on first use hold the date format, the clock tick rate and the inner error report
 * count.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.system.Os
import android.system.OsConstants
import android.text.TextUtils
import android.view.View
import androidx.compose.runtime.Composer
import com.apm.insight.CrashType
import com.garnolio.kimiclaw.KimiClawService
import com.garnolio.kimiclaw.R
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Subclasses supply the three abstract members; none of the companion helpers below call them, so
 * the helpers work without an instance.
 */
abstract class SetupHelper {
    abstract fun handleEvent(payload: EventPayload)

    abstract fun getDataSource(): DataSourceHandle

    abstract fun getTimestamp(): Long

    companion object {
        @JvmField
        var pendingMessage: String? = null

        /**
         * Cache for getDateFormat(); null until its first call, after which the same instance is
         * returned every time.
         */
        @JvmField
        var dateFormat: SimpleDateFormat? = null

        /**
         * Clock ticks per second as read from sysconf; -1 marks it unread, and any value at or
         * below zero makes getMillisPerClockTick() query again.
         */
        @JvmField
        var clockTickRate: Long = -1L

        /**
         * Keeps one snapshot state per call site and writes obj into it on every call, so the
         * returned state keeps the same identity while always holding the latest argument. The
         * first composition finds the empty sentinel and creates the state; later ones reuse it.
         */
        @JvmStatic
        fun rememberStateValue(obj: Any?, composer: ComposeContext): DismissCallback {
            val composerImpl = composer as ComposeContextImpl
            var remembered = composerImpl.rememberedValue()
            if (remembered === ComposerDefaults.empty) {
                remembered = createLazyState(obj)
                composerImpl.updateRememberedValue(remembered)
            }
            val state = remembered as DismissCallback
            state.setValue(obj)
            return state
        }

        /**
         * Stores owner as the view's tag under the saved-state registry key; findSavedStateOwner
         * reads the same key, and passing null clears it for this view.
         */
        @JvmStatic
        fun setViewSavedStateOwner(view: View, owner: SavedStateHolder?) {
            view.setTag(R.id.view_tree_saved_state_registry_owner, owner)
        }

        /**
         * Stores value in the current slot and hands it with function to applyChange; while the
         * composer is inserting, both always happen.
         */
        @JvmStatic
        fun requireActivity(composer: ComposeContext, function: UpdateBlock, value: Any?) {
            val composerImpl = composer as ComposeContextImpl
            // Skip the update when the slot already holds this value outside of insertion
            if (!composerImpl.inserting && composerImpl.rememberedValue() == value) {
                return
            }
            composerImpl.updateRememberedValue(value)
            composerImpl.applyChange(value, function)
        }

        /**
         * Fails fast with the same message a null cast to the policy type would raise;
         * createLazyState calls it before reading the structural policy.
         */
        @JvmStatic
        fun checkStructuralEqualityPolicy() {
            if (FallbackBounds.structuralPolicy == null) {
                throw NullPointerException(
                    "null cannot be cast to non-null type androidx.compose.runtime.SnapshotMutationPolicy<T of androidx.compose.runtime.SnapshotStateKt__SnapshotMutationPolicyKt.structuralEqualityPolicy>"
                )
            }
        }

        /**
         * Registers onBack as a back handler tied to the composition. It finds a dispatcher owner,
         * remembers the input, scope, callback handle and three effect lambdas in a fixed slot
         * order, then uses effects to keep the handle's action, its enabled flag and its
         * registration in step with the arguments.
         */
        @JvmStatic
        fun BackHandlerEffect(enabled: Boolean, onBack: UpdateBlock, composer: ComposeContext, changed: Int) {
            val composerImpl = composer as ComposeContextImpl
            composerImpl.startRestartGroup(-642000585)
            // Per-argument change bits: enabled adds 4 when it changed and 2 when not, onBack adds
            // 32 or 16, and the caller's changed bits are ORed in.
            val dirty = (if (composerImpl.changedBoolean(enabled)) 4 else 2) or changed or
                (if (composerImpl.changedInstance(onBack)) 32 else 16)
            // With neither argument changed and no extra caller bits, dirty and 0x13 is 2 or 16 =
            // 18, so the body may be skipped; any difference makes it run.
            if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                // The navigation owner is preferred; the back-pressed owner is looked up only when
                // the first lookup gives null.
                var owner: Any? = NavigationOwnerLocal.current(composerImpl)
                if (owner == null) {
                    // The two branches open groups with different keys so the slot table records
                    // which lookup path ran.
                    composerImpl.startReplaceGroup(1512740606)
                    owner = BackPressedOwnerLocal.current(composerImpl)
                    composerImpl.endGroup(false)
                } else {
                    composerImpl.startReplaceGroup(1512737723)
                    composerImpl.endGroup(false)
                }
                if (owner == null) {
                    throw IllegalStateException(
                        "No NavigationEventDispatcherOwner was provided via LocalNavigationEventDispatcherOwner and no OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner. Please provide one of the two."
                    )
                }
                // A new owner rebuilds the input from its dispatchers; each dispatcher is null
                // when the owner does not implement that source type.
                val ownerChanged = composerImpl.changed(owner)
                var rememberedInput = composerImpl.rememberedValue()
                val empty = ComposerDefaults.empty
                if (ownerChanged || rememberedInput === empty) {
                    val navigationDispatcher = (owner as? NavigationDispatcherSource)?.dispatcher()
                    val backDispatcher = (owner as? BackDispatcherSource)?.backDispatcher()
                    rememberedInput = BackEventInput(navigationDispatcher, backDispatcher)
                    composerImpl.updateRememberedValue(rememberedInput)
                }
                val parentListener = rememberedInput as BackEventInput
                var rememberedScope = composerImpl.rememberedValue()
                // The scope is created once for this call site and is not replaced when the owner
                // changes.
                if (rememberedScope === empty) {
                    rememberedScope = Effects.rememberScope(composerImpl)
                    composerImpl.updateRememberedValue(rememberedScope)
                }
                val coroutineScope = rememberedScope as EffectScope
                // The composite key hash ties the handle to this position in the composition, so
                // moving the call or getting a new input creates a fresh handle.
                val keyHash = composerImpl.compositeKeyHash
                val callbackChanged = composerImpl.changed(parentListener) or composerImpl.changedLong(keyHash)
                var rememberedCallback = composerImpl.rememberedValue()
                if (callbackChanged || rememberedCallback === empty) {
                    val context = BackScopeContext(keyHash, owner)
                    rememberedCallback = BackCallbackHandle(coroutineScope, context)
                    composerImpl.updateRememberedValue(rememberedCallback)
                }
                val localCallback = rememberedCallback as BackCallbackHandle
                composerImpl.startReplaceGroup(-348514256)
                // The action lambda is rebuilt only when the handle or the onBack instance
                // changes, and sideEffect runs it after each successful composition.
                val actionChanged = composerImpl.changedInstance(localCallback) or composerImpl.changedInstance(onBack)
                var rememberedAction = composerImpl.rememberedValue()
                if (actionChanged || rememberedAction === empty) {
                    rememberedAction = BackActionLambda(28, localCallback, onBack)
                    composerImpl.updateRememberedValue(rememberedAction)
                }
                Effects.sideEffect(rememberedAction as Function0<*>, composerImpl)
                val handleChanged = composerImpl.changedInstance(localCallback)
                // Keeps only the enabled bits; the result equals 4 when the enabled check at the
                // top saw a change and the caller added no other bits in that range.
                val enabledDirty = dirty and 0xe
                val enabledChanged = (enabledDirty == 4) or handleChanged
                var rememberedEnabledUpdate = composerImpl.rememberedValue()
                if (enabledChanged || rememberedEnabledUpdate === empty) {
                    rememberedEnabledUpdate = EnabledUpdateLambda(4, localCallback, enabled)
                    composerImpl.updateRememberedValue(rememberedEnabledUpdate)
                }
                // Runs the enabled update keyed on enabled and the handle, so toggling enabled
                // goes through this effect rather than the registration below.
                KeyedEffects.observe(enabled, localCallback, null, rememberedEnabledUpdate as EffectBlock, composerImpl, enabledDirty)
                val registrationChanged = composerImpl.changedInstance(parentListener) or composerImpl.changedInstance(localCallback)
                var rememberedRegistration = composerImpl.rememberedValue()
                if (registrationChanged || rememberedRegistration === empty) {
                    rememberedRegistration = RegistrationLambda(29, parentListener, localCallback)
                    composerImpl.updateRememberedValue(rememberedRegistration)
                }
                // Keyed on the input and the handle only, so the registration is disposed and
                // redone when either changes but not when enabled or onBack changes.
                Effects.disposableEffect(parentListener, localCallback, rememberedRegistration as EffectBlock, composerImpl)
                composerImpl.endGroup(false)
            } else {
                composerImpl.skipToGroupEnd()
            }
            // A non-null restart scope lets this call recompose on its own; the lambda re-invokes
            // it with the same enabled, onBack and changed values.
            val restartScope = composerImpl.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateBlock = RestartLambda(enabled, onBack, changed, 1)
            }
        }

        /**
         * Returns a new holder with a null value on each call.
         */
        @JvmStatic
        fun createEmptyHolder(): ValueHolder {
            return ValueHolder(null)
        }

        /**
         * Derives milliseconds per clock tick once and caches it in ClockTickInfo. With sysconf
         * reporting 100 ticks per second the result is 1000 / 100 = 10; a failed or non-positive
         * sysconf falls back to 100. Integer division truncates, so a rate of 300 gives 3.
         */
        @JvmStatic
        fun getMillisPerClockTick(): Long {
            if (ClockTickInfo.millisPerTick == -1L) {
                var rate = clockTickRate
                if (rate <= 0L) {
                    rate = Os.sysconf(OsConstants._SC_CLK_TCK)
                    if (rate <= 0L) rate = 100L
                    clockTickRate = rate
                }
                ClockTickInfo.millisPerTick = 1000L / rate
            }
            return ClockTickInfo.millisPerTick
        }

        /**
         * The formatter takes the default locale at the first call; later locale changes do not
         * affect the cached instance.
         */
        @JvmStatic
        fun getDateFormat(): DateFormat {
            if (dateFormat == null) dateFormat = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
            )
            return (dateFormat as SimpleDateFormat?)!!
        }

        /**
         * Handles the crash files that registered callbacks report for one crash. For an ANR it
         * gathers the files and uploads them at once under str; for other types it writes each
         * file's absolute path, one per line, into folder/external_files for a later upload. The
         * body runs only when SettingsReader allows it, and any Throwable is swallowed.
         */
        @JvmStatic
        fun uploadCrashFiles(folder: File, crashType: CrashType, str: String) {
            try {
                if (SettingsReader.isEnabled()) {
                    // ANR uses no list file; for other types the list file sits inside folder.
                    val extFiles =
                        if (crashType === CrashType.ANR) null else File(folder, "external_files")
                    // For non-ANR types an existing external_files skips all work, so the paths
                    // are recorded only by the first call for a folder.
                    if (extFiles == null || !extFiles.exists()) {
                        folder.mkdirs()
                        val arrayList = ArrayList<File>()
                        val callbacks = CrashCallbackRegistry.instance.callbacks

                        for (crashInfoCallback in callbacks) {
                            // Callbacks that return null for this crash type are skipped.
                            val files = crashInfoCallback.crashFileList(crashType) ?: continue
                            // The ANR size budget is counted per callback
                            var totalSize = 0L
                            for (file in files) {
                                // Missing files and directories are ignored in both branches.
                                if (file.exists() && !file.isDirectory) {
                                    if (crashType === CrashType.ANR) {
                                        val fileLen = file.length()
                                        // An ANR file over 1 MiB (1048576 bytes) is skipped, and
                                        // so is one that would push the running total past 20 MiB
                                        // (20971520 bytes), while a later smaller file can still
                                        // fit. With 19.5 MiB counted, a 0.8 MiB file is skipped
                                        // but a following 0.4 MiB file is added.
                                        if (fileLen <= 1048576L) {
                                            val newTotal = fileLen + totalSize
                                            if (newTotal <= 20971520L) {
                                                arrayList.add(file)
                                                totalSize = newTotal
                                            }
                                        }
                                    } else {
                                        // The trailing newline gives each recorded path its own
                                        // line.
                                        ResultUtils.writeFile(
                                            extFiles!!,
                                            file.absolutePath + "\n",
                                            true
                                        )
                                    }
                                }
                            }
                        }

                        // The upload and the onFileUpload notifications happen only when at least
                        // one ANR file was selected; every callback gets the same list that was
                        // uploaded.
                        if (crashType === CrashType.ANR && !arrayList.isEmpty()) {
                            val fileArr = arrayList.toTypedArray()
                            PathUtils.uploadFiles(
                                InsightConfig.uploadConfig.fileUploadUrl, str, fileArr
                            )
                            for (crashInfoCallback in callbacks) {
                                crashInfoCallback?.onFileUpload(arrayList)
                            }
                        }
                        return
                    }
                }
            } catch (ignored: Throwable) {
            }
        }

        /**
         * Uploads the files listed in folder/external_files under str, then tells each callback
         * which files were sent. Nothing happens when settings disable it or the list file is
         * absent; read and upload failures are swallowed as Exception.
         */
        @JvmStatic
        fun uploadExternalFiles(folder: File, str: String) {
            if (!SettingsReader.isEnabled()) return

            val extFiles = File(folder, "external_files")
            if (!extFiles.exists()) return

            try {
                val jsonArray = ResultUtils.readJsonArray(extFiles.absolutePath)
                if (jsonArray != null) {
                    val arrayList = ArrayList<File>()
                    var totalSize = 0L

                    // Empty entries and paths that no longer exist are skipped, and any file that
                    // would take the total past 20 MiB is left out. For files of 15, 8 and 4 MiB
                    // in that order, the first and third are sent (19 MiB) and the 8 MiB one is
                    // dropped.
                    for (i in 0 until jsonArray.length()) {
                        val optString = jsonArray.optString(i)
                        if (!TextUtils.isEmpty(optString)) {
                            val file = File(optString)
                            if (file.exists()) {
                                val newTotal = file.length() + totalSize
                                if (newTotal <= 20971520L) {
                                    arrayList.add(file)
                                    totalSize = newTotal
                                }
                            }
                        }
                    }
                    // Runs even when no file passed the checks, in which case an empty array is
                    // passed and callbacks receive an empty list.
                    PathUtils.uploadFiles(
                        InsightConfig.uploadConfig.fileUploadUrl, str, arrayList.toTypedArray()
                    )

                    for (crashInfoCallback in CrashCallbackRegistry.instance.callbacks) {
                        crashInfoCallback?.onFileUpload(arrayList)
                    }
                }
            } catch (ignored: Exception) {
            }
        }

        /**
         * Reports an internal error at most maxReports times, which defaults to 5 when unset. The
         * count rises before the enabled check, so calls made while reporting is disabled still
         * use up the budget; with no app context nothing is counted.
         */
        @JvmStatic
        fun reportInnerError(str: String, th: Throwable?) {
            if (InsightConfig.appContext == null) return
            if (InnerErrorReporter.maxReports == -1) InnerErrorReporter.maxReports = 5

            var count = InnerErrorReporter.reportCount
            if (count < InnerErrorReporter.maxReports) {
                count++
                InnerErrorReporter.reportCount = count
                if (InnerErrorReporter.enabled) {
                    InnerErrorReporter.getInstance().reportCustomErr(str, "INNER", th)
                }
            }
        }

        /**
         * Turns a selection layout into a range by resolving the start and end handles separately
         * with the same crossed flag, so swapped handles pick the matching half of each boundary.
         */
        @JvmStatic
        fun resolveSelectionBounds(
            event: SelectionLayout,
            textLayoutResult: AnchorResolver
        ): SelectionRange {
            val isCrossed =
                event.crossStatus() == CrossStatus.CROSSED
            val startAnchor = resolveHandleOffset(
                handle = event.startInfo(),
                isCrossed = isCrossed,
                isStart = true,
                selectableId = event.startSlot(),
                textLayoutResult = textLayoutResult,
            )
            val endAnchor = resolveHandleOffset(
                handle = event.endInfo(),
                isCrossed = isCrossed,
                isStart = false,
                selectableId = event.endSlot(),
                textLayoutResult = textLayoutResult,
            )
            return SelectionRange(startAnchor, endAnchor, isCrossed)
        }

        /**
         * Decides where a dragged handle's anchor lands given the previous anchor. A slot mismatch
         * uses the raw offset, an unchanged offset keeps the previous anchor, and moving to
         * another selectable or another line uses the snapped anchor. On the same line, an outward
         * move from an anchor on a word edge snaps, while an outward move from inside a word or an
         * inward move uses the raw offset.
         */
        @JvmStatic
        fun adjustSelectionStart(
            adjustment: SelectionLayout,
            textLayoutResult: SelectableInfo,
            layoutCoordinates: SelectionAnchor
        ): SelectionAnchor {
            val offset =
                if (adjustment.isStartHandle()) {
                    textLayoutResult.rawStartOffset
                } else {
                    textLayoutResult.rawEndOffset
                }
            val slot =
                if (adjustment.isStartHandle()) {
                    adjustment.startSlot()
                } else {
                    adjustment.endSlot()
                }
            if (slot != textLayoutResult.slot) {
                return textLayoutResult.anchorForOffset(offset)
            }
            // Both values are lazy without locking, so the line lookup and the snapping run only
            // on paths that read them, and at most once each.
            val currentLine = lazy(LazyThreadSafetyMode.NONE, LineForOffsetLambda(textLayoutResult, offset))
            val otherOffset = if (adjustment.isStartHandle()) {
                textLayoutResult.rawEndOffset
            } else {
                textLayoutResult.rawStartOffset
            }
            val snappedAnchor = lazy(
                LazyThreadSafetyMode.NONE,
                SnappedAnchorLambda(textLayoutResult, offset, otherOffset, adjustment, currentLine)
            )
            // Moving onto another selectable always uses the snapped anchor.
            val previousSelectableId = layoutCoordinates.selectableId
            if (textLayoutResult.selectableId != previousSelectableId) {
                return snappedAnchor.value as SelectionAnchor
            }
            val previousOffset = textLayoutResult.rawPreviousOffset
            // The same raw offset as last time returns the previous anchor unchanged, so repeated
            // events do not shift it.
            if (offset == previousOffset) {
                return layoutCoordinates
            }
            val layout = textLayoutResult.textLayout
            val previousLine = layout.paragraphs.lineForOffset(previousOffset)
            // Moving to another line of text also uses the snapped anchor.
            if ((currentLine.value as Number).toInt() != previousLine) {
                return snappedAnchor.value as SelectionAnchor
            }
            val anchorOffset = layoutCoordinates.offset
            // The boundary packs two offsets into one Long, read below as the high 32 bits and the
            // low 32 bits.
            val wordBoundary = layout.wordBoundary(anchorOffset)
            // The direction test flips when handles are crossed: an uncrossed start handle moves
            // outward when its offset decreases, an uncrossed end handle when it increases, and a
            // crossed start handle when it increases.
            val isStart = adjustment.isStartHandle()
            // A handle moving away from the other handle keeps word snapping unless it sits on a word edge
            if (previousOffset == -1 || offset != previousOffset &&
                (if (isStart xor (textLayoutResult.rawCrossStatus() == CrossStatus.CROSSED)) offset < previousOffset else offset > previousOffset)
            ) {
                // A previous anchor strictly inside a word, on neither packed edge, gets the raw
                // offset; one on an edge gets the snapped anchor.
                if (anchorOffset != (wordBoundary shr 32).toInt() && anchorOffset != (wordBoundary and 0xffffffffL).toInt()) {
                    return textLayoutResult.anchorForOffset(offset)
                }
                return snappedAnchor.value as SelectionAnchor
            }
            // A move inward, toward the other handle, uses the raw offset.
            return textLayoutResult.anchorForOffset(offset)
        }

        /**
         * Resolves one handle's anchor. When selectableId is not the handle's slot the raw offset
         * is used as is; otherwise the resolver returns a packed Long and one half is picked: an
         * uncrossed start takes the high 32 bits, an uncrossed end the low 32 bits, and crossing
         * swaps them. For a packed value of (4 shl 32) or 9, an uncrossed start resolves to 4 and
         * an uncrossed end to 9.
         */
        @JvmStatic
        fun resolveHandleOffset(
            handle: SelectableInfo, isCrossed: Boolean, isStart: Boolean, selectableId: Int, textLayoutResult: AnchorResolver
        ): SelectionAnchor {
            val safeInput =
                if (isStart) handle.rawStartOffset else handle.rawEndOffset
            if (selectableId != handle.slot) {
                return handle.anchorForOffset(safeInput)
            }
            val rawOffset = textLayoutResult.resolveBoundary(handle, safeInput)
            val resolved = if (isCrossed xor isStart) rawOffset shr 32 else rawOffset and 0xffffffffL
            return handle.anchorForOffset(resolved.toInt())
        }

        /**
         * Builds a fresh anchor at anchorIndex with the text direction found at that index,
         * keeping only the old anchor's selectable id.
         */
        @JvmStatic
        fun withAdjustedOffset(
            anchor: SelectionAnchor,
            handle: SelectableInfo,
            anchorIndex: Int,
        ): SelectionAnchor {
            val direction = handle.textLayout.directionAt(anchorIndex)
            val selectableId = anchor.selectableId
            return SelectionAnchor(direction, anchorIndex, selectableId)
        }

        /**
         * Exposes a flow as snapshot state. The state starts with flow.getValue() and is created
         * once; a launched effect keyed on flow and the context runs the producer, which is
         * rebuilt when either instance changes, and the effect lambda is rebuilt when the producer
         * changes.
         */
        @JvmStatic
        fun rememberDerivedState(flow: ValueFlow, composer: ComposeContext): DismissCallback {
            val context = EmptyContext.instance
            val value = flow.getValue()
            val composerImpl = composer as ComposeContextImpl
            val changed = composerImpl.changedInstance(context) or composerImpl.changedInstance(flow)
            var rememberedProducer = composerImpl.rememberedValue()
            val empty = ComposerDefaults.empty
            if (changed || rememberedProducer === empty) {
                rememberedProducer = FlowCollectLambda(context, flow, null)
                composerImpl.updateRememberedValue(rememberedProducer)
            }
            val producer = rememberedProducer as UpdateBlock
            var rememberedState = composerImpl.rememberedValue()
            if (rememberedState === empty) {
                rememberedState = createLazyState(value)
                composerImpl.updateRememberedValue(rememberedState)
            }
            val state = rememberedState as DismissCallback
            val producerChanged = composerImpl.changedInstance(producer)
            var rememberedEffect = composerImpl.rememberedValue()
            if (producerChanged || rememberedEffect === empty) {
                rememberedEffect = StateProduceLambda(producer, state, null)
                composerImpl.updateRememberedValue(rememberedEffect)
            }
            // The keys restart collection when a different flow instance is passed, while the
            // state object stays the same.
            Effects.launchedEffect(flow, context, rememberedEffect as UpdateBlock, composerImpl)
            return state
        }

        /**
         * Returns the handler list stored in the slot, installing an empty list on first use so
         * callers never get null.
         */
        @JvmStatic
        fun getOrCreateRootStack(): HandlerList {
            val slot = DerivedStateLocals.stack
            var handlers = slot.get() as HandlerList?
            if (handlers == null) {
                handlers = HandlerList(emptyArray<HandlerEntry>())
                slot.set(handlers)
            }
            return handlers
        }

        /**
         * Both factories create a new derived state on each call; the one without a policy passes
         * null for it.
         */
        @JvmStatic
        fun createDerivedStateWithPolicy(policy: StatePolicy, calculation: Function0<*>): DerivedStateImpl<Any?> =
            DerivedStateImpl(policy, calculation)

        @JvmStatic
        fun createDerivedState(calculation: Function0<*>): DerivedStateImpl<Any?> =
            DerivedStateImpl(null, calculation)

        /**
         * Walks from view up through its parents and returns the first tag under the saved-state
         * registry key that is a SavedStateHolder. A tag of another type does not end the search;
         * a parent that is not a View, or no parent, gives null.
         */
        @JvmStatic
        fun findSavedStateOwner(view: View): SavedStateHolder? {
            var targetView: View? = view
            while (targetView != null) {
                val value = targetView.getTag(R.id.view_tree_saved_state_registry_owner)
                val owner = value as? SavedStateHolder
                if (owner != null) {
                    return owner
                }
                val parent = PathUtils.getParentOf(targetView)
                targetView = parent as? View
            }
            return null
        }

        /**
         * Applies block only while the composer is inserting, so it runs when this spot is first
         * composed and is ignored on recomposition.
         */
        @JvmStatic
        fun applyWhenInserting(composer: ComposeContext, key: Int?, block: InsertBlock) {
            val composerImpl = composer as ComposeContextImpl
            if (composerImpl.inserting) {
                composerImpl.applyChange(key, block)
            }
        }

        /**
         * False when the layout holder or its coordinates are missing; otherwise true only if the
         * chosen handle's position lies inside the visible bounds.
         */
        @JvmStatic
        fun isHandleVisible(handler: OuterHandler, isStartHandle: Boolean): Boolean {
            val holder = handler.layoutHolder
            if (holder != null) {
                val coordinates = holder.coordinates()
                if (coordinates != null) {
                    return VisibilityUtils.containsPoint(VisibilityUtils.visibleBounds(coordinates), handler.handlePosition(isStartHandle))
                }
            }
            return false
        }

        /**
         * The structural policy is checked first, so a missing policy fails with the cast message
         * instead of a null reaching the holder.
         */
        @JvmStatic
        fun createLazyState(value: Any?): SnapshotStateHolder {
            checkStructuralEqualityPolicy()
            val policy = FallbackBounds.structuralPolicy
            return SnapshotStateHolder(value, policy)
        }

        /**
         * Same fail-fast check as the structural one, applied to the never-equal policy.
         */
        @JvmStatic
        fun checkNeverEqualPolicy() {
            if (ActivityTracker.neverEqualPolicy == null) {
                throw NullPointerException(
                    "null cannot be cast to non-null type androidx.compose.runtime.SnapshotMutationPolicy<T of androidx.compose.runtime.SnapshotStateKt__SnapshotMutationPolicyKt.neverEqualPolicy>"
                )
            }
        }

        /**
         * Passes Unit as the value to applyChange on every call, with the update built around
         * node.
         */
        @JvmStatic
        fun emitLifecycleEvent(composer: ComposeContext, node: NodeCallback) {
            val key = Unit
            val update = NodeUpdateLambda(node, 25)
            (composer as ComposeContextImpl).applyChange(key, update)
        }

        /**
         * Same fail-fast check, applied to the referential policy.
         */
        @JvmStatic
        fun checkReferentialEqualityPolicy() {
            if (PlatformHelper.referentialPolicy == null) {
                throw NullPointerException(
                    "null cannot be cast to non-null type androidx.compose.runtime.SnapshotMutationPolicy<T of androidx.compose.runtime.SnapshotStateKt__SnapshotMutationPolicyKt.referentialEqualityPolicy>"
                )
            }
        }

        // Upgrade dialog (ScreenLambda): Updater's set and set of the key hash.
        @JvmStatic fun set(composer: Composer, setter: Any, value: Any?) = bt0.C(composer, setter, value)
        @JvmStatic fun recordIfInserting(composer: Composer, hash: Int, setter: Any) = bt0.t(composer, hash, setter)
    }
}
