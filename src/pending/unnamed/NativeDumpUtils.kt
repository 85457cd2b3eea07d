/*
 * Static helpers for crash dumps and runtime state. They cover native-assisted logcat, maps, fds,
 * meminfo and thread files, a bounded copy of the system ANR trace and line-split debug logging.
 * There are also cached process-name and isHarmonyOs lookups, lifecycle-owner view tags,
 * rememberSaveable plumbing, cursor geometry and an inline coroutine runner. The file helpers
 * create a file only when it is missing and swallow I/O errors. processName and harmonyCapability
 * are caches written by their lookups.
 */
package unnamed

import android.app.Application
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewParent
import com.apm.insight.nativecrash.NativeImpl
import com.apm.insight.runtime.ConfigManager
import com.garnolio.kimiclaw.R
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.util.Arrays
import java.util.Collections

abstract class NativeDumpUtils {

    abstract fun perform()

    companion object {
        // Cache for getProcessName. A non-empty value is returned directly, while null or empty
        // makes the next call look it up again.
        @JvmField
        var processName: String? = null

        // Probe cache for isHarmonyOs: -1 means unprobed, 1 means the class was found and 0 means
        // it was not.
        @JvmField
        var harmonyCapability = -1

        @JvmField
        val sharedLock = SharedLock(2)

        // Reuses logcat.txt in the crash directory for str when it already holds data. Otherwise
        // it creates the file, ignoring creation failure, and passes its path with i and i2 as
        // decimal strings to NativeImpl.e. An empty file left by an earlier attempt goes to the
        // native call again.
        @JvmStatic
        fun createLogcatFile(i: Int, i2: Int, str: String?): File {
            val file = File(PathUtils.crashDirectory(InsightConfig.context, str), "logcat.txt")
            if (file.exists() && file.length() > 0) {
                return file
            }
            file.parentFile.mkdirs()
            try {
                file.createNewFile()
            } catch (e: IOException) {
            }
            NativeImpl.e(file.absolutePath, i.toString(), i2.toString())
            return file
        }

        @JvmStatic
        fun newStringBuilder(str: String): StringBuilder {
            return StringHelpers.builderOf(str)
        }

        // Always attempts the logcat dump with the configured count and level. The maps, fds,
        // meminfo and threads files follow only when dumpNativeInfo is set, and each is created
        // and passed to its NativeImpl call only if it does not exist yet. A second call therefore
        // leaves earlier dumps untouched. Any Throwable on the way is dropped.
        @JvmStatic
        fun dumpNativeState() {
            try {
                val instance: ConfigManager = InsightConfig.configManager
                createLogcatFile(instance.getLogcatDumpCount(), instance.getLogcatLevel(), InsightConfig.crashId())
                if (InsightConfig.dumpNativeInfo) {
                    val file = File(PathUtils.dumpDirectory(InsightConfig.context), "maps.txt")
                    if (!file.exists()) {
                        file.parentFile.mkdirs()
                        try {
                            file.createNewFile()
                        } catch (e: IOException) {
                        }
                        NativeImpl.u(file.absolutePath)
                    }
                    val file2 = File(PathUtils.dumpDirectory(InsightConfig.context), "fds.txt")
                    if (!file2.exists()) {
                        file2.parentFile.mkdirs()
                        try {
                            file2.createNewFile()
                        } catch (e: IOException) {
                        }
                        NativeImpl.s(file2.absolutePath)
                    }
                    val file3 = File(PathUtils.dumpDirectory(InsightConfig.context), "meminfo.txt")
                    if (!file3.exists()) {
                        file3.parentFile.mkdirs()
                        try {
                            file3.createNewFile()
                        } catch (e: IOException) {
                        }
                        NativeImpl.q(file3.absolutePath)
                    }
                    val file4 = File(PathUtils.dumpDirectory(InsightConfig.context), "threads.txt")
                    if (!file4.exists()) {
                        file4.parentFile.mkdirs()
                        try {
                            file4.createNewFile()
                        } catch (e: IOException) {
                        }
                        NativeImpl.v(file4.absolutePath)
                    }
                }
            } catch (th: Throwable) {
            }
        }

        // Formats str with objArr, adds the stack trace and logs only when MemoryConfig.isDebug is
        // set. Text under 4000 characters is one Log.d entry. Longer text is logged one
        // newline-separated line per call, so a 5000-character message of three lines becomes
        // three entries.
        @JvmStatic
        fun logError(th: Exception, str: String, vararg objArr: Any?) {
            val message = String.format(str, *objArr) + "\n" + Log.getStackTraceString(th)
            if (MemoryConfig.isDebug) {
                val format = String.format(message)
                if (format.length < 4000) {
                    Log.d("ApmInsight:memory", format)
                    return
                }
                for (str2 in format.split("\n")) {
                    Log.d("ApmInsight:memory", str2)
                }
            }
        }

        // Same length rule as logError, without a stack trace.
        @JvmStatic
        fun logDebug(str: String, vararg objArr: Any?) {
            if (MemoryConfig.isDebug) {
                val format = String.format(str, *objArr)
                if (format.length < 4000) {
                    Log.d("ApmInsight:memory", format)
                } else {
                    for (str2 in format.split("\n")) {
                        Log.d("ApmInsight:memory", str2)
                    }
                }
            }
        }

        // Maps cursorOffset into the transformed text and takes the layout's cursor rectangle
        // there, or a zero rectangle without a layout. It then narrows that rectangle to a bar
        // thickness pixels wide. In RTL the bar is mirrored against textFieldWidth: with width
        // 200, left 30 and thickness 2, RTL gives 168 to 170 and LTR gives 30 to 32.
        @JvmStatic
        fun cursorRectInScroller(
            density: DensityScope,
            cursorOffset: Int,
            transformedText: TransformedTextValue,
            textLayout: TextLayoutValue?,
            rtl: Boolean,
            textFieldWidth: Int
        ): BoundsRect {
            val cursorRect: BoundsRect
            if (textLayout != null) {
                val transformedOffset = transformedText.offsetMapping.mapToTransformed(cursorOffset)
                cursorRect = textLayout.cursorRect(transformedOffset)
            } else {
                cursorRect = BoundsRect.ZERO
            }
            val thickness = density.roundToPx(CursorDefaults.thickness)
            val left = cursorRect.left
            // Only the horizontal edges are replaced (mask 10 keeps top and bottom).
            return BoundsRect.copyWith(
                cursorRect,
                if (rtl) textFieldWidth - left - thickness else left,
                if (rtl) textFieldWidth - left else thickness + left,
                0.0f,
                10
            )
        }

        // Order of precedence: the transform result, then null or a CharSequence as is, then a
        // Char as the character itself, else toString. The transform must return a CharSequence or
        // null, or the cast fails. A null CharSequence appends the text null.
        @JvmStatic
        @Throws(IOException::class)
        fun appendElement(builder: StringBuilder, element: Any?, transform: UnaryFunction?) {
            if (transform != null) {
                (builder as Appendable).append(transform.invoke(element) as CharSequence?)
                return
            }
            if (element == null || element is CharSequence) {
                (builder as Appendable).append(element as CharSequence?)
                return
            }
            if (element is Char) {
                (builder as Appendable).append(element)
                return
            }
            (builder as Appendable).append(element.toString())
        }

        // Always returns anr_trace.txt in the dump directory. It copies the system traces file
        // only when the target is missing, the anr_with_traces_txt setting reads 1 and the source
        // exists. An I/O error ends the copy early, can leave a partial file, and both streams
        // close in finally.
        @JvmStatic
        fun createAnrTraceFile(): File {
            val file = File(PathUtils.dumpDirectory(InsightConfig.context), "anr_trace.txt")
            if (!file.exists() && SettingsReader.readInt("custom_event_settings", "npth_simple_setting", "anr_with_traces_txt") == 1) {
                val file2 = File("/data/anr/traces.txt")
                if (file2.exists()) {
                    var bufferedReader: BufferedReader? = null
                    var bufferedWriter: BufferedWriter? = null
                    try {
                        file.parentFile.mkdirs()
                        val reader = BufferedReader(FileReader(file2))
                        bufferedReader = reader
                        val writer = BufferedWriter(FileWriter(file))
                        bufferedWriter = writer
                        var i = 0
                        // Copies at most about 1 MiB of the system trace.
                        do {
                            val readLine = reader.readLine() ?: break
                            writer.write(readLine)
                            writer.write(10)
                            // The count skips the written line breaks, and the line crossing
                            // 1048576 is still written whole.
                            i += readLine.length
                        } while (i < 1048576)
                    } catch (e: IOException) {
                    } finally {
                        CommonUtils.closeQuietly(bufferedReader)
                        CommonUtils.closeQuietly(bufferedWriter)
                    }
                }
            }
            return file
        }

        @JvmStatic
        fun unsavableStateMessage(obj: Any?): String {
            return "$obj cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."
        }

        // Returns the first view_tree_lifecycle_owner tag that is a TreeLifecycleOwner, walking up
        // from view. A tag of another type is skipped. The walk ends with null at a parent that is
        // not a View.
        @JvmStatic
        fun findLifecycleOwner(view: View): TreeLifecycleOwner? {
            var view: View? = view
            while (view != null) {
                val tag = view.getTag(R.id.view_tree_lifecycle_owner)
                val lifecycleOwner: TreeLifecycleOwner? = if (tag is TreeLifecycleOwner) tag else null
                if (lifecycleOwner != null) {
                    return lifecycleOwner
                }
                val parent: ViewParent? = PathUtils.parentOf(view)
                view = if (parent is View) parent else null
            }
            return null
        }

        // Order: the cached value, Application.getProcessName on API 28+, reflective
        // ActivityThread.currentProcessName, then /proc/<pid>/cmdline. The first non-empty result
        // wins, and every attempt overwrites processName. The cmdline bytes map one-to-one through
        // ISO-8859-1 up to the first NUL or end of file, so app:worker followed by NUL yields
        // app:worker. If the last step fails, null is cached and the lookup repeats next time.
        @JvmStatic
        fun getProcessName(): String? {
            if (!TextUtils.isEmpty(processName)) {
                return processName
            }
            var string: String? = null
            val fromApplication: String? = if (Build.VERSION.SDK_INT >= 28) {
                try {
                    Application.getProcessName()
                } catch (th: Throwable) {
                    th.printStackTrace()
                    null
                }
            } else {
                null
            }
            processName = fromApplication
            if (!TextUtils.isEmpty(fromApplication)) {
                return processName
            }
            val fromActivityThread: String? = try {
                val declaredMethod: Method = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName")
                declaredMethod.isAccessible = true
                declaredMethod.invoke(null) as String?
            } catch (th: Throwable) {
                th.printStackTrace()
                null
            }
            processName = fromActivityThread
            if (!TextUtils.isEmpty(fromActivityThread)) {
                return processName
            }
            var bufferedReader: BufferedReader? = null
            try {
                bufferedReader = BufferedReader(
                    InputStreamReader(FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1")
                )
                val sb = StringBuilder()
                while (true) {
                    val read = bufferedReader.read()
                    if (read <= 0) {
                        break
                    }
                    sb.append(read.toChar())
                }
                string = sb.toString()
            } catch (th: Throwable) {
            }
            CloseUtils.closeQuietly(bufferedReader)
            processName = string
            return string
        }

        @JvmStatic
        fun isSuccess(o: Status): Boolean {
            return o.code() == 0
        }

        // Checks for the class once and stores 1 or 0, so later calls skip reflection.
        @JvmStatic
        fun isHarmonyOs(): Boolean {
            val capability = harmonyCapability
            if (capability != -1) {
                return capability == 1
            }
            try {
                Class.forName("ohos.utils.system.SystemCapability")
                harmonyCapability = 1
            } catch (th: Throwable) {
                harmonyCapability = 0
            }
            return harmonyCapability == 1
        }

        // Copies the inputs and forwards flags 0x180 plus bits 7-9 of i moved to bits 10-12: i =
        // 0x380 gives 0x1d80.
        @JvmStatic
        fun rememberSaveableArray(
            objArr: Array<out Any?>,
            oVar: StateSaver,
            function0: () -> Any?,
            qq: ComposeScope,
            i: Int
        ): Any? {
            return rememberSaveable2(Arrays.copyOf(objArr, objArr.size), oVar, function0, qq, 0x180 or (i shl 3 and 0x1c00), 0)
        }

        // Keys a SaveableHolder by the composer's compound key in base 36. The first composition
        // restores through the saver's restore from the registry under that key, or calls
        // function0 when nothing was restored. After that, the held value is reused only while
        // objArr equals the held inputs element by element. Changed inputs or a null held value
        // call function0 again.
        @JvmStatic
        fun rememberSaveable2(
            objArr: Array<out Any?>,
            oVar: StateSaver,
            function0: () -> Any?,
            qq: ComposeScope,
            i: Int,
            i2: Int
        ): Any? {
            val composer = qq as ComposeScopeImpl
            val compoundKey = composer.compoundKey
            val key = compoundKey.toString(36)
            val registry = composer.consume(SaveableRegistryLocal.instance) as SaveableRegistry?
            var remembered = composer.rememberedValue()
            val empty = ComposerUtils.EMPTY
            if (remembered === empty) {
                val restored = registry?.consumeRestored(key)
                val restoredValue = if (restored != null) (oVar.restore as UnaryFunction).invoke(restored) else null
                val initial = restoredValue ?: function0()
                val created = SaveableHolder(oVar, registry, key, initial, objArr)
                composer.updateRememberedValue(created)
                remembered = created
            }
            val holder = remembered as SaveableHolder
            var value: Any? = null
            if (Arrays.equals(objArr, holder.inputs)) {
                value = holder.value
            }
            if (value == null) {
                value = function0()
            }
            // Bits 4-5 of the flags tell whether the saver is already known to be unchanged.
            val changed = composer.changed(holder) or
                ((((i and 0x70) xor 0x30) > 32 && composer.changed(oVar)) || (i and 0x30) == 32) or
                composer.changed(registry) or
                composer.changedKey(key) or
                composer.changed(value) or
                composer.changed(objArr)
            // Kotlin's Boolean or evaluates every operand above, so each composer.changed check
            // runs on every composition. With autoSaver's 3456, (i and 0x70) is 0 and the xor
            // gives 48 > 32, so the saver is compared, but it is never forced. This second
            // rememberedValue read follows the holder's. The effect is rebuilt on any change or
            // when none is stored yet.
            var effect = composer.rememberedValue()
            if (changed || effect === empty) {
                effect = SaveableUpdateEffect(holder, oVar, registry, key, value, objArr)
                composer.updateRememberedValue(effect)
            }
            ComposeEffects.sideEffect(effect as Function0<*>, composer)
            return value
        }

        // Same as rememberSaveableArray, with SaverDefaults.AUTO_SAVER and fixed flags 3456.
        @JvmStatic
        fun autoSaver(
            objArr: Array<out Any?>,
            function0: () -> Any?,
            qq: ComposeScope
        ): Any? {
            return rememberSaveable2(
                Arrays.copyOf(objArr, objArr.size),
                SaverDefaults.AUTO_SAVER,
                function0,
                qq,
                3456,
                0
            )
        }

        // Writes the tag id that findLifecycleOwner reads; a null owner clears it.
        @JvmStatic
        fun setLifecycleOwner(view: View, owner: TreeLifecycleOwner?) {
            view.setTag(R.id.view_tree_lifecycle_owner, owner)
        }

        @JvmStatic
        fun singletonSetOf(o: Any?): Set<Any?> {
            return Collections.singleton(o)
        }

        // Runs block directly, and a throw becomes CompletedFailure. A suspended block returns
        // COROUTINE_SUSPENDED as is. Otherwise the result completes coroutine once. The call then
        // returns COROUTINE_SUSPENDED while the job awaits children, rethrows a failed state's
        // cause (including block's own exception), or returns the unboxed state.
        @JvmStatic
        fun runInlineSuspend(
            coroutine: ScopeCoroutineBase,
            receiver: ScopeCoroutineBase,
            block: BinaryFunction
        ): Any? {
            val result: Any? = try {
                block.invoke(receiver, coroutine)
            } catch (th: Throwable) {
                CompletedFailure(false, th)
            }
            var outcome: Any? = CoroutineMarker.COROUTINE_SUSPENDED
            if (result !== outcome) {
                val state = coroutine.makeCompletingOnce(result)
                if (state !== JobStates.COMPLETING_WAITING_CHILDREN) {
                    if (state is CompletedFailure) {
                        throw state.cause
                    }
                    outcome = JobStates.unboxState(state)
                }
            }
            return outcome
        }
    }
}
