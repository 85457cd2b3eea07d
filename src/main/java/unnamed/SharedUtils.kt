/*
 * Collects unrelated static helpers behind an abstract result-contract base class. The largest
 * group parses metadata atoms: each reads a size and a type word, checks for the "data" type,
 * skips the fixed header and decodes the payload as text, an image, an index/count pair or a small
 * integer, and logs a warning and returns null or -1 on any mismatch. Other helpers cover text
 * field icon tinting, coroutine resume and wrapping, permission and overlay checks, installing a
 * command-line tool, a Compose channel settings screen, frame length tables and layout group
 * assignment. The only state is mutable companion fields, such as the cached tool-availability
 * flag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.internal.throwIllegalStateException
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.constraintlayout.core.widgets.ConstraintWidget
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.google.common.base.Joiner
import com.google.common.collect.ImmutableList
import com.garnolio.kimiclaw.R
import java.io.File
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.EventLoop
import kotlinx.coroutines.Job
import kotlinx.coroutines.ThreadLocalEventLoop
import org.json.JSONObject

/**
 * Abstract contract that subclasses implement: build an Intent from an input, turn the returned
 * Intent and result code into a value, and receive success or failure callbacks.
 */
abstract class SharedUtils {
    abstract fun createIntent(context: Context, input: Any?): Intent

    abstract fun parseResult(intent: Intent?, resultCode: Int): Any?

    abstract fun onSuccess(result: DispatchFunction)

    abstract fun onFailure(throwable: Throwable)

    /**
     * Defaults to null, so a caller that checks for a synchronous result always falls through to
     * the Intent path unless a subclass overrides this.
     */
    open fun getSynchronousResult(context: Context, input: Any?): SynchronousResult? {
        return null
    }

    companion object {
        @JvmStatic
        fun missingTargetMessage(commandJson: JSONObject): String {
            // The coordinate hint is added only when both x and y are present. For example,
            // {"x":5,"y":9} gets a suffix pointing to the tap command at (x=5, y=9).
            return StringHelpers.concat(
                "Missing 'target' in click/find command.",
                if (commandJson.has("x") && commandJson.has("y")) {
                    " If you want to click at coordinates (x=" + commandJson.opt("x") + ", y=" +
                        commandJson.opt("y") + "), use the 'tap' command instead."
                } else {
                    ""
                }
            )
        }

        @Composable
        @JvmStatic
        fun ChannelConfigContent(
            state: ChannelState,
            kimiAccountName: String,
            z: Boolean,
            callbacks: ChannelCallbacks
        ) {
            // Any state other than LoadedChannel renders nothing, and so does an unknown channel
            // id.
            val loaded = state as? LoadedChannel ?: return
            when (ChannelType.fromId(loaded.channelId)) {
                null -> {}
                ChannelType.KIMI_CLAW -> {
                    // remember keyed on callbacks keeps the same action object across
                    // recompositions until the callbacks change. The integer passed to each action
                    // separates the different handlers.
                    val onClick = remember<() -> Unit>(callbacks) { CallbackAction(callbacks, 0) }
                    KimiAccountViews.KimiAccountSection(kimiAccountName, z, callbacks.handler, onClick)
                }
                ChannelType.FEISHU -> {
                    val enabled = loaded.enabled
                    // The stored config is loaded only when the channel is enabled. When it is
                    // disabled, or no matching config is stored, the fields show empty strings.
                    val feishuConfig: FeishuConfig? = if (enabled) {
                        ClawConfigStore.rootDir
                        ClawConfigStore.loadChannelConfig("feishu") as? FeishuConfig
                    } else {
                        null
                    }
                    val appId = feishuConfig?.appId ?: ""
                    val appSecret = feishuConfig?.appSecret ?: ""
                    // This is keyed on both callbacks and enabled, so toggling the channel builds
                    // a new submit action that captures the new flag.
                    val onSubmit = remember<(String, String) -> Unit>(callbacks, enabled) {
                        ProfileLoginAction(callbacks, enabled, 0)
                    }
                    // The clear action exists only for an enabled channel. A null value tells the
                    // section there is nothing to clear.
                    val onClear: (() -> Unit)? = if (enabled) {
                        remember<() -> Unit>(callbacks) { CallbackAction(callbacks, 1) }
                    } else {
                        null
                    }
                    FeishuViews.FeishuSection(enabled, appId, appSecret, callbacks.handler, onSubmit, onClear)
                }
                ChannelType.TELEGRAM -> {
                    val enabled = loaded.enabled
                    // Same pattern as the branch above: stored values appear only while the
                    // channel is enabled, and submit and clear actions use their own integer tags.
                    val telegramConfig: TelegramConfig? = if (enabled) {
                        ClawConfigStore.rootDir
                        ClawConfigStore.loadChannelConfig("telegram") as? TelegramConfig
                    } else {
                        null
                    }
                    val token = telegramConfig?.token ?: ""
                    val chatId = telegramConfig?.chatId ?: ""
                    val onSubmit = remember<(String, String) -> Unit>(callbacks, enabled) {
                        ProfileLoginAction(callbacks, enabled, 1)
                    }
                    val onClear: (() -> Unit)? = if (enabled) {
                        remember<() -> Unit>(callbacks) { CallbackAction(callbacks, 2) }
                    } else {
                        null
                    }
                    ErrorFactory.TelegramSection(enabled, token, chatId, callbacks.handler, onSubmit, onClear)
                }
                ChannelType.CUSTOM -> {
                    val enabled = loaded.enabled
                    // This branch has no stored fields. It offers only a toggle keyed on the
                    // enabled flag and an optional clear action.
                    val onToggle = remember<(Any?) -> Any?>(callbacks, enabled) {
                        ToggleAction(1, callbacks, enabled)
                    }
                    val onClear: (() -> Unit)? = if (enabled) {
                        remember<() -> Unit>(callbacks) { CallbackAction(callbacks, 3) }
                    } else {
                        null
                    }
                    ChannelToggleViews.ToggleSection(enabled, callbacks.handler, onToggle, onClear)
                }
                ChannelType.WEIXIN -> WeixinViews.WeixinSection(loaded.enabled, callbacks)
            }
        }


        @JvmStatic
        fun appendStep(bd: Modifier, p: (Any?) -> Any?): Modifier {
            // Adds a ContextElement2 wrapping p after everything already in bd, so it runs after
            // the existing elements.
            return bd.then(ContextElement2(p))
        }

        @JvmField
        var reflectMethod: Method? = null

        @JvmField
        var reflectMethodFetched: Boolean = false

        @JvmField
        var holder: SharedHolder? = null

        @JvmStatic
        fun parseComment(frameTypeId: Int, atomReader: AtomReader): CommentFrame? {
            // The size word counts the whole atom: 4 bytes of size, 4 of type and 8 skipped below,
            // so the text length is size minus 16. For example, a size of 26 leaves a 10-byte
            // string.
            var commentDataSize = atomReader.readInt()
            // 1684108385 is the "data" atom type
            if (atomReader.readInt() == 1684108385 && commentDataSize >= 16) {
                atomReader.skip(8)
                commentDataSize -= 16
                val str = atomReader.readString(commentDataSize)
                // The same string is used for both the description and the text, and the language
                // is always "und".
                return CommentFrame("und", str, str)
            }
            ReaderScreen.warn(
                "MetadataUtil",
                "Failed to parse comment attribute: " + FrameFormatter.formatType(frameTypeId)
            )
            return null
        }

        @JvmStatic
        fun parseCoverArt(atomReader: AtomReader): CoverArtFrame? {
            // After the size and type words this reads one more header int and later skips 4
            // bytes, so the four header pieces add up to the 16 bytes subtracted from the size.
            var headerIntLarge2 = atomReader.readInt()
            if (atomReader.readInt() == 1684108385 && headerIntLarge2 >= 16) {
                val header = atomReader.readInt()
                val emptyByteArray = ByteConstants.EMPTY_BYTE_ARRAY
                // Only the low 24 bits of the header are compared. A value of 13 gives JPEG, 14
                // gives PNG, and anything else is rejected with a warning.
                val flags = header and 16777215
                val str: String? = when (flags) {
                    13 -> "image/jpeg"
                    14 -> "image/png"
                    else -> null
                }
                return if (str == null) {
                    StringHelpers.warnWithValue(flags, "Unrecognized cover art flags: ", "MetadataUtil")
                    null
                } else {
                    atomReader.skip(4)
                    headerIntLarge2 -= 16
                    // The payload buffer is sized from the declared atom size, so a size of
                    // exactly 16 gives an empty image array.
                    val headerLarge = ByteArray(headerIntLarge2)
                    atomReader.readBytes(headerLarge, 0, headerIntLarge2)
                    CoverArtFrame(headerLarge, 3, str, null)
                }
            }
            ReaderScreen.warn("MetadataUtil", "Failed to parse cover art attribute")
            return null
        }

        @JvmStatic
        fun parseIndexCount(
            i: Int,
            atomReader: AtomReader,
            str: String
        ): TextFrame? {
            val headerInt = atomReader.readInt()
            // At least 22 bytes are needed: 16 for the header plus 2 skipped bytes, then two
            // unsigned shorts. The extra skip of 10 instead of 8 steps past the two bytes before
            // the index.
            if (atomReader.readInt() != 1684108385 || headerInt < 22) {
                ReaderScreen.warn(
                    "MetadataUtil",
                    "Failed to parse index/count attribute: " + FrameFormatter.formatType(i)
                )
                return null
            }
            atomReader.skip(10)
            val uShort = atomReader.readUnsignedShort()
            // An index of 0 counts as a failure. A count of 0 is allowed and leaves only the
            // index, so index 3 with count 12 gives "3/12" and index 3 with count 0 gives "3".
            if (uShort > 0) {
                var str2: String = JsonBuilder.joinInt(uShort, "")
                val uShort2 = atomReader.readUnsignedShort()
                if (uShort2 > 0) {
                    str2 = "$str2/$uShort2"
                }
                return TextFrame(str, null, ImmutableList.of(str2))
            }
            ReaderScreen.warn(
                "MetadataUtil",
                "Failed to parse index/count attribute: " + FrameFormatter.formatType(i)
            )
            return null
        }

        @JvmStatic
        fun parseIntData(atomReader: AtomReader): Int {
            // The payload width after the 16-byte header selects how the value is read: 1, 2 or 3
            // bytes unsigned, or 4 bytes only when the top bit of the first byte is clear. That
            // keeps every returned value non-negative, so -1 can signal failure.
            var dataSize = atomReader.readInt()
            if (atomReader.readInt() == 1684108385) {
                atomReader.skip(8)
                dataSize -= 16
                if (dataSize == 1) {
                    return atomReader.readUnsignedByte()
                }
                if (dataSize == 2) {
                    return atomReader.readUnsignedShort()
                }
                if (dataSize == 3) {
                    return atomReader.readInt24()
                }
                // peekByte looks at the next byte without consuming it, so the sign check does not
                // shift the read position.
                if (dataSize == 4 && (atomReader.peekByte() and 128) == 0) {
                    return atomReader.readIntPlain()
                }
            }
            ReaderScreen.warn("MetadataUtil", "Failed to parse data atom to int")
            return -1
        }

        @JvmStatic
        fun parseTextAttribute(
            i: Int,
            atomReader: AtomReader,
            str: String
        ): TextFrame? {
            var headerInt = atomReader.readInt()
            if (atomReader.readInt() == 1684108385 && headerInt >= 16) {
                atomReader.skip(8)
                headerInt -= 16
                val readString = atomReader.readString(headerInt)
                return TextFrame(str, null, ImmutableList.of(readString))
            }
            ReaderScreen.warn(
                "MetadataUtil",
                "Failed to parse text attribute: " + FrameFormatter.formatType(i)
            )
            return null
        }

        @JvmStatic
        fun parseUint8Attribute(
            i: Int,
            str: String,
            atomReader: AtomReader,
            z: Boolean,
            z2: Boolean
        ): Frame? {
            // z2 clamps the parsed value to at most 1, so 5 becomes 1. A failure result of -1
            // stays -1 and still reaches the warning below.
            var intData = parseIntData(atomReader)
            if (z2) {
                intData = Math.min(1, intData)
            }
            if (intData >= 0) {
                // z selects the output type: a TextFrame holding the decimal value, or a
                // CommentFrame with language "und".
                return if (z) {
                    TextFrame(str, null, ImmutableList.of(intData.toString()))
                } else {
                    CommentFrame("und", str, intData.toString())
                }
            }
            ReaderScreen.warn(
                "MetadataUtil",
                "Failed to parse uint8 attribute: " + FrameFormatter.formatType(i)
            )
            return null
        }

        @JvmStatic
        fun unwrapResult(obj: Any?): Any? {
            // Turns the ResultFailure wrapper back into a failed Result built from its cause.
            // Every other value passes through unchanged.
            if (obj is ResultFailure) {
                return ResultKt.createFailure(obj.cause)
            }
            return obj
        }

        @JvmStatic
        fun applyIconTint(
            layout: TextInputLayout,
            button: CheckableImageButton,
            list: ColorStateList?
        ) {
            val drawable = button.drawable
            // Returns without touching the button when there is no drawable or the color list has
            // no per-state colors. Non-stateful tints are left as they are here.
            if (button.drawable == null || list == null || !list.isStateful) {
                return
            }
            val drawableState = layout.drawableState
            val drawableState2 = button.drawableState
            val size = drawableState.size
            // Builds one state array with the layout's states first and the button's appended
            // after them, so the color is picked as if the button carried the layout's states too.
            // For example, arrays of 3 and 2 states give 5 entries.
            val iss = Arrays.copyOf(drawableState, size + drawableState2.size)
            System.arraycopy(drawableState2, 0, iss, size, drawableState2.size)
            val colorForState = list.getColorForState(iss, list.defaultColor)
            // The tint is applied to a mutated drawable so it does not change other users of the
            // same drawable resource. The single resolved color replaces the stateful list.
            val mutate = drawable.mutate()
            mutate.setTintList(ColorStateList.valueOf(colorForState))
            button.setImageDrawable(mutate)
        }

        @JvmStatic
        fun applyCaptureFilters(
            contentType: Int,
            filterList: FilterList?,
            downloadRequest: DownloadHelper,
            filterList2: FilterList?,
            vararg filterListArr: FilterList
        ) {
            // A null target list starts from a new empty FilterList. withEntry and withAll return
            // lists that are reassigned each time, so the result builds up step by step.
            var filterList2 = filterList2 ?: FilterList()
            if (filterList != null) {
                val builder = ImmutableList.builder<CaptureFilterBase>()
                for (c in filterList.entries) {
                    // Only entries that are CaptureFilterBase instances are copied from the source
                    // list. Other entry types are dropped.
                    if (CaptureFilterBase::class.java.isAssignableFrom(c.javaClass)) {
                        builder.add(
                            CaptureFilterBase::class.java.cast(c)
                        )
                    }
                }
                for (captureFilter in builder.build()) {
                    // Every filter except the "com.android.capture.fps" key is copied. That key is
                    // copied only when contentType is 2.
                    if (captureFilter.key != "com.android.capture.fps" || contentType == 2) {
                        filterList2 = filterList2.withEntry(captureFilter)
                    }
                }
            }
            for (filterList3 in filterListArr) {
                filterList2 = filterList2.withAll(filterList3)
            }
            // The request's filters are replaced only when something was collected, so an empty
            // result leaves any earlier filters on the request.
            if (filterList2.entries.size > 0) {
                downloadRequest.filters = filterList2
            }
        }

        @JvmStatic
        fun updateClickability(
            button: CheckableImageButton,
            listener: View.OnLongClickListener?
        ) {
            // A click listener makes the button clickable and pressable, and a long-click listener
            // makes it long-clickable. Either one makes it focusable and marks it important for
            // accessibility (1). With neither, the button is hidden from accessibility (2).
            val hasOnClickListeners = button.hasOnClickListeners()
            val z = listener != null
            val z2 = hasOnClickListeners || z
            button.isFocusable = z2
            button.isClickable = hasOnClickListeners
            button.isPressable = hasOnClickListeners
            button.isLongClickable = z
            button.importantForAccessibility = if (z2) 1 else 2
        }

        @JvmStatic
        fun formatCornerRadius(packedValue: Long): String {
            // The high 32 bits hold the x radius and the low 32 bits the y radius, each as raw
            // float bits. Equal halves print as circular with one value, and different halves
            // print as elliptical with both.
            val xBits = (packedValue shr 32).toInt()
            val floatX = java.lang.Float.intBitsToFloat(xBits)
            val yBits = (packedValue and 0xffffffffL).toInt()
            return if (floatX == java.lang.Float.intBitsToFloat(yBits)) {
                "CornerRadius.circular(" + CoroutineUtils.formatFloat(java.lang.Float.intBitsToFloat(xBits)) + ")"
            } else {
                "CornerRadius.elliptical(" + CoroutineUtils.formatFloat(java.lang.Float.intBitsToFloat(xBits)) +
                    ", " + CoroutineUtils.formatFloat(java.lang.Float.intBitsToFloat(yBits)) + ")"
            }
        }

        @JvmStatic
        fun needsMirroring(i: Int, i2: Int, i3: Int, i4: Int): Boolean {
            // Returns true when either side asks for it. For the first pair, i3 of 1 or 2 always
            // counts, and i3 of 4 counts unless i is 2. The second pair does the same with i4 and
            // i2.
            return (i3 == 1 || i3 == 2 || (i3 == 4 && i != 2)) || (i4 == 1 || i4 == 2 || (i4 == 4 && i2 != 2))
        }

        @JvmStatic
        fun canDrawOverlay(context: Context): Boolean {
            // Below API 29 this returns true without asking Settings. From API 29 on, the answer
            // comes from Settings.canDrawOverlays and is logged either way.
            if (Build.VERSION.SDK_INT < 29) {
                return true
            }
            if (!Settings.canDrawOverlays(context)) {
                CoroutineUtils.log(
                    5,
                    "PermissionUtils",
                    context.packageName + " does not have Display over other apps (SYSTEM_ALERT_WINDOW) permission"
                )
                return false
            }
            CoroutineUtils.log(
                3,
                "PermissionUtils",
                context.packageName + " already has Display over other apps (SYSTEM_ALERT_WINDOW) permission"
            )
            return true
        }

        @JvmStatic
        fun checkOriginalOffset(originalOffset: Int, i2: Int, index: Int) {
            // The valid range is [0, i2] with both ends included, so an offset equal to the text
            // length is accepted. Anything outside it throws IllegalStateException.
            if (originalOffset < 0 || originalOffset > i2) {
                throwIllegalStateException(
                    StringBuilderHelper.buildMappingMessage(
                        index,
                        "OffsetMapping.originalToTransformed returned invalid mapping: ",
                        originalOffset,
                        " -> ",
                        " is not in range of transformed text [0, "
                    )
                        .append(i2)
                        .append(']')
                        .toString()
                )
            }
        }

        @JvmStatic
        fun checkTransformedOffset(transformedOffset: Int, i2: Int, index: Int) {
            // Same range rule as checkOriginalOffset, but the message names the reverse mapping
            // and the original text.
            if (transformedOffset < 0 || transformedOffset > i2) {
                throwIllegalStateException(
                    StringBuilderHelper.buildMappingMessage(
                        index,
                        "OffsetMapping.transformedToOriginal returned invalid mapping: ",
                        transformedOffset,
                        " -> ",
                        " is not in range of original text [0, "
                    )
                        .append(i2)
                        .append(']')
                        .toString()
                )
            }
        }

        @JvmStatic
        fun runSuspending(
            p: (Any?, Any?) -> Any?,
            o: Any?,
            completion: Continuation<Any?>
        ): Any? {
            val fContext = completion.context
            // Picks one of two completion wrappers, depending on whether the completion has an
            // empty context. The block is then invoked directly on the current thread with that
            // wrapper as its continuation.
            val undispatchedCompletion: BaseContinuation = if (fContext === EmptyCoroutineContext) {
                UndispatchedCompletion(completion)
            } else {
                ContextUndispatchedCompletion(completion, fContext)
            }

            return p.invoke(o, undispatchedCompletion)

        }

        @JvmStatic
        fun bufferSource(content: ByteArray): SourceChannel {
            val length = content.size
            // Writes the entire array into a new buffer and exposes it as a source. The length
            // passed is always the full array size.
            val bufferedSource = kotlinx.io.Buffer()
            bufferedSource.write(length, content)
            return SourceChannel(bufferedSource)
        }

        @JvmStatic
        fun isQuotaAvailable(fStyle: TextColor): Boolean {
            val styleHolder = fStyle.holder
            val entry = styleHolder?.entry
            val fontWeightValue = if (entry != null) {
                FontWeightValue(entry.weight)
            } else {
                null
            }
            // Returns false only when the holder and its entry exist and the wrapped weight value
            // equals 1. A missing holder or entry gives true.
            return !(fontWeightValue != null && fontWeightValue.value == 1)
        }

        @JvmStatic
        fun hasNoEnabledItems(m: AwaitPointerEventScope): Boolean {
            // Reads the provider's current item list and stops at the first enabled item. An empty
            // list returns true.
            val items: List<*> = m.owner.current.items
            val size = items.size
            for (i in 0..<size) {
                if ((items[i] as ProviderItem).enabled) {
                    return false
                }
            }
            return true
        }

        /**
         * Unlike applyIconTint, a null or non-stateful list is applied as it is, and a null list
         * removes the tint. A tint mode is applied only when one is given.
         */
        @JvmStatic
        fun applyIconTintMode(
            layout: TextInputLayout,
            button: CheckableImageButton,
            list: ColorStateList?,
            mode: PorterDuff.Mode?
        ) {
            var drawable: Drawable? = button.drawable
            if (drawable != null) {
                drawable = drawable.mutate()
                if (list == null || !list.isStateful) {
                    drawable.setTintList(list)
                } else {
                    val drawableState = layout.drawableState
                    val drawableState2 = button.drawableState
                    val size = drawableState.size
                    val iss = Arrays.copyOf(drawableState, size + drawableState2.size)
                    System.arraycopy(drawableState2, 0, iss, size, drawableState2.size)
                    drawable.setTintList(
                        ColorStateList.valueOf(
                            list.getColorForState(
                                iss,
                                list.defaultColor
                            )
                        )
                    )
                }
                if (mode != null) {
                    drawable.setTintMode(mode)
                }
            }
            // The drawable is set back on the button only when mutate produced a different
            // instance. Skipping this would leave the button showing the untinted original in that
            // case.
            if (button.drawable !== drawable) {
                button.setImageDrawable(drawable)
            }
        }

        @JvmStatic
        suspend fun collectWith(
            source: EventSource,
            block: (Any?, Any?) -> Any?
        ) {
            // Captures the caller's coroutine context so the collecting block runs its emissions
            // against it. The source must be an EventSourceImpl, or the cast throws.
            val context: CoroutineContext = coroutineContext
            val emitFunction = CollectingBlock(
                context,
                block,
                null
            )
            (source as EventSourceImpl).collectEvents(emitFunction)
        }

        // Suspends until none of the provider's items is enabled any more
        @JvmStatic
        suspend fun AwaitPointerEventScope.awaitEnabledItems(cs: ItemState) {
            // Returns at once when nothing is enabled. Otherwise it waits for batch after batch
            // and re-checks each one, returning on the first batch with no enabled item.
            if (hasNoEnabledItems(this)) {
                return
            }
            var batch = awaitBatch(cs) as ItemBatch
            while (true) {
                val items: List<*> = batch.items
                val size = items.size
                var anyEnabled = false
                for (i in 0 until size) {
                    if ((items[i] as ProviderItem).enabled) {
                        anyEnabled = true
                        break
                    }
                }
                if (!anyEnabled) {
                    return
                }
                batch = awaitBatch(cs) as ItemBatch
            }
        }

        @JvmStatic
        fun sortedJsonString(targetJson: JSONObject): String {
            val keys = targetJson.keys()
            // Keys are sorted in natural string order, so the output does not depend on
            // JSONObject's iteration order. Keys are not quoted, and values use their string form,
            // so {"b":1,"a":"x"} gives {a=x,b=1}.
            val sortedKeys = keys.asSequence().toList().sorted()
            val builder = StringBuilder("{")
            var i = 0
            for (str in sortedKeys) {
                val i2 = i + 1
                // The comma goes before every entry except the first, which avoids a trailing
                // separator. An empty object gives "{}".
                if (i > 0) {
                    builder.append(',')
                }
                builder.append(str)
                builder.append('=')
                builder.append(targetJson.opt(str))
                i = i2
            }
            builder.append('}')
            return builder.toString()
        }

        @JvmStatic
        fun closeFinally(closeable: AutoCloseable?, e: Throwable?) {
            if (closeable != null) {
                // With no earlier exception, a close failure propagates normally. With one, a
                // close failure is attached to it as suppressed, so the original exception stays
                // the one thrown.
                if (e == null) {
                    closeable.close()
                    return
                }
                try {
                    closeable.close()
                } catch (e1: Throwable) {
                    e.addSuppressed(e1)
                }
            }
        }

        @JvmStatic
        fun toScaleType(index: Int): ImageView.ScaleType {
            // Index 4 and any value outside 0 to 6 map to CENTER.
            return when (index) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        @JvmStatic
        fun createCoroutine(
            st: Continuation<Any?>?,
            completion: Continuation<Any?>,
            p: (Any?, Any?) -> Any?
        ): Continuation<Any?> {
            // A lambda that is already a BaseContinuation builds its own coroutine through create.
            // Other functions are wrapped in one of two completion types, chosen by whether the
            // completion's context is empty.
            return if (p is BaseContinuation) {
                p.create(
                    st,
                    completion
                ) as Continuation<Any?>
            } else {
                val fContext = completion.context
                if (fContext === EmptyCoroutineContext) {
                    CreateLambdaCompletion(
                        completion,
                        st,
                        p
                    )
                } else {
                    CreateContextualCompletion(
                        completion,
                        fContext,
                        p,
                        st
                    )
                }
            }

        }

        @JvmStatic
        fun dispatchResume(st: Continuation<Any?>, activityResult: Any?) {
            // Only a DispatchedContinuation gets the dispatch logic below. Any other continuation
            // is resumed directly at the end.
            if (st is DispatchedContinuation<Any?>) {
                val e = ResultValues.exceptionOrNull(activityResult)
                // A failed result is stored as a ResultFailure so the dispatched path carries the
                // exception. A successful value is stored as it is.
                val instance = if (e == null) activityResult else ResultFailure(false, e)
                val fDispatcher: CoroutineDispatcher = st.dispatcher
                val fFinallyContext = st.continuation
                // When the dispatcher wants a thread switch, the state and resume mode are saved
                // on the continuation and it is handed to the dispatcher instead of running here.
                if (fDispatcher.isDispatchNeeded(fFinallyContext.context)) {
                    st._state = instance
                    st.resumeMode = 1
                    val context = fFinallyContext.context
                    st.dispatcher.dispatch(context, st)
                    return
                }
                val oBorrowedEventLoop: EventLoop = ThreadLocalEventLoop.eventLoop
                // When the thread-local event loop's use count is at or above this threshold, the
                // resume is queued on the loop rather than run inline, which avoids deeper nested
                // resumes on the same stack.
                if (oBorrowedEventLoop.isUnconfinedLoopActive) {
                    st._state = instance
                    st.resumeMode = 1
                    oBorrowedEventLoop.dispatchUnconfined(st)
                } else {
                    // The use count is raised before running inline and lowered on every exit,
                    // including when the fatal handler itself throws. This keeps the count
                    // balanced.
                    oBorrowedEventLoop.incrementUseCount(true)
                    try {
                        val fMinActiveJob: Job? =
                            fFinallyContext.context.get(DispatcherKeys.JOB_KEY) as Job?
                        if (fMinActiveJob != null && !fMinActiveJob.isActive) {
                            st.resumeWith(Result(ResultKt.createFailure(fMinActiveJob.getCancellationException())))
                        } else {
                            val fOgContext = st.countOrElement
                            val fContext3: CoroutineContext = fFinallyContext.context
                            // Thread-local context elements are installed for the duration of the
                            // resume. They are restored in the finally unless the undispatched
                            // coroutine reports it will clear them itself.
                            val fC1 = CoroutineUtils.updateThreadContext(fContext3, fOgContext)
                            val fUpdateThreadContext: UndispatchedCoroutine? =
                                if (fC1 !== CoroutineUtils.NO_THREAD_ELEMENTS) UndispatchedSupport.updateUndispatchedCompletion(
                                    fFinallyContext,
                                    fContext3,
                                    fC1
                                ) else null
                            try {
                                fFinallyContext.resumeWith(Result(activityResult))
                            } finally {
                                if (fUpdateThreadContext == null || fUpdateThreadContext.clearThreadContext()) {
                                    CoroutineUtils.restoreThreadContext(fContext3, fC1)
                                }
                            }
                        }
                        // After the inline resume, this drains any work queued on the event loop
                        // while it ran.
                        do {
                        } while (oBorrowedEventLoop.processUnconfinedEvent())
                    } catch (th2: Throwable) {
                        try {
                            st.handleFatalException(th2)
                        } catch (th3: Throwable) {
                            oBorrowedEventLoop.decrementUseCount(true)
                            throw th3
                        }
                    }
                    oBorrowedEventLoop.decrementUseCount(true)
                }
                return
            }
            st.resumeWith(Result(activityResult))
        }

        @JvmStatic
        fun isSameValue(x: Long, y: Long): Boolean {
            return x == y
        }

        @JvmStatic
        fun unwrapIntercepted(st: Continuation<Any?>): Continuation<Any?> {
            // Returns the intercepted continuation when one is available, and otherwise the
            // continuation itself.
            return if (st is InterceptedContinuation) {
                val intercepted = st.intercepted()
                if (intercepted != null) {
                    intercepted
                } else {
                    st
                }
            } else {
                st
            }
        }

        @JvmStatic
        internal fun thenWithOptions(
            bd: Modifier,
            h: LegacyPlatformTextInputServiceAdapter,
            y: LegacyTextFieldState,
            q: TextFieldSelectionManager
        ): Modifier {
            // Chains a text input modifier built from the adapter, the field state and the
            // selection manager onto bd.
            return bd.then(LegacyAdaptingPlatformTextInputModifier(h, y, q))
        }

        /**
         * Marked volatile so a true value set on one thread is seen by others. It is only ever set
         * to true, so a success is cached for the life of the process.
         */
        @Volatile
        @JvmField
        var kimiCliAvailable = false

        @JvmField
        var initialized: Boolean = false

        @JvmStatic
        fun ensureKimiCli(context: Context): Boolean {
            if (kimiCliAvailable) return true
            // A successful version command is taken as proof the tool is present, and no install
            // is attempted.
            val check: CommandResult = ProcessRunner.runCommand("kimi --version", 10_000L, null, 12)
            if (check.success) {
                TextHelpers.trim(check.output).toString()
                kimiCliAvailable = true
            }
            if (check.success) return true
            // Runs the bundled install script only after the version check fails. The result of
            // this call decides the return value.
            val install: CommandResult = ProcessRunner.runScript(
                context,
                "install_kimi-cli",
                ClientConfigBlock(3),
                ClientConfigBlock(4),
                28
            )
            if (install.success) {
                kimiCliAvailable = true
            }
            val installed = install.success
            if (installed) {
                // After a successful install, the bundled config file is copied over the tool's
                // config. If an API key is stored, the empty api_key entry is replaced with it.
                // When no key is stored, the placeholder stays empty.
                val configFile: File = File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.kimi", "config.toml")
                AppUtils.copyAsset(context, "config.toml", configFile)
                val apiKey: String? = ClawConfigStore.getApiKey()
                if (apiKey != null && configFile.exists()) {
                    val content: String = FileCopier.readText(configFile, CharsetHolder.defaultCharset)
                    FileCopier.writeText(configFile, TextHelpers.replace(content, "api_key = \"\"", "api_key = \"$apiKey\""))
                }
            }
            return installed
        }

        @JvmField
        val channelCountTable: IntArray = intArrayOf(1, 2, 3, 6)

        /**
         * Indexed by sampleRateIndex in computeFrameLength, and only indexes 0 to 2 are accepted
         * there.
         */
        @JvmField
        val samplingRates: IntArray = intArrayOf(48000, 44100, 32000)

        @JvmField
        val lowSamplingRates: IntArray = intArrayOf(24000, 22050, 16000)

        @JvmField
        val frameChannelCounts: IntArray = intArrayOf(2, 1, 2, 3, 3, 4, 4, 5)

        /**
         * Both this table and frameSizes have 19 entries, indexed by bitrateIndex / 2, so the same
         * bound covers both.
         */
        @JvmField
        val bitrates: IntArray = intArrayOf(32,40,48,56,64,80,96,112,128,160,192,224,256,320,384,448,512,576,640)

        @JvmField
        val frameSizes: IntArray = intArrayOf(69,87,104,121,139,174,208,243,278,348,417,487,557,696,835,975,1114,1253,1393)

        @JvmField
        val smallPool: PlatformHelper = PlatformHelper(17)

        @JvmField
        val mediumPool: PlatformHelper = PlatformHelper(17)

        @JvmField
        val largePool: PlatformHelper = PlatformHelper(17)

        @JvmField
        val tinyPool: PlatformHelper = PlatformHelper(17)

        @JvmField
        val extraPool: PlatformHelper = PlatformHelper(17)

        @JvmField
        val undefinedMarker: TypedDelegate = TypedDelegate("UNDEFINED", 15)

        @JvmField
        val reusableClaimedMarker: TypedDelegate = TypedDelegate("REUSABLE_CLAIMED", 15)

        @JvmField
        val lock: Any = Any()

        @JvmField
        val emptyState: LongObjectTable = LongObjectTable(0, LongArray(0), arrayOfNulls<Any>(0))

        val zeroRange: OffsetPair = OffsetPair(0, 0)

        @JvmStatic
        fun computeFrameLength(sampleRateIndex: Int, bitrateIndex: Int): Int {
            // Two bitrate indexes share each table row. The odd one adds 1 to the 44100 table
            // entry, and the other rates ignore parity.
            val fsIndex = bitrateIndex / 2
            // Out-of-range indexes return -1 instead of throwing. Valid bitrate indexes run from 0
            // to 37.
            if (sampleRateIndex < 0 || sampleRateIndex >= 3) return -1
            if (bitrateIndex < 0 || fsIndex >= 19) return -1
            val rates = samplingRates
            val sr = rates[sampleRateIndex]
            // For 44100, bitrateIndex 5 gives row 2, 104 + 1 = 105, times 2 = 210. For 48000,
            // bitrateIndex 4 gives 48 * 4 = 192. For 32000, the same index gives 48 * 6 = 288.
            if (sr == 44100) {
                val base = frameSizes[fsIndex]
                return (base + (bitrateIndex % 2)) * 2
            } else {
                val brate = bitrates[fsIndex]
                return if (sr == 32000) brate * 6 else brate * 4
            }
        }

        @JvmStatic
        fun findUnrequestedPermissions(context: Context, ss: Array<String>): ArrayList<String> {
            // Starts from every permission asked for and removes those listed in the package's
            // requested permissions. Without package info or a requested list, every input
            // permission is returned.
            val permissions = ArrayList<String>()
            Collections.addAll(permissions, *ss)
            val packageInfo: PackageInfo? = ErrorFactory.getPackageInfo(
                4096, context, context.packageName
            )
            if (packageInfo != null) {
                val requestedPermissions = packageInfo.requestedPermissions
                if (requestedPermissions != null && requestedPermissions.isNotEmpty()) {
                    val requested = Arrays.asList(*requestedPermissions)
                    for (permission in ss) {
                        if (requested.contains(permission)) {
                            permissions.remove(permission)
                        }
                    }
                }
            }
            return permissions
        }

        @JvmStatic
        fun checkPermissions(context: Context, ss: Array<String>): Boolean {
            // Permissions missing from the package's requested list fail the check at once and are
            // logged. Only after that is each permission checked at runtime, and any result other
            // than granted (0) returns false.
            val unrequested = findUnrequestedPermissions(context, ss)
            if (unrequested.size > 0) {
                CoroutineUtils.logError(
                    "PermissionUtils",
                    context.getString(
                        R.string.error_attempted_to_check_for_permissions_not_requested,
                        Joiner.on(", ").join(unrequested)
                    )
                )
                return false
            }
            for (permission in ss) {
                if (PermissionHelper.checkSelfPermission(context, permission) != 0) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun checkOffsetMapping(qy: OffsetMapper, h: TextInput): TransformedTextResult {
            // Both lengths come from the same text. The loops probe at most the first 100 offsets
            // on each side, plus the end offset, and report any that fall outside the other side's
            // range.
            val originalLength = h.text.length
            val transformedText = h.text
            val transformedLength = transformedText.length
            val originalRange = minOf(originalLength, 100)
            for (i in 0 until originalRange) {
                checkOriginalOffset(i, transformedLength, i)
            }
            checkOriginalOffset(originalLength, transformedLength, originalLength)
            val transformedRange = minOf(transformedLength, 100)
            for (i in 0 until transformedRange) {
                checkTransformedOffset(i, originalLength, i)
            }
            checkTransformedOffset(transformedLength, originalLength, transformedLength)
            // The result keeps the input and uses a collapsed range placed at the end of the text.
            return TransformedTextResult(h, OffsetPair(transformedText.length, transformedText.length))
        }

        @JvmStatic
        fun assignLayoutGroup(
            us1: ConstraintWidget,
            c: Int,
            list: ArrayList<LayoutGroupInfo>,
            y: LayoutGroupInfo?
        ): LayoutGroupInfo? {
            var y = y
            // c selects the axis: 0 uses the widget's horizontal group id, and any other value
            // uses the vertical one. An id of -1 means no group is assigned yet.
            val m0 = if (c == 0) us1.horizontalGroup else us1.verticalGroup
            // When the widget's group differs from y, the matching group from the list takes over.
            // y's contents move into it and y leaves the list, so two groups for the same id are
            // merged into one.
            if (m0 != -1 && (y == null || m0 != y.id)) {
                for (i in 0 until list.size) {
                    val info = list[i]
                    if (info.id == m0) {
                        if (y != null) {
                            y.moveTo(c, info)
                            list.remove(y)
                        }
                        y = info
                        break
                    }
                }
            } else if (m0 != -1) {
                return y
            }
            if (y == null) {
                // A widget with no group of its own takes the first group found on one of its
                // children for this axis, if that group is still in the list.
                if (us1 is LayoutGroup) {
                    var groupId = -1
                    var j = 0
                    while (j < us1.childCount) {
                        val child = us1.children[j]
                        if (c == 0) {
                            groupId = child.horizontalGroup
                            if (groupId != -1) break
                        }
                        if (c == 1) {
                            groupId = child.verticalGroup
                            if (groupId != -1) break
                        }
                        j++
                    }
                    if (groupId != -1) {
                        for (k in 0 until list.size) {
                            val info = list[k]
                            if (info.id == groupId) {
                                y = info
                                break
                            }
                        }
                    }
                }
                if (y == null) {
                    // With no group found anywhere, a new one is created with the next id from the
                    // shared counter, added to the list, and tied to this axis.
                    y = LayoutGroupInfo(c)
                }
                list.add(y)
            }
            // Widgets already in the group return at once. This stops the recursive anchor walk
            // below from looping forever around chains of connected widgets.
            if (!y.add(us1)) return y
            // A row also pulls in its anchor's dependents, on the axis opposite to the row's own
            // orientation.
            if (us1 is LayoutRow) {
                val row = us1
                row.anchor.findDependents(
                    if (row.orientation == 0) 1 else 0,
                    y,
                    list
                )
            }
            val id = y.id
            // The widget is tagged with the group id before its anchors are walked. Widgets
            // reached through those anchors then join the same group.
            if (c == 0) {
                us1.horizontalGroup = id
                us1.leftAnchor.findDependents(c, y, list)
                us1.rightAnchor.findDependents(c, y, list)
            } else {
                us1.verticalGroup = id
                us1.topAnchor.findDependents(c, y, list)
                us1.baselineAnchor.findDependents(c, y, list)
                us1.bottomAnchor.findDependents(c, y, list)
            }
            us1.centerAnchor.findDependents(c, y, list)
            return y
        }

        @JvmStatic
        fun reuseIndex(index: Int, slotTable: KeyedList, obj: Any?): Int {
            // The index is kept when there is no key or the table is empty. Otherwise, when the
            // slot at index is missing or holds a different key, the key's own position is used if
            // it exists. For example, index 2 with the key found at 5 gives 5, and an unknown key
            // keeps 2.
            if (obj == null || slotTable.getItemCount() == 0) return index
            if (index >= slotTable.getItemCount() || slotTable.getKey(index) != obj) {
                val indexOf = slotTable.getIndex(obj)
                if (indexOf != -1) return indexOf
            }
            return index
        }
    }
}
