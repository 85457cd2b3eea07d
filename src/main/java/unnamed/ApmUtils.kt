/*
 * Holds static helpers that many callers share: hex encoding, a sorted-array search, unit scaling,
 * argument checks, logcat output and system trace access. It also strips embedded text sizes,
 * starts lifecycle-bound coroutine work and builds and dispatches crash reports. The logging
 * helpers print only while InsightConfig.current is in debug mode, and reportException uses them
 * along with addCustomParams while it assembles a report. The only mutable state used here is the
 * reflection cache that isTraceEnabled fills on older platforms. Two composables, a text selection
 * handle and a welcome screen, follow the composer protocol: compute changed flags, remember
 * slots, then register a restart block.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Trace
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.platform.LocalContext
import com.apm.insight.CrashType
import com.apm.insight.MonitorCrash
import com.google.common.base.Preconditions
import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.api.automation.KimiClawAccessibilityService
import com.garnolio.kimiclaw.model.UpgradeConfig
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import org.json.JSONObject

object ApmUtils {
    /**
     * Cached reflective handle to Trace.isTagEnabled, filled on the first isTraceEnabled call
     * below API 29 and reused afterwards.
     */
    @JvmField
    var isTagEnabledMethod: Method? = null

    /**
     * Tag value read reflectively from Trace.TRACE_TAG_APP in the same step that fills
     * isTagEnabledMethod, and passed to each reflective call.
     */
    @JvmField
    var traceTagApp: Long = 0

    @JvmField
    var initialized = false

    @JvmField
    val lock = LockObject()

    /**
     * Lookup table indexed by a 4-bit nibble, so index 10 yields 'a' and index 15 yields 'f'.
     */
    @JvmField
    val hexDigits = charArrayOf('0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f')

     /**
      * Draws one selection handle for the text field held by node, and places it horizontally at
      * one end of the current selection. Its position provider and drag listener are remembered
      * and rebuilt when node or singleLine changes.
      */
     @JvmStatic
     fun TextBlock(
         singleLine: Boolean,
         segmentType: Direction,
         node: OuterHandler,
         composer: Composer,
         changed: Int,
     ) {
         val composerImpl = composer as ComposerImpl
         composerImpl.startRestartGroup(-1344558920)
         // For each parameter the caller has not already classified (its bits are 0), the composer
         // compares it with the last value: 4, 32 or 256 means changed, 2, 16 or 128 means
         // unchanged.
         var dirty = if ((changed and 6) == 0) {
             (if (composerImpl.changedBoolean(singleLine)) 4 else 2) or changed
         } else {
             changed
         }
         if ((changed and 0x30) == 0) {
             dirty = dirty or (if (composerImpl.changedInt(segmentType.ordinal)) 32 else 16)
         }
         if ((changed and 0x180) == 0) {
             dirty = dirty or (if (composerImpl.changedInstance(node)) 256 else 128)
         }
         // 0x93 covers the force bit and the unchanged bit of each parameter, so the body is
         // skipped only when all three parameters read unchanged (2|16|128 = 146) and no
         // recomposition is forced.
         if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
             val singleLineBits = dirty and 0xe
             // Bits 1-3 equal 4 only when singleLine was reported as changed, so either that or a
             // new node forces a fresh listener.
             val dragListenerChanged = (singleLineBits == 4) or composerImpl.changed(node)
             var dragListenerSlot = composerImpl.rememberedValue()
             val aVar = ComposerCompanion.EMPTY
             // A slot holding the EMPTY marker has never been written, which is why it is treated
             // like a change.
             if (dragListenerChanged || dragListenerSlot === aVar) {
                 dragListenerSlot = HandleDragListener(node, singleLine)
                 composerImpl.updateRememberedValue(dragListenerSlot)
             }
             val dragListener = dragListenerSlot as DragListener
             val positionChanged = composerImpl.changedInstance(node) or (singleLineBits == 4)
             var positionSlot = composerImpl.rememberedValue()
             if (positionChanged || positionSlot === aVar) {
                 positionSlot = HandlePositionProvider(node, singleLine)
                 composerImpl.updateRememberedValue(positionSlot)
             }
             val positionProvider = positionSlot as PositionProvider
             val reversed = TextRanges.isReversed(node.currentValue().selection)
             val fieldValue = node.currentValue()
             // The selection packs start in the high and end in the low 32 bits.
             val offset = (if (singleLine) fieldValue.selection shr 32 else fieldValue.selection and 0xFFFFFFFFL).toInt()
             // Until the field has a layout result the handle sits at x = 0.
             val layout = node.fieldState?.layoutResult()?.value
             val newWidth = if (layout != null) {
                 TextLayouts.horizontalPosition(layout, offset)
             } else 0f
             val modifier = ModifierRoot.INSTANCE
             val handlerChanged = composerImpl.changedInstance(dragListener)
             var pointerInputSlot = composerImpl.rememberedValue()
             // The pointer handler depends only on the listener, so it is rebuilt only when a new
             // listener instance was created above.
             if (handlerChanged || pointerInputSlot === aVar) {
                 pointerInputSlot = DragPointerHandler(dragListener, 1)
                 composerImpl.updateRememberedValue(pointerInputSlot)
             }
             // Shifting dirty left by 3 moves the flags of singleLine and segmentType into the bit
             // slots of the callee's second and third parameters, and the 0x3f0 mask drops
             // everything else.
             ComposeSupport.selectionHandle(
                 positionProvider,
                 singleLine,
                 segmentType,
                 reversed,
                 0L,
                 newWidth,
                 PointerInputs.pointerInput(modifier, dragListener, pointerInputSlot as PointerInputEventHandler),
                 composerImpl,
                 (dirty shl 3) and 0x3f0,
             )
         } else {
             composerImpl.skipToGroupEnd()
         }
         // When the scope has to recompose later, the restart block calls TextBlock again with the
         // same arguments and the original changed value.
         val scopeUpdate = composerImpl.endRestartGroup()
         if (scopeUpdate != null) {
             scopeUpdate.updateBlock = TextBlockRestart(singleLine, segmentType, node, changed)
         }
     }

    @JvmStatic
    fun asSegment(any: Any?): Segment<*> {
        // CLOSED is rejected with IllegalStateException. Any other value is cast unchecked, so a
        // non-Segment throws ClassCastException and null throws NullPointerException.
        if (any === ClosedSentinel.CLOSED) error("Does not contain segment")
        return any as Segment<*>
    }

    @JvmStatic
    fun checkArgument(message: String?, authRequired: Boolean) {
        // Throws when the flag is false and returns normally when it is true. The message may be
        // null.
        if (!authRequired) {
            throw IllegalArgumentException(message)
        }
    }

    @JvmStatic
    fun checkNonNegative(value: Int) {
        // Zero passes, and only negative values throw.
        if (value < 0) {
            throw IllegalArgumentException()
        }
    }

    @JvmStatic
    fun requireNonNull(data: Any?, error: String?) {
        // Throws NullPointerException carrying the given message. Nothing is returned, so callers
        // use it only as a guard.
        data ?: throw NullPointerException(error)
    }

    @JvmStatic
    fun isClosedSegment(any: Any?): Boolean {
        // Identity comparison, so only the sentinel instance itself counts as closed.
        return any === ClosedSentinel.CLOSED
    }

    /**
     * Two lowercase characters per byte, high nibble first. The byte -1 becomes "ff", 10 becomes
     * "0a", and an empty array gives "".
     */
    @JvmStatic
    fun bytesToHex(bytes: ByteArray?): String {
        if(bytes == null) throw NullPointerException("bytes is null")
        val length = bytes.size
        if(length>bytes.size) throw IndexOutOfBoundsException()
        val buffer = CharArray(length * 2)
        var index = 0
        var bufferIndex = 0
        while(index < length) {
            val b = bytes[index]
            // Masking with 0xFF turns a negative byte into 0-255 before the nibbles are split, so
            // the table index stays in 0-15.
            val h = b.toInt() and 0xFF
            buffer[bufferIndex++] = hexDigits[h shr 4]
            buffer[bufferIndex++] = hexDigits[h and 0xF]
            index++
        }
        return String(buffer, 0, buffer.size)
    }

    @JvmStatic
    fun computeScaledValue(unitCode: Int, value: Float, fontScale: Int, viewportSize: Int): Float {
        // -3.4028235E38f is the negative of Float.MAX_VALUE and serves as an unset marker, so it
        // passes through unscaled.
        if(value == -3.4028235E38f) return value
        // Unit 0 scales by viewportSize, unit 1 by fontScale, and unit 2 returns value unchanged.
        // Any other code yields the unset marker. Unit 1 with value 1.5 and fontScale 16 returns
        // 24.
        val factor = when (unitCode) {
            0 -> viewportSize.toFloat()
            1 -> fontScale.toFloat()
            2 -> return value
            else -> return -3.4028235E38f
        }
        return value * factor
    }

    /**
     * Binary search over an ascending array. It returns the index of a match, otherwise
     * -(insertion point + 1). For [10, 20, 30] and 25 it probes 20, then 30, ends with accumulator
     * = 2, and returns -3. With duplicates, any matching index may be returned.
     */
    @JvmStatic
    fun binarySearchLong(valueList: LongArray, targetIndex: Long): Int {
        var iterationIndex: Int
        var accumulator = 0
        var currentEndIdx = valueList.size - 1
        while(accumulator <= currentEndIdx) {
            // The unsigned shift keeps the midpoint correct even if the sum overflows Int.
            iterationIndex = (accumulator + currentEndIdx).ushr(1)
            val listValue: Long = valueList[iterationIndex]
            if(targetIndex > listValue) {
                accumulator = iterationIndex + 1
            } else {
                if(targetIndex >= listValue) {
                    return iterationIndex
                } else {
                    currentEndIdx = iterationIndex - 1
                }
            }
        }
        // The +1 keeps a miss at insertion point 0 negative (-1), so it cannot be confused with a
        // hit at index 0.
        accumulator++
        return -accumulator
    }


    @JvmStatic
    fun logApmInsight(vararg messages: String?) {
      // 400 is only the starting capacity, and longer messages grow the builder. Null entries are
      // appended as the text "null".
      val sb:StringBuilder = StringBuilder(400)
        val length:Int = messages.size
        var position = 0
        while(position < length) {
            val str = messages[position]
            sb.append(str)
            position++
        }
        Log.d("ApmInsight",sb.toString())
    }

    @JvmStatic
    fun logNpthError(throwable: Throwable?) {
        // All npth log helpers print nothing unless the current InsightConfig is in debug mode.
        if(InsightConfig.current.isDebugMode()) {
            Log.e("npth", "NPTH Catch Error", throwable)
        }
    }

    @JvmStatic
    fun logNpthWarning(throwable: Throwable?){
        if(InsightConfig.current.isDebugMode()){
            Log.w("npth", "NPTH Catch Error", throwable)
        }
    }

    @JvmStatic
    fun logNpthTwoPart(arg1:String?,arg2:String?){
        if(InsightConfig.current.isDebugMode()){
            Log.i("npth", arg1 + " " + arg2)
        }
    }

    @JvmStatic
    fun logNpthInfo(arg1:String?){
        if(InsightConfig.current.isDebugMode()){
            // toString on a null String? yields "null" rather than throwing.
            Log.i("npth", arg1.toString())
        }
    }

    @JvmStatic
    fun logNpthDebug(arg1:String?){
        if(InsightConfig.current.isDebugMode()){
            Log.d("npth", arg1.toString())
        }
    }

    @JvmStatic
    fun beginSection(sectionName: String) {
        // Trace section names are limited to 127 characters.
        Trace.beginSection(if (sectionName.length > 127) sectionName.substring(0, 127) else sectionName)
    }

    @JvmStatic
    fun isTraceEnabled(): Boolean {
        // API 29 and above has a direct query, so reflection is used only on older platforms.
        if (Build.VERSION.SDK_INT >= 29) {
            return TraceApi29.isEnabled()
        }
        try {
            // Both cache fields are filled together on the first call. If getMethod fails, the
            // method stays null and the lookup is retried on the next call.
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
            }
            return isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
        } catch (exception: Exception) {
            // A failure thrown inside isTagEnabled itself is rethrown, unwrapped if it is a
            // RuntimeException and wrapped otherwise. Lookup or access failures are only logged
            // and reported as tracing disabled.
            if (exception is InvocationTargetException) {
                val cause = exception.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                throw RuntimeException(cause)
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", exception)
            return false
        }
    }

    /**
     * Resets the builder's own size to the unset marker and removes every absolute or relative
     * size span from its text, so the text no longer carries embedded sizes. Text that is not
     * Spanned keeps its content and only has the two fields reset.
     */
    @JvmStatic
    fun removeEmbeddedSizes(builder: StyledTextBuilder) {
        builder.textSize = -3.4028235E38f
        builder.textSizeType = Int.MIN_VALUE
        val text = builder.text
        if (text is Spanned) {
            // Read-only spanned text is copied into a SpannableString so its spans can be removed.
            // textCache is cleared because it would still refer to the old text.
            if (text !is Spannable) {
                builder.text = SpannableString.valueOf(text)
                builder.textCache = null
            }
            val spannable = Preconditions.checkNotNull(builder.text) as Spannable
            // Querying with Any::class.java returns spans of every type, and only the two size
            // span classes are dropped.
            for (span in spannable.getSpans(0, spannable.length, Any::class.java)) {
                if (span is AbsoluteSizeSpan || span is RelativeSizeSpan) {
                    spannable.removeSpan(span)
                }
            }
        }
    }

    @JvmStatic
    fun repeatOnLifecycle(
        lifecycle: AppLifecycle,
        state: androidx.lifecycle.Lifecycle.State,
        block: SuspendBlock,
        continuation: CoroutineContinuation,
    ): Any? {
        // INITIALIZED is rejected before any work starts.
        if (state == androidx.lifecycle.Lifecycle.State.INITIALIZED) {
            throw IllegalArgumentException("repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state.")
        }
        val currentState = (lifecycle as AppLifecycleRegistry).currentState
        // A DESTROYED lifecycle returns Unit at once and never runs the block.
        if (currentState != androidx.lifecycle.Lifecycle.State.DESTROYED) {
            val result = CoroutineScopes.coroutineScope(RepeatOnLifecycleTask(lifecycle, state, block, null), continuation)
            // COROUTINE_SUSPENDED must reach the caller unchanged so the coroutine machinery
            // resumes it later. Any completed result is collapsed to Unit.
            if (result === SuspendMarker.COROUTINE_SUSPENDED) {
                return result
            }
        }
        return Unit
    }

    @JvmStatic
    fun View.setViewTreeOnBackPressedDispatcherOwner(onBackPressedDispatcherOwner: BackPressedDispatcherOwner) {
        // Stored as a view tag under a fixed id, so a second call replaces the earlier owner.
        setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner)
    }

    // Reads the value as an unsigned 64-bit number.
    @JvmStatic
    fun toUnsignedDouble(value: Long): Double {
        // The top 53 bits, shifted without sign, fit exactly in a double and are scaled back by
        // 2048 before the low 11 bits are added. For -1L the result is (2^53 - 1) * 2048 + 2047,
        // about 1.8446744073709552E19.
        return (value ushr 11).toDouble() * 2048 + (value and 0x7FFL)
    }

    @JvmStatic
    fun addCustomParams(customParamsMap: MutableMap<String,Any?>?,reportBuilder:CrashReport?){
        // Every entry is copied into a JSONObject and attached to the report as the "custom"
        // field. A null map adds nothing. Any throwable is swallowed, so a failing put means no
        // custom field at all, because addField runs only after the loop.
        try{
            val jSONObject:JSONObject = JSONObject()
        if(customParamsMap != null){
            for(key in customParamsMap.keys){
                jSONObject.put(key,customParamsMap.get(key))
            }
            reportBuilder?.addField(jSONObject,"custom")
        }
    } catch(throwable:Throwable){
    }
    }

    /**
     * Turns a caught throwable into a crash report, unless the upload limiter blocks the monitor.
     * The report is handed to the registered handlers as CrashType.ENSURE, then sent and submitted
     * as JSON to the report pipeline. Any failure along the way, including a throwable with an
     * empty stack trace, is caught and logged as a warning.
     */
    @JvmStatic
    fun reportException(monitorCrash: MonitorCrash?,throwable: Throwable?,version: String?,customParamsMap: MutableMap<String,Any?>?,extraInfo:String?){
        try{
        if(UploadLimiter.isLimited(monitorCrash)) {
            logNpthDebug("[reportException]upload limit all.")
            return
        } else if(throwable != null) {
            val arr_stackTraceElement = throwable.stackTrace
            val stackTraceElement = arr_stackTraceElement[0]
            if(stackTraceElement == null) return
            val errorMsg = ThrowableUtils.stackTraceString(throwable)
            // A report is created only when the stack trace text is non-empty.
            if(TextUtils.isEmpty(errorMsg)) return
            val crashReport = CrashReport.create(stackTraceElement, errorMsg, version, Thread.currentThread().name, extraInfo)
            // Line numbers need the monitor, so reports without one lack the exception_line_num
            // field.
            if(monitorCrash != null) {
                val line = StackTraceHelper.lineNumbers(monitorCrash, throwable, arr_stackTraceElement)
                crashReport.addField(line, "exception_line_num")
            }
            // Custom params go in before dispatch, so handlers and the sender see the complete
            // report.
            addCustomParams(customParamsMap, crashReport)
            HandlerRegistry.getInstance().dispatch(CrashType.ENSURE, crashReport)
            ReportSender.send(monitorCrash, crashReport)
            logNpthDebug("[reportException] " + version)
            ReportPipeline.getInstance()
            ReportPipeline.submit(crashReport.json)
            return
        }}
        catch(throwable:Throwable){
            logNpthWarning(throwable)
        }
    }


    /**
     * Builds the welcome screen. It derives the update state from the upgrade config and collects
     * the accessibility-enabled flow. It keeps two remembered dialog-visibility flags, passes
     * wrapped callbacks to WelcomeScreenContent, and shows either dialog while its flag is true.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun WelcomeScreen(
        mainViewModel: MainViewModel,
        welcomeViewModel: AutoStartViewModel,
        onBack: () -> Unit,
        onNavigateToClawHubSkills: () -> Unit,
        onNavigateToSkillHubSkills: () -> Unit,
        onExportConfig: () -> Unit,
        onRestoreConfig: ArgCallback,
        onGuideComplete: (() -> Unit)?,
        onNavigateToPrivacyPolicy: () -> Unit,
        onNavigateToTermsOfService: () -> Unit,
        onNavigateToUserFeedback: () -> Unit,
        onNavigateToHelp: () -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(669566501)
        // Every parameter is compared unconditionally: the higher value of each pair means
        // changed, the lower one unchanged. Parameters 11 and 12 do not fit and go into
        // dirtyExtra.
        val dirtyFirst = changed or (if (composerImpl.changedInstance(mainViewModel)) 4 else 2)
        val dirty = dirtyFirst or (if (composerImpl.changedInstance(welcomeViewModel)) 32 else 16) or
            (if (composerImpl.changedInstance(onBack)) 256 else 128) or
            (if (composerImpl.changedInstance(onNavigateToClawHubSkills)) 2048 else 1024) or
            (if (composerImpl.changedInstance(onNavigateToSkillHubSkills)) 16384 else 8192) or
            (if (composerImpl.changedInstance(onExportConfig)) 131072 else 65536) or
            (if (composerImpl.changedInstance(onRestoreConfig)) 1048576 else 524288) or
            (if (composerImpl.changedInstance(onGuideComplete)) 8388608 else 4194304) or
            (if (composerImpl.changedInstance(onNavigateToPrivacyPolicy)) 67108864 else 33554432) or
            (if (composerImpl.changedInstance(onNavigateToTermsOfService)) 536870912 else 268435456)
        val dirtyExtra = (if (composerImpl.changedInstance(onNavigateToUserFeedback)) 4 else 2) or
            (if (composerImpl.changedInstance(onNavigateToHelp)) 32 else 16)
        // The masks select each unchanged bit and the force bit, so the body is skipped only when
        // every parameter read unchanged, nothing is forced and the composer is in skipping mode.
        if ((dirty and 0x12492493) == 306783378 && (dirtyExtra and 0x13) == 18 && composerImpl.isSkipping()) {
            composerImpl.skipToGroupEnd()
        } else {
            val currentContext = composerImpl.consume(LocalContext) as Context
            val upgradeConfig = UpgradeChecker.upgradeState.value
            // A missing config or an empty version string counts as no update, without consulting
            // isNewerVersion.
            val isUpdateAvailable: Boolean = if (upgradeConfig == null || upgradeConfig.version.length == 0) {
                false
            } else {
                val version = upgradeConfig.version
                UpgradeChecker.isNewerVersion(version)
            }
            val updateState: UpdateState = if (isUpdateAvailable) UpdateState.HAS_UPDATE else UpdateState.UP_TO_DATE
            val isAccessibilityEnabled = ComposeFunctions.collectAsState(KimiClawAccessibilityService.enabledFlow, composerImpl)
            composerImpl.startReplaceGroup(-132199107)
            var welcomeDialogSlot = composerImpl.rememberedValue()
            val aVar = ComposerCompanion.EMPTY
            // These two flags are created once with false and kept across recompositions, because
            // they are only written when the slot is EMPTY.
            if (welcomeDialogSlot === aVar) {
                welcomeDialogSlot = SnapshotStates.mutableStateOf(false)
                composerImpl.updateRememberedValue(welcomeDialogSlot)
            }
            val showWelcomeDialog = welcomeDialogSlot as androidx.compose.runtime.MutableState<Boolean>
            var contextDialogSlot = GroupHelpers.endAndStartReplaceGroup(composerImpl, false, -132196291)
            if (contextDialogSlot === aVar) {
                contextDialogSlot = SnapshotStates.mutableStateOf(false)
                composerImpl.updateRememberedValue(contextDialogSlot)
            }
            val showContextDialog = contextDialogSlot as androidx.compose.runtime.MutableState<Boolean>
            composerImpl.endGroup(false)
            composerImpl.startReplaceGroup(-132193360)
            val restoreNoticeViewModel = composerImpl.changedInstance(mainViewModel)
            var restoreNoticeOnNext = composerImpl.rememberedValue()
            // The effect block is rebuilt when mainViewModel changes, and is then launched with
            // Unit passed as the key.
            if (restoreNoticeViewModel || restoreNoticeOnNext === aVar) {
                restoreNoticeOnNext = MainViewModelEffect(mainViewModel, null)
                composerImpl.updateRememberedValue(restoreNoticeOnNext)
            }
            val viewModelEffect = restoreNoticeOnNext as SuspendBlock
            composerImpl.endGroup(false)
            Effects.launchedEffect(composerImpl, viewModelEffect, Unit)
            val accessibilityEnabled = isAccessibilityEnabled.value as Boolean
            val uiState = welcomeViewModel.uiState
            composerImpl.startReplaceGroup(-132182035)
            val startGuideViewModel = composerImpl.changedInstance(mainViewModel)
            var settingsOnClick = composerImpl.rememberedValue()
            // The settings action is recreated only when mainViewModel changes. The two
            // dialog-opening actions below depend only on their remembered states, so they are
            // built once.
            if (startGuideViewModel || settingsOnClick === aVar) {
                settingsOnClick = ViewModelAction(mainViewModel, 3)
                composerImpl.updateRememberedValue(settingsOnClick)
            }
            val viewModelAction = settingsOnClick as () -> Unit
            var contextDialogActionSlot = GroupHelpers.endAndStartReplaceGroup(composerImpl, false, -132178243)
            if (contextDialogActionSlot === aVar) {
                contextDialogActionSlot = StateAction(showContextDialog, 3)
                composerImpl.updateRememberedValue(contextDialogActionSlot)
            }
            val contextDialogAction = contextDialogActionSlot as () -> Unit
            var welcomeDialogActionSlot = GroupHelpers.endAndStartReplaceGroup(composerImpl, false, -132176071)
            if (welcomeDialogActionSlot === aVar) {
                welcomeDialogActionSlot = StateAction(showWelcomeDialog, 4)
                composerImpl.updateRememberedValue(welcomeDialogActionSlot)
            }
            val welcomeDialogAction = welcomeDialogActionSlot as () -> Unit
            composerImpl.endGroup(false)
            composerImpl.startReplaceGroup(-132166694)
            // Exact equality with 0x100000 means onRestoreConfig was reported as changed, and only
            // then is its wrapper rebuilt.
            val restoreChanged = (dirty and 0x380000) == 0x100000
            var alertButton = composerImpl.rememberedValue()
            if (restoreChanged || alertButton === aVar) {
                alertButton = CallbackAction(onRestoreConfig, 5)
                composerImpl.updateRememberedValue(alertButton)
            }
            val restoreCallback = alertButton as ArgCallback
            composerImpl.endGroup(false)
            val dirtyShifted3 = dirty shr 3
            val dirtyShifted9 = dirty shr 9
            // Changed flags handed on to the content composable.
            WelcomeScreenComponents.WelcomeScreenContent(
                updateState,
                accessibilityEnabled,
                onBack,
                onNavigateToClawHubSkills,
                onNavigateToSkillHubSkills,
                viewModelAction,
                contextDialogAction,
                onNavigateToPrivacyPolicy,
                onNavigateToTermsOfService,
                onNavigateToUserFeedback,
                welcomeDialogAction,
                onNavigateToHelp,
                onExportConfig,
                restoreCallback,
                onGuideComplete,
                uiState,
                composerImpl,
                (dirty and 0x1c00) or ((dirty and 0x380) or 0x180000) or (dirty and 0xe000) or
                    (dirtyShifted3 and 0x1c00000) or (dirtyShifted3 and 0xe000000) or
                    ((dirtyExtra shl 27) and 0x70000000),
                (dirtyExtra and 0x70) or 6 or (dirtyShifted9 and 0x380) or (dirtyShifted9 and 0xe000),
            )
            composerImpl.startReplaceGroup(-132159082)
            // The context dialog exists only while its flag is true. Its dismiss action is
            // remembered once and acts on the same state.
            if (showContextDialog.value) {
                composerImpl.startReplaceGroup(-132156802)
                var dismissSlot = composerImpl.rememberedValue()
                if (dismissSlot === aVar) {
                    dismissSlot = StateAction(showContextDialog, 5)
                    composerImpl.updateRememberedValue(dismissSlot)
                }
                val dismissContextDialog = dismissSlot as () -> Unit
                composerImpl.endGroup(false)
                ComposeFunctions.dialog(
                    dismissContextDialog,
                    DialogStyle(0.0f, 0L, null, 31),
                    ComposeSupport.rememberComposableLambda(-513399836, ContextDialogContent(currentContext, showContextDialog, 1), composerImpl),
                    composerImpl,
                    390,
                    0,
                )
            }
            composerImpl.endGroup(false)
            // The welcome dialog follows the same pattern with its own flag and dismiss action.
            if (showWelcomeDialog.value) {
                composerImpl.startReplaceGroup(-132140893)
                var dismissSlot = composerImpl.rememberedValue()
                if (dismissSlot === aVar) {
                    dismissSlot = StateAction(showWelcomeDialog, 6)
                    composerImpl.updateRememberedValue(dismissSlot)
                }
                val dismissWelcomeDialog = dismissSlot as () -> Unit
                composerImpl.endGroup(false)
                ComposeFunctions.dialog(
                    dismissWelcomeDialog,
                    DialogStyle(0.0f, 0L, null, 31),
                    ComposeSupport.rememberComposableLambda(1948889613, WelcomeDialogContent(welcomeViewModel, showWelcomeDialog, 1), composerImpl),
                    composerImpl,
                    390,
                    0,
                )
            }
        }
        // The restart block replays every argument along with the original changed value, so a
        // later recomposition repeats the same comparisons.
        val scopeUpdate = composerImpl.endRestartGroup()
        if(scopeUpdate != null) {
            scopeUpdate.updateBlock = WelcomeScreenRestart(
                mainViewModel,
                welcomeViewModel,
                onBack,
                onNavigateToClawHubSkills,
                onNavigateToSkillHubSkills,
                onExportConfig,
                onRestoreConfig,
                onGuideComplete,
                onNavigateToPrivacyPolicy,
                onNavigateToTermsOfService,
                onNavigateToUserFeedback,
                onNavigateToHelp,
                changed,
            )
        }
    }
}
