/*
 * Gathers unrelated helpers behind one abstract class. The instance part navigates indices across
 * item intervals. The companion object covers Bundle and Intent formatting, parent-activity
 * lookup, EditorInfo surrounding-text extras, Matrix layout conversion, path-data parsing,
 * shared-flow setup with ring-buffer access, packed-float comparison, asset copying, log-JSON
 * field extraction and a few Compose entry points. The instance navigation methods use only the
 * abstract nextIndex and previousIndex, where -1 means no neighbour, and getItem reads intervals
 * from getItemProvider. Companion fields such as audioManager are static and shared by every
 * caller in the process. Some helpers form chains: intentToString uses bundleToString,
 * resolveParentIntent uses getParentActivityName, setInitialSurroundingText uses
 * putSurroundingTextExtras, parsePathData uses copyOfSize, and compareEncodedFloats uses the bit
 * readers.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.google.android.material.appbar.MaterialToolbar
import com.google.common.base.Preconditions
import com.garnolio.kimiclaw.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.security.cert.X509Certificate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Arrays

import kotlin.math.min
import kotlin.math.sign

import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply nextIndex, previousIndex and getItemProvider; every IndexNavigator override
 * below is built only from those, so their -1 convention passes straight through.
 */
abstract class AppUtils : IndexNavigator {
    /**
     * Passes straight through to nextIndex; the toInt calls on values that are already Int change
     * nothing.
     */
    override fun nextIndexOf(i: Int): Int {
        return nextIndex(i.toInt()).toInt()
    }

    override fun previousIndexOf(i: Int): Int {
        return previousIndex(i.toInt()).toInt()
    }

    /**
     * Returns the single previous index, but only when another index exists before it. For
     * example, if previousIndex(5) is 4 and previousIndex(4) is 3, the result is 4. If
     * previousIndex(4) is -1, the result is -1.
     */
    override fun twoStepsBackIndex(i: Int): Int {
        val safeIndex = previousIndex(i);
        if (safeIndex == -1) {
            return -1
        }
        return if (previousIndex(safeIndex) == -1) {
            -1
        } else {
            safeIndex
        }
    }

    /**
     * Mirror of twoStepsBackIndex: returns nextIndex(i) only when that index itself has a
     * successor. For example, with nextIndex(2) = 3 and nextIndex(3) = -1, the result is -1.
     */
    override fun twoStepsForwardIndex(i: Int): Int {
        val safeIndex = nextIndex(i);
        if (safeIndex == -1) {
            return -1
        }
        return if (nextIndex(safeIndex) == -1) {
            -1
        } else {
            safeIndex
        }
    }

    /**
     * getItem asks this provider for the interval at a global index and uses that interval's
     * startIndex to turn the global index into a local one.
     */
    abstract fun getItemProvider(): ItemIntervals

    /**
     * Returns the key of the item at [i], or an [IndexKey] when its interval provides none.
     */
    open fun getItem(i: Int): Any {
        val interval = getItemProvider().intervalAt(i)
        // The key function receives the position relative to the interval start: i = 13 in an
        // interval whose startIndex is 10 calls key(3). A null key function falls back to wrapping
        // the global index 13.
        val value = interval.content.key?.invoke(i - interval.startIndex) ?: IndexKey(i)
        return value
    }

    /**
     * Must return -1 when index has no successor, because the two-step methods above test for
     * exactly -1.
     */
    abstract fun nextIndex(index: Int): Int

    abstract fun previousIndex(index: Int): Int

    companion object {
        @Composable
        @JvmStatic
        fun appStatusDialog(state: Registrar) {
            val context = LocalContext.current
            // Nothing is shown while status is null or READY; both early exits happen before any
            // remember call.
            val status = state.status.value ?: return
            val tranData = when (status) {
                RegistrarStatus.READY -> return
                RegistrarStatus.NOT_INSTALLED -> {
                    TextTriple(
                        ComposeStrings.stringResource(R.string.kimi_app_not_installed_title),
                        ComposeStrings.stringResource(R.string.kimi_app_not_installed_desc),
                        ComposeStrings.stringResource(R.string.kimi_app_not_installed_confirm),
                    )
                }

                RegistrarStatus.NEED_UPDATE -> {
                    TextTriple(
                        ComposeStrings.stringResource(R.string.kimi_app_need_update_title),
                        ComposeStrings.stringResource(R.string.kimi_app_need_update_desc),
                        ComposeStrings.stringResource(R.string.kimi_app_need_update_confirm),
                    )
                }
            }
            // The triple holds title, description and confirm text in that order; the cancel text
            // is shared by both statuses.
            val title = tranData.first() as String
            val desc = tranData.second() as String
            val confirmText = tranData.third() as String
            val description = StyledText(desc)
            val cancelText = ComposeStrings.stringResource(R.string.cancel)
            // The remember keys keep the same callback objects across recompositions, recreating
            // them only when state (or, for confirm, context) changes.
            val onCancel = remember(state) { StateAction(state, 13) }
            val onConfirm = remember(state, context) { ContextAction(22, state, context) }
            ComposableLambdas.AppStatusAlert(
                visibleState = state.visibleState,
                title = title,
                desc = description,
                negativeText = cancelText,
                positiveText = confirmText,
                onCancel = onCancel,
                onConfirm = onConfirm,
            )
        }

        /**
         * getAudioManager returns this field, after waiting on its latch when called from a
         * non-main Looper thread; checkNotNull throws if the field is still null at that point.
         */
        @JvmField
        var audioManager: AudioManager? = null

        @JvmField
        var sharedState: GlobalState? = null

        @JvmField
        val minusOne: FloatConstant = FloatConstant(-1f)

        @JvmField
        val plusOne: FloatConstant = FloatConstant(1f)

        @JvmField
        val resumeToken = TypedDelegate("RESUME_TOKEN", 15)

        @JvmField
        val unitValue = FileSorter(11)

        @JvmField
        val defaultValue = MultiComparator(14)

        @JvmField
        val version015 = byteArrayOf(48, 49, 53, 0)

        @JvmField
        val version010 = byteArrayOf(48, 49, 48, 0)

        @JvmField
        val version009 = byteArrayOf(48, 48, 57, 0)

        @JvmField
        val version005 = byteArrayOf(48, 48, 53, 0)

        @JvmField
        val version001 = byteArrayOf(48, 48, 49, 0)

        @JvmField
        val secondaryVersion001 = byteArrayOf(48, 48, 49, 0)

        @JvmField
        val secondaryVersion002 = byteArrayOf(48, 48, 50, 0)

        @JvmField
        val noValue = TypedDelegate("NO_VALUE", 15)

        @JvmField
        val unitMarker = ComparatorFactory(1)

        /**
         * Returns [flow] itself when no extra buffering is requested, otherwise wraps it.
         */
        @JvmStatic
        fun fuse(flow: SharedFlowSource, context: FlowContext, capacity: Int, onBufferOverflow: Parent): FlowSource {
            // Buffering is added whenever capacity is anything other than 0 or -3, or the overflow
            // policy is not SUSPEND. Capacity 0 with SUSPEND returns the same flow object, while
            // capacity 64 with SUSPEND wraps it in BufferedFlow.
            if ((capacity != 0 && capacity != -3) || onBufferOverflow != Parent.SUSPEND) {
                return BufferedFlow(flow, context, capacity, onBufferOverflow)
            }
            return flow
        }

        /**
         * Synchronized on the companion, so concurrent callers run one at a time; a caller blocked
         * on the latch keeps the lock until the background fetch releases it.
         */
        @JvmStatic
        @Synchronized
        fun getAudioManager(context: Context): AudioManager {
            val app = context.applicationContext
            if (app != null) {
                audioManager = null
            }
            audioManager?.let {
                return it
            }

            // Only a thread with its own Looper that is not the main one hands the lookup to a
            // background executor and blocks on the latch. Threads without a Looper, and the main
            // thread, fetch the service directly below.
            val looper = Looper.myLooper()
            if (looper != null && looper !== Looper.getMainLooper()) {
                // Fetch the service on a background executor and wait for it
                val asyncGet = ResultLatch()
                BackgroundExecutors.executor().execute(StreamDrainer(3, app, asyncGet))
                asyncGet.await()
                return Preconditions.checkNotNull<AudioManager>(audioManager)
            }
            // Direct path: the application context's audio service is stored in the shared field
            // first, then returned through the same non-null check.
            audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            return Preconditions.checkNotNull<AudioManager>(audioManager)
        }

        /**
         * Formats each entry as key: `value` on its own line between "Bundle[" and "]". A null or
         * empty bundle gives the fixed text "Bundle[]".
         */
        @JvmStatic
        fun bundleToString(bundle: Bundle?): String {
            if (bundle != null && bundle.size() != 0) {
                val builder = StringBuilder("Bundle[\n")
                // The separator newline goes only between entries, so no blank line follows the
                // opening "Bundle[" line.
                var first = true
                for (key in bundle.keySet()) {
                    if (!first) {
                        builder.append("\n")
                    }
                    builder.append(key)
                    builder.append(": `")
                    // The untyped getter returns whatever was stored, so the branches below pick a
                    // formatter by runtime type.
                    val value = bundle.get(key)
                    // Primitive arrays go through Arrays.toString so their elements print, e.g. an
                    // int array of 1 and 2 shows as [1, 2].
                    if (value is IntArray) {
                        builder.append(Arrays.toString(value))
                    } else if (value is ByteArray) {
                        builder.append(Arrays.toString(value))
                    } else if (value is BooleanArray) {
                        builder.append(Arrays.toString(value))
                    } else if (value is ShortArray) {
                        builder.append(Arrays.toString(value))
                    } else if (value is LongArray) {
                        builder.append(Arrays.toString(value))
                    } else if (value is FloatArray) {
                        builder.append(Arrays.toString(value))
                    } else if (value is DoubleArray) {
                        builder.append(Arrays.toString(value))
                    } else if (value is Array<*> &&
                        (CharSequence::class.java.isAssignableFrom(value.javaClass.componentType) ||
                                Parcelable::class.java.isAssignableFrom(value.javaClass.componentType))
                    ) {
                        // String[], CharSequence[] and Parcelable[]
                        builder.append(Arrays.toString(value))
                    } else if (value is Bundle) {
                        // Nested bundles recurse, so the inner text keeps its own "Bundle["
                        // header, line breaks and closing bracket inside the backticks.
                        builder.append(bundleToString(value))
                    } else {
                        builder.append(value)
                    }
                    builder.append("`")
                    first = false
                }
                return builder.append("\n]").toString()
            }
            return "Bundle[]"
        }

        /**
         * Reads the float stored in the upper 32 bits.
         */
        @JvmStatic
        fun highBitsToFloat(encodedFloat: Long): Float {
            // Shifts the upper 32 bits down, truncates to Int and reinterprets them as IEEE float
            // bits. For example, 0x3F80000000000003 yields 1.0f, while its low bits 1 and 2 are
            // the flags read by hasFlagOne and hasFlagTwo.
            return (encodedFloat shr 32).toInt().let { Float.fromBits(it) }
        }

        @JvmStatic
        fun intentToString(intent: Intent?): String? {
            if (intent == null) {
                return null
            }
            // Appends the formatted extras after the intent's own description; an intent without
            // extras passes null and prints "Bundle[]".
            return intent.toString() + "\n" + bundleToString(intent.extras)
        }

        @JvmStatic
        fun ComponentHolder.parentIntentFor(): Intent? {
            return this.parentActivityIntent ?: let {
                val parentName: String?
                try {
                    parentName = getParentActivityName(this, this.componentName)
                } catch (e: PackageManager.NameNotFoundException) {
                    throw IllegalArgumentException(e)
                }

                if (parentName == null) {
                    null
                } else {
                    // Using the holder as the context places the parent component in the holder's
                    // own package.
                    val target = ComponentName(
                        this,
                        parentName
                    )

                    try {
                        // A parent that declares no parent of its own gets a launcher intent from
                        // makeMainActivity; otherwise the intent only names the component.
                        if (getParentActivityName(this, target) == null) {
                            Intent.makeMainActivity(target)
                        } else {
                            Intent().setComponent(target)
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '$parentName' in manifest")
                        null
                    }
                }
            }
        }

        /**
         * Obtain an intent targeting the parent of the activity identified by sourceActivityName.
         *
         * @param sourceActivityName A ComponentName referring to the Activity who's parent should be
         * returned.
         * @return A new Intent targeting the declared parent of the given Activity or null if
         * there is no such declared parent.
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun resolveParentIntent(context: Context, sourceActivityName: ComponentName): Intent? {
            // Same choice between makeMainActivity and a plain component intent as
            // parentIntentFor. Here the parent is placed in the source component's package, and
            // NameNotFoundException from either lookup propagates to the caller.
            val parentName = getParentActivityName(context, sourceActivityName) ?: return null
            val target = ComponentName(sourceActivityName.packageName, parentName)
            return if (getParentActivityName(context, target) == null) {
                Intent.makeMainActivity(target)
            } else {
                Intent().setComponent(target)
            }
        }

        /**
         * Given the name of an Activity, retrieves the name of its parent from the manifest.
         *
         * @return the name of this activity's parent as specified in the manifest, or `null`
         * if no parent name is declared.
         * @throws PackageManager.NameNotFoundException if the activity name cannot be found in the
         * package
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getParentActivityName(context: Context, componentName: ComponentName): String? {
            val pm = context.packageManager
            val flags = if (Build.VERSION.SDK_INT >= 29) {
                269222528
            } else 787072
            val info: ActivityInfo = pm.getActivityInfo(componentName, flags)
            // The manifest's parentActivityName attribute wins; the meta-data entry below is read
            // only when that attribute is absent.
            info.parentActivityName?.let { return it }

            // fall back to the meta-data declaration
            val parentActivity = info.metaData?.getString("android.support.PARENT_ACTIVITY")
                ?: return null
            // A leading dot marks a name relative to the calling context's package, not the
            // component's: ".Main" read with context package a.b becomes a.b.Main.
            return if (parentActivity[0] == '.') {
                // relative name: prefix the package name
                context.packageName + parentActivity
            } else parentActivity
        }

        /**
         * 获取String类型的Extra，为空时使用默认值
         * @param intent Intent对象
         * @param key Extra的key
         * @param defaultValue 默认值
         * @return Extra的值；都为空时返回 null
         */
        @JvmStatic
        fun getStringExtraOrDefault(intent: Intent, key: String?, defaultValue: String?): String? {
            val extra = intent.getStringExtra(key)
            // Empty strings count as missing for both the extra and the default. An empty extra
            // with default "x" gives "x"; an empty extra with an empty default gives null.
            return if (!extra.isNullOrEmpty()) {
                extra
            } else if (!defaultValue.isNullOrEmpty()) {
                defaultValue
            } else {
                null
            }
        }

        @JvmStatic
        fun findTextViewsWithText(
            toolbar: MaterialToolbar, text: CharSequence,
        ): java.util.ArrayList<TextView> {
            // Scans only the toolbar's direct children, not nested views. TextUtils.equals
            // compares character content, so a String and a SpannableString with the same text
            // both match. If nothing matches, the result is an empty list.
            val result = java.util.ArrayList<TextView>()

            var i = 0
            while (i < toolbar.childCount) {
                val child = toolbar.getChildAt(i)
                if (child is TextView) {
                    if (TextUtils.equals(child.text, text)) {
                        result.add(child)
                    }
                }
                i++
            }

            return result
        }

        @JvmStatic
        fun hasFlagTwo(encodedFloat: Long): Boolean {
            // Tests bit 2 of the packed value; compareEncodedFloats uses it only when both floats
            // are non-negative and the bit-1 flags agree.
            return (encodedFloat and 2L) != 0L
        }

        @JvmStatic
        fun hasFlagOne(encodedFloat: Long): Boolean {
            // Tests bit 1 of the packed value; in compareEncodedFloats this flag outranks both the
            // float and bit 2.
            return (encodedFloat and 1L) != 0L
        }

        @JvmStatic
        fun Composition.appendModifier(p1: ValueMapper): Composition {
            // Chains a MapperElement wrapping p1 after the receiver through then, so it applies
            // after everything already in the chain.
            return this.then(MapperElement(p1));
        }

        @JvmStatic
        fun permitsRequestBody(method: String): Boolean {
            // The comparison is case-sensitive, so only upper-case GET and HEAD are rejected;
            // "get", "POST" and any unknown method all return true.
            return method != "GET" && method != "HEAD"
        }

        /**
         * Returns the "sha256/" pin of the certificate's public key.
         */
        @JvmStatic
        fun certificatePin(certificate: X509Certificate): String {
            require(certificate is X509Certificate) { "Certificate pinning requires X509 certificates" }
            // The pin hashes the encoded public key (an X.509 SubjectPublicKeyInfo structure), not
            // the whole certificate. A reissued certificate that keeps the same key therefore
            // keeps the same pin.
            val encoded = certificate.publicKey.encoded
            return "sha256/" + ByteStrings.wrap(-1234567890, encoded).digest("SHA-256").base64()
        }

        /**
         * Applies the 4x4 column-major matrix in [fs] to [matrix], then restores the first nine entries.
         */
        @JvmStatic
        fun setMatrixTransposed(matrix: Matrix, fs: FloatArray) {
            // Saves every entry about to be overwritten, plus the 4x4 translation at 12 and 13 and
            // the corner at 15. Entries 9, 10, 11 and 14, which belong to the z row and column,
            // are never read.
            val value0 = fs[0]
            val value1 = fs[1]
            val value2 = fs[2]
            val value3 = fs[3]
            val value4 = fs[4]
            val value5 = fs[5]
            val value6 = fs[6]
            val value7 = fs[7]
            val value8 = fs[8]
            val value12 = fs[12]
            val value13 = fs[13]
            val value15 = fs[15]

            // Builds the row-major 3x3 that Matrix.setValues expects: scale and skew from the
            // upper-left 2x2, translation from column 3, perspective from row 3. A 4x4 with fs[12]
            // = 10 and fs[13] = 20 becomes a translate(10, 20).
            fs[0] = value0
            fs[1] = value4
            fs[2] = value12
            fs[3] = value1
            fs[4] = value5
            fs[5] = value13
            fs[6] = value3
            fs[7] = value7
            fs[8] = value15
            matrix.setValues(fs)

            // Puts the first nine entries back, so the caller's array again holds the unchanged
            // 4x4 after the call; only Matrix is modified.
            fs[0] = value0
            fs[1] = value1
            fs[2] = value2
            fs[3] = value3
            fs[4] = value4
            fs[5] = value5
            fs[6] = value6
            fs[7] = value7
            fs[8] = value8
        }

        /**
         * Writes [matrix] into [fs] as a 4x4 column-major matrix.
         */
        @JvmStatic
        fun getMatrixAs4x4(matrix: Matrix, fs: FloatArray) {
            // getValues fills the first nine slots in Matrix's row-major order; fs must have at
            // least 16 slots, since all of them are written below.
            matrix.getValues(fs)
            val mScaleX: Float = fs[Matrix.MSCALE_X]
            val mSkewX: Float = fs[Matrix.MSKEW_X]
            val mTransX: Float = fs[Matrix.MTRANS_X]
            val mSkewY: Float = fs[Matrix.MSKEW_Y]
            val mScaleY: Float = fs[Matrix.MSCALE_Y]
            val mTransY: Float = fs[Matrix.MTRANS_Y]
            val persp0: Float = fs[Matrix.MPERSP_0]
            val persp1: Float = fs[Matrix.MPERSP_1]
            val persp2: Float = fs[Matrix.MPERSP_2]

            // Column 0 is the x axis (scaleX, skewY), column 1 the y axis (skewX, scaleY), column
            // 2 the identity z axis and column 3 the translation. Matrix perspective values fill
            // row 3, making this the inverse layout of setMatrixTransposed.
            fs[0] = mScaleX
            fs[1] = mSkewY
            fs[2] = 0f
            fs[3] = persp0

            fs[4] = mSkewX
            fs[5] = mScaleY
            fs[6] = 0f
            fs[7] = persp1

            fs[8] = 0f
            fs[9] = 0f
            fs[10] = 1f
            fs[11] = 0f

            fs[12] = mTransX
            fs[13] = mTransY
            fs[14] = 0f
            fs[15] = persp2
        }

        /**
         * Sets the *initial surrounding text* around the cursor position for [EditorInfo].
         * Below API 30 long text is cut to at most 2048 characters around the selection.
         */
        @JvmStatic
        fun setInitialSurroundingText(
            editorInfo: EditorInfo, initialSurroundingText: CharSequence,
        ) {
            // From API 30 the platform helper stores the text; the code below only handles older
            // levels.
            val props = Build.VERSION.SDK_INT
            if (props >= 30) {
                EditorInfoApi30Helper.setInitialSurroundingText(
                    editorInfo, initialSurroundingText
                )
                return
            }

            initialSurroundingText.javaClass
            if (props >= 30) {
                EditorInfoApi30Helper.setInitialSurroundingText(
                    editorInfo, initialSurroundingText
                )
                return
            }
            // Normalizes a backward selection so start never exceeds end: start 8 with end 3 is
            // treated as 3..8.
            val selStart = editorInfo.initialSelStart
            val selEnd = editorInfo.initialSelEnd
            val newSelStart = if (selStart > selEnd) selEnd else selStart
            val newSelEnd = if (selStart <= selEnd) selEnd else selStart
            val textLength = initialSurroundingText.length
            // A negative start or an end past the text means the selection does not fit this text,
            // so the extras are cleared with null text and a 0..0 range.
            if (newSelStart < 0 || newSelEnd > textLength) {
                putSurroundingTextExtras(editorInfo, null, 0, 0)
                return
            }

            // password inputs (text, web and number passwords) expose no text
            val inputType = editorInfo.inputType and 0xfff
            if (inputType == 129 || inputType == 225 || inputType == 18) {
                putSurroundingTextExtras(editorInfo, null, 0, 0)
                return
            }

            // Short text is stored whole, with the selection indices used unchanged as head and
            // end.
            if (textLength <= 2048) {
                putSurroundingTextExtras(
                    editorInfo, initialSurroundingText, newSelStart, newSelEnd
                )
                return
            }

            // Pick an excerpt around the selection; an overly long selection is dropped.
            val selLength = newSelEnd - newSelStart
            // A selection longer than 1024 characters is dropped from the excerpt, freeing the
            // whole 2048 budget for surrounding text.
            val keptSelLength = if (selLength > 1024) 0 else selLength
            val textAfterSelection = initialSurroundingText.length - newSelEnd
            val budget = 2048 - keptSelLength
            // Text before the selection is capped at 80% of the budget; text after gets what that
            // cap leaves, and text before then takes whatever text after did not use. For length
            // 5000 and selection 3000..3010: budget is 2038, after = min(1990, 2038 - 1630) = 408,
            // and before = min(3000, 2038 - 408) = 1630.
            var afterCount = min(textAfterSelection, budget - min(newSelStart, (budget * 0.8).toInt()))
            var beforeCount = min(newSelStart, budget - afterCount)
            // With the numbers above, the excerpt starts at 3000 - 1630 = 1370 and spans 1630 + 10
            // + 408 = 2048 characters.
            var excerptStart = newSelStart - beforeCount
            // do not split surrogate pairs
            if (Character.isLowSurrogate(initialSurroundingText[excerptStart])) {
                excerptStart++
                beforeCount--
            }
            if (Character.isHighSurrogate(initialSurroundingText[newSelEnd + afterCount - 1])) {
                afterCount--
            }
            // Selection bounds inside the excerpt: it begins at beforeCount and ends at
            // newHeadIndex, which are 1630 and 1640 in the example above.
            val newHeadIndex = beforeCount + keptSelLength
            val excerptLength = newHeadIndex + afterCount
            // When the selection was dropped, the text before and after it are joined, and head
            // and end both equal beforeCount, a collapsed cursor at the join.
            val newInitialSurroundingText: CharSequence = if (keptSelLength != selLength) {
                TextUtils.concat(
                    initialSurroundingText.subSequence(excerptStart, excerptStart + beforeCount),
                    initialSurroundingText.subSequence(newSelEnd, afterCount + newSelEnd)
                )
            } else {
                initialSurroundingText.subSequence(excerptStart, excerptLength + excerptStart)
            }
            putSurroundingTextExtras(
                editorInfo, newInitialSurroundingText, beforeCount, newHeadIndex
            )
        }

        /**
         * Sets whether stylus handwriting should be enabled on the given [EditorInfo]. The value is
         * also stored in the extras Bundle.
         * @param editorInfo The editor that would be affected
         * @param enabled Whether handwriting should be enabled
         */
        @JvmStatic
        fun setStylusHandwritingEnabled(editorInfo: EditorInfo, enabled: Boolean) {
            // From API 35 the platform flag is set as well; the extras entry below is written at
            // every API level.
            if (Build.VERSION.SDK_INT >= 35) {
                StylusHandwritingApi.setEnabled(editorInfo, enabled)
            }
            // A fresh EditorInfo can carry null extras, so a Bundle is created before writing.
            if (editorInfo.extras == null) {
                editorInfo.extras = Bundle()
            }
            editorInfo.extras.putBoolean(
                "androidx.core.view.inputmethod.EditorInfoCompat.STYLUS_HANDWRITING_ENABLED",
                enabled
            )
        }

        @JvmStatic
        fun putSurroundingTextExtras(
            editorInfo: EditorInfo,
            text: CharSequence?, headIndex: Int, tailIndex: Int,
        ) {
            if (editorInfo.extras == null) {
                editorInfo.extras = Bundle()
            }

            // Stores a SpannableStringBuilder copy of the text and its spans, not the caller's
            // CharSequence; null text stores null under the key.
            val textString = text?.let { SpannableStringBuilder(it) }
            editorInfo.extras.putCharSequence(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
                textString
            )
            editorInfo.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD",
                headIndex
            )
            editorInfo.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END",
                tailIndex
            )
        }

        @JvmStatic
        fun showMessageDialog(activity: Activity, title: String?, text: String?, listener: DismissListener?) {
            // Title and message are filled only when the inflated layout contains those ids. The
            // OK button has no click handler, so pressing it just dismisses the dialog, which runs
            // listener when one is given.
            val builder = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog)

            val viewRoot =
                (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.dialog_show_message,
                    null
                )
            if (viewRoot != null) {
                builder.setView(viewRoot)
                val text_title = viewRoot.findViewById<TextView?>(R.id.dialog_title)
                if (text_title != null) {
                    text_title.text = title
                }

                val text_message = viewRoot.findViewById<TextView?>(R.id.dialog_message)
                if (text_message != null) {
                    text_message.text = text
                }
            }

            builder
                .setPositiveButton(activity.getString(android.R.string.ok), null)

            if (listener != null) {
                builder.setOnDismissListener(listener)
            }

            val dialog = builder.create()

            // The show listener is attached after create and before show, so it runs when the
            // dialog first appears.
            dialog.setOnShowListener(DialogShowListener(dialog))

            dialog.show()
        }

        /**
         * Writes [data] to [imagePath], creating parent folders; failures are ignored.
         */
        @JvmStatic
        fun saveImage(imagePath: String, data: ByteArray) {
            try {
                val parentFile = File(imagePath).parentFile
                if (parentFile != null) {
                    parentFile.mkdirs()
                }
                FileIo.writeBytes(File(imagePath), data)
            } catch (e: Exception) {
            }
        }

        @Composable
        @JvmStatic
        fun observedContent(
            scafState: ScreenState, content: ContentBlock,
        ) {
            // Builds a gesture modifier around scafState.gestureState with a pointer-input
            // handler, a start callback and a state callback. The end-callback slot is null, and
            // content is shown under the resulting modifier.
            ReaderScreen.show(
                ModifierSupport.appendGestureModifier(
                    InputModifiers.ThrowableFormatter(ScreenPointerInput(scafState, null)),
                    scafState.gestureState,
                    ScreenGestureStart(scafState, null),
                    null,
                    ScreenStateCallback(scafState, 3),
                ),
                content,
            )
        }

        @Composable
        @JvmStatic
        fun observedFlowContent(
            handler: OuterHandler, content: ContentBlock,
        ) {
            // A disabled handler gets the empty modifier, so no gesture handling is attached. An
            // enabled one also supplies an end callback, unlike observedContent.
            ReaderScreen.show(
                if (!handler.isEnabled()) {
                    EmptyModifier.instance
                } else {
                    ModifierSupport.appendGestureModifier(
                        InputModifiers.ThrowableFormatter(HandlerPointerInput(handler, null)),
                        handler.gestureState,
                        HandlerGestureStart(handler, null),
                        HandlerGestureEnd(handler, null),
                        HandlerCallback(handler, 2),
                    )
                },
                content,
            )
        }

        @Composable
        @JvmStatic
        fun observedContentEntry(scafState: ScreenState, content: ContentBlock) {
            observedContent(scafState, content)
        }

        @Composable
        @JvmStatic
        fun observedFlowContentEntry(handler: OuterHandler, content: ContentBlock) {
            observedFlowContent(handler, content)
        }

        @JvmStatic
        fun createSharedFlow(
            replay: Int = 0,
            extraBufferCapacity: Int = 0,
            onBufferOverflow: Parent = Parent.SUSPEND,
        ): ReplayFlow {
            require(replay >= 0) { "replay cannot be negative, but was $replay" }
            require(extraBufferCapacity >= 0) { "extraBufferCapacity cannot be negative, but was $extraBufferCapacity" }
            // A non-SUSPEND overflow policy is rejected when both replay and extraBufferCapacity
            // are 0, because there would be no buffered value to drop.
            require(replay > 0 || extraBufferCapacity > 0 || onBufferOverflow == Parent.SUSPEND) {
                "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy $onBufferOverflow"
            }
            // With replay 1 and extraBufferCapacity Int.MAX_VALUE, the sum wraps to Int.MIN_VALUE
            // and is clamped to Int.MAX_VALUE below.
            val totalCapacity = extraBufferCapacity + replay
            // the sum overflows to a negative value for very large capacities
            val bufferCapacity = if (totalCapacity < 0) Int.MAX_VALUE else totalCapacity
            return ReplayFlow(replay, bufferCapacity, onBufferOverflow)
        }

        /**
         * Reads from a ring buffer whose size is a power of two.
         */
        @JvmStatic
        fun getBufferAt(buffer: Array<Any?>, index: Long): Any? {
            // Masking with size - 1 equals index mod size: size 8 with index 13 gives slot 5.
            // Truncating the Long first keeps the low bits, so the mask still picks the right slot
            // for large indices.
            return buffer[index.toInt() and (buffer.size - 1)]
        }

        @JvmStatic
        fun setBufferAt(buffer: Array<Any?>, index: Long, value: Any?) {
            // Uses the same slot mapping as getBufferAt, so a value written at index n is also
            // what index n + size reads until overwritten.
            buffer[index.toInt() and (buffer.size - 1)] = value
        }

        /**
         * Types are tested in order, so overlaps resolve to the first match: a String goes through
         * putCharSequence, and a Bundle never reaches the Parcelable branch. A null value is
         * stored through putString, and a non-String key fails its cast.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun bundleOf(vararg pairs: KeyValuePair): Bundle {
            val bundle = Bundle(pairs.size)
            for (pair in pairs) {
                val key = pair.first() as String
                val value = pair.second()
                when (value) {
                    null -> bundle.putString(key, null)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Bundle -> bundle.putBundle(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)
                    is BooleanArray -> bundle.putBooleanArray(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is DoubleArray -> bundle.putDoubleArray(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is IntArray -> bundle.putIntArray(key, value)
                    is LongArray -> bundle.putLongArray(key, value)
                    is ShortArray -> bundle.putShortArray(key, value)
                    is Array<*> -> {
                        // Object arrays try Parcelable elements first, then String before
                        // CharSequence so String arrays keep their own type. Other Serializable
                        // element types are stored whole; anything else throws with the element
                        // type's name.
                        val componentType = value.javaClass.componentType!!
                        if (Parcelable::class.java.isAssignableFrom(componentType)) {
                            bundle.putParcelableArray(key, value as Array<Parcelable>)
                        } else if (String::class.java.isAssignableFrom(componentType)) {
                            bundle.putStringArray(key, value as Array<String>)
                        } else if (CharSequence::class.java.isAssignableFrom(componentType)) {
                            bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                        } else {
                            if (!Serializable::class.java.isAssignableFrom(componentType)) {
                                val canonicalName = componentType.canonicalName
                                throw IllegalArgumentException(
                                    "Illegal value array type $canonicalName for key \"$key\""
                                )
                            }
                            bundle.putSerializable(key, value as Serializable)
                        }
                    }

                    is Serializable -> bundle.putSerializable(key, value)
                    is IBinder -> bundle.putBinder(key, value)
                    is Size -> bundle.putSize(key, value)
                    is SizeF -> bundle.putSizeF(key, value)
                    else -> {
                        val canonicalName = value.javaClass.canonicalName
                        throw IllegalArgumentException("Illegal value type $canonicalName for key \"$key\"")
                    }
                }
            }
            return bundle
        }

        @JvmStatic
        fun haveSamePathCommands(from: Array<PathSegment>?, to: Array<PathSegment>?): Boolean {
            if (from == null || to == null) {
                return false
            }
            if (from.size != to.size) {
                return false
            }
            var index = 0
            while (index < from.size) {
                if (from[index].type != to[index].type
                    || from[index].params.size != to[index].params.size
                ) {
                    return false
                }
                index++
            }
            return true
        }

        @JvmStatic
        fun compareEncodedFloats(from: Long, to: Long): Int {
            // Bit 1 decides first: a value with it set sorts before one without, whatever their
            // floats are.
            val firstFlag = hasFlagOne(from)
            if (firstFlag != hasFlagOne(to)) {
                return if (firstFlag) {
                    -1
                } else {
                    1
                }
            }

            // The float difference's sign gives -1, 0 or 1, with both floats read from the upper
            // 32 bits.
            val comparedF = sign(highBitsToFloat(from) - highBitsToFloat(to)).toInt()

            // If either float is negative, or both values carry the same bit-2 flag, the float
            // order stands. Otherwise the value with bit 2 sorts first, so 5.0 with bit 2 against
            // 2.0 without returns -1 though 5 > 2.
            if (min(
                    highBitsToFloat(from),
                    highBitsToFloat(to)
                ) < 0f || hasFlagTwo(from) == hasFlagTwo(to)
            ) {
                return comparedF
            }

            return if (hasFlagTwo(from)) {
                -1
            } else {
                1
            }
        }

        /**
         * Formats an ISO date-time as Shanghai "HH:mm:ss"; on failure returns the first time found in [value].
         */
        @JvmStatic
        fun toShanghaiTime(value: String): String {
            // Empty input returns an empty string without attempting a parse.
            if (value.isEmpty()) {
                return ""
            }
            return try {
                // Lower-case z is replaced so a trailing z offset parses; the zoned parse needs an
                // offset or zone in the text. A UTC time of 02:03:04 comes out as 10:03:04, since
                // Shanghai is eight hours ahead.
                val instant = ZonedDateTime.parse(value.replace("z", "Z"))
                instant.withZoneSameInstant(ZoneId.of("Asia/Shanghai"))
                    .format(DateTimeFormatter.ofPattern("HH:mm:ss"))
            } catch (e: Exception) {
                e.message

                // When no match is found, the input is returned exactly as given.
                RegexReplacer("(\\d{2}:\\d{2}:\\d{2})").find(value, 0)?.groupValues()?.get(1) as String? ?: value
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyAssetDirectory(context: Context, assetPath: String, targetDir: File) {
            // A null listing returns without copying anything.
            val files = context.assets.list(assetPath) ?: return
            if (files.isEmpty()) {
                // an empty listing means assetPath is a single file
                if (!targetDir.exists()) {
                    copyAssetFile(context, assetPath, targetDir)
                }
                return
            }

            // A child whose listing is empty is copied as a file; otherwise its target folder is
            // created and the walk recurses. copyAssetFile's result is not checked, so one failed
            // file does not stop the walk.
            for (file in files) {
                val subSrc = "$assetPath/$file"
                val subDest = File(targetDir, file)
                val subFiles = context.assets.list(subSrc)
                if (subFiles == null || subFiles.isEmpty()) {
                    copyAssetFile(context, subSrc, subDest)
                } else {
                    subDest.mkdirs()
                    copyAssetDirectory(context, subSrc, subDest)
                }
            }
        }

        @JvmStatic
        fun copyAssetFile(context: Context, assetName: String, targetFile: File): Boolean {
            try {
                // use closes both streams even when the copy throws; any exception, including a
                // missing asset or unwritable target, becomes false.
                context.assets.open(assetName).use { ins ->
                    FileOutputStream(targetFile).use { out ->
                        FileUtils.copy(ins, out)
                    }
                }
                return true
            } catch (e: Exception) {
                return false
            }
        }

        @JvmStatic
        fun copyOfSize(original: FloatArray, newLength: Int): FloatArray {
            // Copies min(newLength, size) entries and pads with zeros: [1, 2, 3] with newLength 5
            // gives [1, 2, 3, 0, 0], and with newLength 2 gives [1, 2].
            if (newLength < 0) {
                throw IllegalArgumentException()
            }
            val length = original.size
            if (length < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            val count = min(newLength, length)
            val result = FloatArray(newLength)
            System.arraycopy(original, 0, result, 0, count)
            return result
        }

        /**
         * Splits path data into command segments, each with its numeric parameters.
         */
        @JvmStatic
        fun parsePathData(pathData: String): Array<PathSegment> {
            // start marks the current command letter, and end scans to the next letter; the
            // trimmed text between them becomes one segment. "M10,20L30-5z" yields M with 10 and
            // 20, L with 30 and -5, and z with none.
            val list = ArrayList<PathSegment>()
            var start = 0
            var end = 1
            while (end < pathData.length) {
                // move to the next command letter; exponent markers are not commands
                while (end < pathData.length) {
                    val c = pathData[end]
                    // Each product of differences is at most zero exactly when c lies in A..Z (or
                    // a..z), a range check without separate comparisons.
                    if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                        break
                    }
                    end++
                }
                // Trimming with <= ' ' removes spaces and control characters around the segment.
                val segment = pathData.substring(start, end).trim { it <= ' ' }
                if (segment.isNotEmpty()) {
                    // Close commands (z or Z) take no parameters; for others, numbers are read
                    // starting after the command letter.
                    val params: FloatArray = if (segment[0] != 'z' && segment[0] != 'Z') {
                        try {
                            // Sized by segment length, an upper bound because each number uses at
                            // least one character; copyOfSize trims it to count.
                            val results = FloatArray(segment.length)
                            val length = segment.length
                            var count = 0
                            var startPosition = 1
                            while (startPosition < length) {
                                // Each pass reads one number from startPosition. It stops at a
                                // space or comma, at a minus that is neither at the number's start
                                // nor after an exponent, or at a second dot: "1e-5" stays whole
                                // and ".5.5" splits into .5 and .5.
                                var isPrevExponential = false
                                var seenDot = false
                                var foundSeparator = false
                                var endWithNegOrDot = false
                                var currentIndex = startPosition
                                while (currentIndex < segment.length) {
                                    when (segment[currentIndex]) {
                                        ' ' -> {
                                            isPrevExponential = false
                                            foundSeparator = true
                                        }

                                        'E', 'e' -> isPrevExponential = true
                                        ',' -> {
                                            isPrevExponential = false
                                            foundSeparator = true
                                        }

                                        '-' -> {
                                            // a minus sign starts a new number unless it follows an exponent
                                            if (currentIndex != startPosition && !isPrevExponential) {
                                                foundSeparator = true
                                                endWithNegOrDot = true
                                            }
                                            isPrevExponential = false
                                        }

                                        '.' -> {
                                            // a second dot starts a new number
                                            if (!seenDot) {
                                                seenDot = true
                                            } else {
                                                foundSeparator = true
                                                endWithNegOrDot = true
                                            }
                                            isPrevExponential = false
                                        }

                                        else -> isPrevExponential = false
                                    }
                                    if (foundSeparator) {
                                        break
                                    }
                                    currentIndex++
                                }
                                // Empty tokens, as between the comma and space of "10, 20", are
                                // skipped rather than parsed.
                                if (startPosition < currentIndex) {
                                    results[count] = segment.substring(startPosition, currentIndex).toFloat()
                                    count++
                                }
                                // A comma or space is consumed, but a minus or dot that ended a
                                // number begins the next one, so scanning restarts on it.
                                startPosition = if (endWithNegOrDot) currentIndex else currentIndex + 1
                            }
                            copyOfSize(results, count)
                        } catch (e: NumberFormatException) {
                            // Parse failures are rethrown unchecked with the offending segment in
                            // the message.
                            throw RuntimeException("error in parsing \"$segment\"", e)
                        }
                    } else {
                        FloatArray(0)
                    }
                    list.add(PathSegment(segment[0], params))
                }
                // The next command begins at the letter the scan stopped on; end moves one past it
                // before scanning again.
                start = end
                end++
            }
            // When the last command letter is the final character, the loop exits before emitting
            // it, so it is added here without parameters, as with the trailing z above.
            if (end - start == 1 && start < pathData.length) {
                list.add(PathSegment(pathData[start], FloatArray(0)))
            }
            return list.toTypedArray()
        }

        @JvmStatic
        fun deepCopyPathData(pathSegments: Array<PathSegment>): Array<PathSegment> {
            // Builds a new array where each slot holds a new PathSegment constructed from the
            // matching source segment.
            return Array(pathSegments.size) { index -> PathSegment(pathSegments[index]) }
        }

        @JvmStatic
        suspend fun collectInto(flow: SourceFlow, stateFlow: TargetState) {
            CoroutineUtils.runScoped(CollectIntoLambda(flow, stateFlow, null))
        }

        /**
         * 获取日志级别名称
         *
         * logLevelId: 1=TRACE, 2=DEBUG, 3=INFO, 4=WARN, 5=ERROR, 6=FATAL
         */
        @JvmStatic
        fun getLogLevelName(json: JSONObject): String {
            // 从 _meta 获取级别信息
            val meta = json.optJSONObject("_meta")
            // A present logLevelName wins, even if logLevelId is also given; otherwise the id is
            // mapped, and everything else falls back to INFO.
            if (meta != null) {
                // 优先从 logLevelName 获取（已有名称）
                if (meta.has("logLevelName")) {
                    val levelName = meta.optString("logLevelName", "INFO")
                    return levelName
                }

                // 如果没有名称，从 logLevelId 映射
                if (meta.has("logLevelId")) {
                    // Ids outside 1..6, and values optInt cannot read as a number (which default
                    // to 3), all give INFO: {"_meta":{"logLevelId":5}} gives ERROR, while 7 gives
                    // INFO.
                    val levelId = meta.optInt("logLevelId", 3)
                    return when (levelId) {
                        1 -> "TRACE"
                        2 -> "DEBUG"
                        3 -> "INFO"
                        4 -> "WARN"
                        5 -> "ERROR"
                        6 -> "FATAL"
                        else -> "INFO"
                    }
                }
            }

            return "INFO"
        }

        /**
         * 获取文本字段
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getLogMessage(json: JSONObject): String {
            // 消息可能在 "0" 或 "1" 字段
            if (json.has("1")) {
                // Field "1" wins whenever present; non-string values use toString, so a nested
                // object comes back as its JSON text.
                val msg = json.get("1")
                return if (msg is String) msg else msg.toString()
            }

            // 检查 "0" 字段是否包含消息（而非 subsystem）
            if (json.has("0")) {
                // optString turns a non-string value into its string form, and the value is
                // returned only when that text lacks the word subsystem.
                val field0 = json.optString("0", "")
                // 如果 "0" 不是 subsystem，则是消息
                if (!field0.contains("subsystem")) {
                    return field0
                }
            }

            // 尝试从 _meta 获取
            val meta = json.optJSONObject("_meta")
            // With "0" holding text containing subsystem and _meta.message equal to "hi", the
            // result is "hi"; when no source applies, the empty string is returned.
            if (meta != null) {
                if (meta.has("message")) {
                    return meta.optString("message", "")
                }
            }

            return ""
        }

        @JvmStatic
        fun Composition.appendElement(factory: ElementFactory): Composition {
            // Same chaining as appendModifier, with the factory wrapped in a FactoryElement placed
            // after the receiver's existing elements.
            return this.then(FactoryElement(factory))
        }
    }
}
