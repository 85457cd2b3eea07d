/*
 * Bundles many unrelated roles into one object: the integer type code and the delegate object
 * together decide which of the implemented interfaces actually works. Each interface method casts
 * delegate to the type it expects, so calling a method whose cast does not match the stored
 * delegate throws ClassCastException. The larger pieces turn an ApplicationExitInfo into
 * crash-report fields and parse a per-process trace log for launch time and activity lifecycle.
 * Other pieces build a shell environment map, deliver permission results to a waiting fragment,
 * and read an advertising id from a content provider. A lazily created singleton, guarded by
 * double-checked locking, holds a JsonBufferWriter delegate.
 */
package unnamed

import android.app.ApplicationExitInfo
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Region
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import com.apm.insight.CrashType
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedList
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TypedDelegate : MenuPresenterCallback, BoundsCallback, ExitInfoSection, FloatAnimation, RawDeviceIdStore,
    DeviceIdStore, OaidProvider, StringMerger {
    /**
     * Fixed at construction; constructor(type), equalsByMode and toString branch on it, while the
     * other methods ignore it and rely only on the delegate's runtime type.
     */
    val type: Int

    /**
     * Each interface method casts this to its own expected type, so only the methods matching the
     * stored object are usable on a given instance.
     */
    var delegate: Any? = null

    /**
     * Leaves delegate null; the boolean only selects this overload and is not read, and
     * getInstance uses it before assigning a writer.
     */
    constructor(type: Int, unused: Boolean) {
        this.type = type
    }

    /**
     * transformString uses this overload with type 20 to wrap the transformer it was handed.
     */
    constructor(delegate: Any?, type: Int) {
        this.type = type
        this.delegate = delegate
    }

    // The delegate object depends on the role selected by the type code.
    constructor(type: Int) {
        this.type = type
        // For example, type 10 yields an access-ordered LinkedHashMap, whose iteration runs from
        // least to most recently accessed entry; any code not listed, including 0, falls to
        // PreferenceHelper(0x19).
        this.delegate = when (type) {
            10 -> LinkedHashMap<Any, Any>(0, 0.75f, true)
            21 -> ContextCheck(1)
            17 -> PlanarVelocityTracker()
            6 -> OrderedNodeSet(AppUtils.unitValue)
            14 -> Region()
            else -> PreferenceHelper(0x19)
        }
    }

    /**
     * Type is fixed at 7 regardless of caller, with an EditTextHelper wrapping the given field.
     */
    constructor(editText: EditText) {
        this.type = 7
        this.delegate = EditTextHelper(editText)
    }

    /**
     * All six device-id methods share the "device_id" key of a KeyValueStore delegate, so the
     * get/save/set pairs read and write the same value.
     */
    override fun getDeviceIdRaw(): Any? = (delegate as KeyValueStore).getString("device_id")
    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either counts as no stored id;
     * isNonEmpty applies the same test.
     */
    override fun isDeviceIdPresent(raw: Any?): Boolean = !TextUtils.isEmpty(raw as String?)
    override fun saveDeviceId(id: Any?) { (delegate as KeyValueStore).putString("device_id", id as String?) }
    override fun getDeviceId(): String? = (delegate as KeyValueStore).getString("device_id")
    override fun setDeviceId(id: Any?) { (delegate as KeyValueStore).putString("device_id", id as String?) }
    override fun isNonEmpty(raw: Any?): Boolean = !TextUtils.isEmpty(raw as String?)

    override fun getChildAt(index: Int): View? = (delegate as androidx.recyclerview.widget.e).u(index)
    override fun getChildCount(): Int = (delegate as androidx.recyclerview.widget.e).G()

    override fun transformString(value: Any?, key: String?, reason: ValueTransformer?): String? {
        val raw = value as String?
        if (reason == null) return raw
        // The transformer receives a new TypedDelegate of type 20 holding the transformer itself,
        // whose equalsByMode then goes through Logger2.stringsEqual; the result is cast back to
        // String.
        return reason.transform(raw, key, TypedDelegate(reason, 20)) as String?
    }

    override fun getBottomWithMargin(view: View): Int {
        val lp = view.layoutParams as ChildLayoutParams
        // Extends the bottom edge by the decoration inset and margin: bottom 100, inset 4 and
        // margin 8 give 112.
        return view.bottom + lp.decorInsets.bottom + lp.bottomMargin
    }

    override fun dispatchMenuOpened(cc: Target): Boolean {
        // Only a root menu triggers the callback; a sub-menu opening returns true without
        // notifying anything.
        if (cc === cc.getRoot()) {
            val b = delegate as PanelHost
            if (b.featureEnabled) {
                val callback = b.window.callback
                // The window callback is skipped when absent or once the host is destroyed, and
                // also when the feature flag is off.
                if (callback != null && !b.destroyed) {
                    callback.onMenuOpened(108, cc)
                }
            }
        }
        // True is returned on every path, including when no callback ran.
        return true
    }

    override fun applyPair(u1: Any?, v1: Any?, call: PairOperation?): Any? {
        val raw = u1 as String?
        val second = v1 as String?
        if (call == null) return raw
        // Without an operation the first string comes back unchanged and the second is ignored.
        return call.combine(raw, second)
    }

    override fun closePanel(cc: Target, z: Boolean) {
        val root = cc.getRoot()
        // A sub-menu is closed through its root menu's panel.
        val isSubMenu = root !== cc
        val child = if (isSubMenu) root else cc
        val b = delegate as PanelHost
        val panels = b.panels
        // Finds the first panel whose menu is the resolved root; a null panel list or no match
        // makes the call do nothing.
        val ca1 = panels?.firstOrNull { it != null && it.menu === child }
        if (ca1 != null) {
            if (isSubMenu) {
                // For a sub-menu the host is told with the root menu, and the panel is then closed
                // with true regardless of z.
                b.notifyPanelClosed(ca1.featureId, ca1, root)
                b.closePanel(ca1, true)
            } else {
                b.closePanel(ca1, z)
            }
        }
    }

    /**
     * kind picks which group of fields is copied from the ApplicationExitInfo delegate; unknown
     * kinds add nothing, and every path returns the same entry it was given.
     */
    override fun fillExitInfo(kind: Int, exit: CrashEntry): CrashEntry {
        when (kind) {
            2 -> {
                val pid = (delegate as ApplicationExitInfo).getPid()
                val ts = (delegate as ApplicationExitInfo).getTimestamp()
                val process = (delegate as ApplicationExitInfo).getProcessName()
                // -1 means no launch time was found; both a missing marker and a parse failure
                // leave it negative.
                var launchTime = -1L
                var reader: BufferedReader? = null
                // The launch time is the last token of the pid's init marker line.
                try {
                    reader = BufferedReader(FileReader(ExitTraceFiles.logFileFor(ts, process)))
                    // For pid 1234 the marker is "1234 afterNpthInitAsync", so a line such as
                    // "1234 afterNpthInitAsync 5000" yields 5000.
                    val marker = "${pid} afterNpthInitAsync"
                    var line: String? = null
                    while (true) {
                        line = reader.readLine()
                        // Stops at the first matching line; reaching end of file leaves line null,
                        // which skips parsing.
                        if (line == null) break
                        if (line.startsWith(marker)) break
                    }
                    if (line != null) {
                        val lastSpace = line.lastIndexOf(" ")
                        // A non-numeric last token throws NumberFormatException, which the catch
                        // swallows, leaving launchTime at -1.
                        launchTime = line.substring(lastSpace + 1).toLong()
                    }
                } catch (ignored: Throwable) {
                } finally {
                    QuietCloser.close(reader)
                }
                // Falls back to the exit timestamp and tags npth_init false so the report shows
                // the init marker was not found.
                if (launchTime < 0) {
                    exit.putTag("npth_init", "false")
                    exit.put((delegate as ApplicationExitInfo).getTimestamp(), "launch_time")
                    launchTime = (delegate as ApplicationExitInfo).getTimestamp()
                } else {
                    exit.put(launchTime, "launch_time")
                }
                // app_start_time always equals the launch time finally chosen, parsed or fallback.
                exit.put(launchTime, "app_start_time")
                try {
                    // The stream is only probed for existence and closed at once; the tag appears
                    // only when a trace is available.
                    val trace = (delegate as ApplicationExitInfo).getTraceInputStream()
                    if (trace != null) {
                        trace.close()
                        exit.putTag("exit_info_trace", "true")
                    }
                } catch (ignored: Throwable) {
                }
            }
            5 -> {
                val pid = (delegate as ApplicationExitInfo).getPid()
                val ts = (delegate as ApplicationExitInfo).getTimestamp()
                val process = (delegate as ApplicationExitInfo).getProcessName()
                var activeCount = 0
                val trackJson = JSONArray()
                val traceJson = JSONObject()
                var reader: BufferedReader? = null
                try {
                    reader = BufferedReader(FileReader(ExitTraceFiles.logFileFor(ts, process)))
                    // The trailing space keeps payload from starting with a separator, so "1234
                    // activityLifeCycle X onResume" gives "X onResume".
                    val marker = "$pid activityLifeCycle "
                    val markerLen = marker.length
                    while (true) {
                        val line = reader.readLine() ?: break
                        if (line.startsWith(marker)) {
                            val payload = line.substring(markerLen)
                            trackJson.put(payload)
                            // Counts resumes minus pauses: resume, pause, resume leaves 1, meaning
                            // an activity was still resumed.
                            if (payload.contains("onResume")) {
                                activeCount++
                            } else if (payload.contains("onPause")) {
                                activeCount--
                            }
                        }
                    }
                    // Reuses an existing custom_long object or creates one and attaches it before
                    // adding the track.
                    val customLong = exit.json.optJSONObject("custom_long") ?: JSONObject().also {
                        exit.put(it, "custom_long")
                    }
                    try {
                        customLong.put("activity_track", trackJson)
                    } catch (ignored: JSONException) {
                    }
                    // Walk back to the most recent created and resumed activities.
                    var createSeen = false
                    var resumeSeen = false
                    var i = trackJson.length() - 1
                    while (i >= 0) {
                        val entry = trackJson.optString(i)
                        if (entry.contains("onCreate") && !createSeen) {
                            // The activity name is the fourth space-separated word; a shorter
                            // entry throws, the outer catch swallows it, and activity_trace is
                            // then never stored.
                            val parts = entry.split(" ").dropLastWhile { it.isEmpty() }
                            traceJson.put("last_create_activity", JSONObject().put("name", parts[3]))
                            createSeen = true
                        } else if (entry.contains("onResume") && !resumeSeen) {
                            val parts = entry.split(" ").dropLastWhile { it.isEmpty() }
                            traceJson.put("last_resume_activity", JSONObject().put("name", parts[3]))
                            resumeSeen = true
                        }
                        // Scanning from the newest entry, it stops as soon as both the latest
                        // create and latest resume are recorded.
                        if (createSeen && resumeSeen) break
                        i--
                    }
                    exit.put(traceJson, "activity_trace")
                } catch (ignored: Throwable) {
                } finally {
                    QuietCloser.close(reader)
                }
                // With no readable log activeCount stays 0, so only an importance of 200 or lower
                // (visible or more important) marks the process foreground.
                val foreground = activeCount > 0 || (delegate as ApplicationExitInfo).getImportance() <= 200
                exit.put(!foreground, "is_background")

                try {
                    // A failure while hashing the exit trace leaves crash_md5 absent instead of
                    // aborting the report.
                    exit.put(Digests.md5(Logger2.exitTrace(delegate as ApplicationExitInfo)), "crash_md5")
                } catch (ignored: Throwable) {
                }

                // Logcat is read only for exits not classed as user exits and only when logcat
                // collection is enabled.
                if (!Logger2.isUserExit((delegate as ApplicationExitInfo).getReason()) && CrashRuntime.logcatEnabled) {
                    val end = CrashRuntime.logcatArgs()
                    exit.put(DpUnits.readLogcat(500L, end), "logcat")
                }
            }
            3 -> {
                // The uuid is derived from the exit timestamp with CrashType.EXIT, so the same
                // exit record gives the same inputs each time.
                exit.put(CrashRuntime.createCrashUuid((delegate as ApplicationExitInfo).getTimestamp(), CrashType.EXIT, false, false), "crash_uuid")
                try {
                    val json = JSONObject()
                    // The object is attached only at the end, so any failure while filling it
                    // drops the whole custom block.
                    json.put("exit_pss", Logger2.formatSize((delegate as ApplicationExitInfo).getPss()))
                    json.put("exit_rss", Logger2.formatSize((delegate as ApplicationExitInfo).getRss()))
                    json.put("exit_status", (delegate as ApplicationExitInfo).getStatus().toString())
                    json.put("exit_importance", (delegate as ApplicationExitInfo).getImportance())
                    json.put("exit_reason", (delegate as ApplicationExitInfo).getReason())
                    json.put("description", (delegate as ApplicationExitInfo).getDescription())
                    exit.put(json, "custom")
                } catch (ignored: Throwable) {
                }
            }
            1 -> {
                exit.put((delegate as ApplicationExitInfo).getTimestamp(), "timestamp")
                exit.put(Logger2.isUserExit((delegate as ApplicationExitInfo).getReason()).toString(), "user_exit")
            }
            4 -> {
                exit.putTag("exit_reason", Logger2.reasonName((delegate as ApplicationExitInfo).getReason()))
                exit.putTag("exit_status", (delegate as ApplicationExitInfo).getStatus().toString())
                exit.putTag("exit_importance", (delegate as ApplicationExitInfo).getImportance().toString())
                exit.putTag("exit_pss", Logger2.formatSize((delegate as ApplicationExitInfo).getPss()))
                exit.putTag("exit_rss", Logger2.formatSize((delegate as ApplicationExitInfo).getRss()))
                // Tags are applied only after all five are set.
                exit.applyTags()
            }
            0 -> {
                val reason = (delegate as ApplicationExitInfo).getReason()
                // Stays empty when reflection fails, leaving the message with an empty SUB_REASON
                // and no exit_sub_reason field.
                var subReason = ""
                // getSubReason is hidden API, so it is looked up reflectively.
                try {
                    val subReasonMethod = (delegate as ApplicationExitInfo).javaClass.getDeclaredMethod("getSubReason")
                    val raw = subReasonMethod.invoke(delegate as ApplicationExitInfo) as Int?
                    subReason = Logger2.subReasonName(raw)
                    exit.put(subReason, "exit_sub_reason")
                    exit.putTag("exit_sub_reason", subReason)
                } catch (ignored: Throwable) {
                }
                exit.put("REASON = ${Logger2.reasonName(reason)}，SUB_REASON = $subReason", "message")
                exit.put(Logger2.exitTrace(delegate as ApplicationExitInfo), "stack")
                exit.put("exit", "event_type")
                exit.put("process_exit", "log_type")
                exit.put((delegate as ApplicationExitInfo).getPid(), "pid")
                exit.put((delegate as ApplicationExitInfo).getProcessName(), "process_name")
                exit.put((delegate as ApplicationExitInfo).getTimestamp(), "crash_time")
                exit.put(Logger2.reasonName(reason), "exit_reason")
            }
        }
        return exit
    }

    override fun animate(
        scope: AnimationScope,
        start: Float,
        velocity: Float,
        listener: ValueListener?,
        handle: ResumeHandle
    ): Any? {
        // The delegate supplies the AnimationSettings and the spec is built from the given
        // velocity; the call may suspend.
        val result = FloatAnimations.animate(
            scope,
            start,
            AnimationSpecs.createSpec(28, 0f, velocity),
            delegate as AnimationSettings,
            listener,
            handle
        )
        // The suspension marker is passed back unchanged so the caller's coroutine suspends; any
        // other value is a finished AnimationResult.
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        return result as AnimationResult
    }

    /**
     * Ignores kind and returns the entry untouched.
     */
    override fun passThrough(kind: Int, exit: CrashEntry): CrashEntry = exit

    override fun getName(): String = "Meizu"

    override fun isSupported(context: Context?): Boolean {
        // A null context returns false without consulting the ContextCheck delegate.
        if (context == null) return false
        return (delegate as ContextCheck).evaluate(context) as Boolean
    }

    override fun onPermissionsResult(results: Any?) {
        // Index i of permissions pairs with index i of grantResults, both taken from the map's
        // iteration.
        val map = results as Map<String, Boolean>
        val permissions = map.keys.toTypedArray()
        val granted = ArrayList(map.values)
        val grantResults = IntArray(granted.size)
        for (idx in granted.indices) {
            // Granted maps to 0 and denied to -1, the PackageManager grant codes: {A=true,
            // B=false} gives [0, -1].
            grantResults[idx] = if (granted[idx]) 0 else -1
        }
        val host = delegate as FragmentHost
        // Removes the oldest pending request, so results are matched to requests in first-in,
        // first-out order.
        val pending = host.pendingPermissionRequests.pollFirst() as LaunchedFragmentInfo?
        if (pending == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
            return
        }
        val awaiting = host.fragmentStore.findFragmentByWho(pending.who)
        // The request is still consumed even when its fragment is gone; the result is then only
        // logged.
        if (awaiting == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment ${pending.who}")
        }
        awaiting?.onRequestPermissionsResult(pending.requestCode, permissions, grantResults)
    }

    fun addNode(c: ViewGroupState) {
        // Attachment is checked before touching the set, and any failure is reported through
        // InlineChecks.fail; removeNode does the same.
        if (!c.isAttached()) InlineChecks.fail("DepthSortedSet.add called on an unattached node")
        (delegate as OrderedNodeSet).add(c)
    }

    fun removeNode(c: ViewGroupState): Boolean {
        if (!c.isAttached()) InlineChecks.fail("DepthSortedSet.remove called on an unattached node")
        return (delegate as OrderedNodeSet).remove(c)
    }

    override fun getOaid(context: Context): OaidResult? {
        // Queries a fixed provider with "oaid" as selection argument and reads the "value" column
        // of the first row.
        val uri = Uri.parse("content://com.meizu.flyme.openidsdk/")
        val resolver: ContentResolver = context.contentResolver
        var cursor: Cursor? = null
        return try {
            cursor = resolver.query(uri, null, null, arrayOf("oaid"), null)
            // A null cursor yields null; the finally block still runs with a null cursor.
            if (cursor == null) return null
            val result = OaidResult(0)
            var value: String? = null
            // A closed cursor or a missing column yields a result whose oaid is null rather than a
            // null result.
            if (!cursor.isClosed) {
                cursor.moveToFirst()
                val idx = cursor.getColumnIndex("value")
                if (idx >= 0) value = cursor.getString(idx)
            }
            result.oaid = value
            result
        } catch (error: Throwable) {
            val logger: LogSink = DefaultLogger.get()
            (logger as DefaultLogger).log(1, "getOaid failed", error, *arrayOfNulls<Any>(0))
            null
        } finally {
            SafeUtils.closeQuietly(cursor)
        }
    }

    override fun equalsByMode(a: Any?, b: Any?): Boolean {
        return when (type) {
            // Type 20, as built by transformString, uses Logger2.stringsEqual; every other type
            // uses SafeUtils.textEquals.
            20 -> Logger2.stringsEqual(a as String?, b as String?)
            else -> SafeUtils.textEquals(a as String?, b as String?)
        }
    }

    fun clampVelocity(v: Long): Long {
        val b = delegate as PlanarVelocityTracker
        // Both packed components must be strictly greater than zero; NaN also fails because NaN >
        // 0 is false.
        if (!(PackedVelocity.xOf(v) > 0f) || !(PackedVelocity.yOf(v) > 0f)) {
            InlineChecks.fail("maximumVelocity should be a positive value. You specified=${PackedVelocity.describe(v)}")
        }
        // Each axis tracker gets its own component of v, and the two velocities are packed back
        // into one Long.
        return VelocityPacking.pack(
            b.xTracker.calculateVelocity(PackedVelocity.xOf(v)),
            b.yTracker.calculateVelocity(PackedVelocity.yOf(v))
        )
    }

    fun checkNullState() {
        delegate as InputStateNode
    }

    /**
     * Fixed "/" used as the PWD fallback when no working directory is given.
     */
    val rootPath: String
        get() = "/"

    /**
     * Sets fixed terminal defaults, then copies each listed platform variable from the process
     * environment through Logger2.putEnv.
     */
    fun buildEnvironment(context: Context?, withDefaults: Boolean): HashMap<String, String?> {
        val env = HashMap<String, String?>()
        env["HOME"] = "/"
        env["LANG"] = "en_US.UTF-8"
        // System.getenv returns null when PATH is unset, hence the nullable value type.
        env["PATH"] = System.getenv("PATH")
        env["TMPDIR"] = "/data/local/tmp"
        env["COLORTERM"] = "truecolor"
        env["TERM"] = "xterm-256color"
        Logger2.putEnv(env, "ANDROID_ASSETS")
        Logger2.putEnv(env, "ANDROID_DATA")
        Logger2.putEnv(env, "ANDROID_ROOT")
        Logger2.putEnv(env, "ANDROID_STORAGE")
        Logger2.putEnv(env, "EXTERNAL_STORAGE")
        Logger2.putEnv(env, "ASEC_MOUNTPOINT")
        Logger2.putEnv(env, "LOOP_MOUNTPOINT")
        Logger2.putEnv(env, "ANDROID_RUNTIME_ROOT")
        Logger2.putEnv(env, "ANDROID_ART_ROOT")
        Logger2.putEnv(env, "ANDROID_I18N_ROOT")
        Logger2.putEnv(env, "ANDROID_TZDATA_ROOT")
        Logger2.putEnv(env, "BOOTCLASSPATH")
        Logger2.putEnv(env, "DEX2OATBOOTCLASSPATH")
        Logger2.putEnv(env, "SYSTEMSERVERCLASSPATH")
        return env
    }

    override fun getContentEnd(): Int {
        val b = delegate as androidx.recyclerview.widget.e
        return b.o - b.D()
    }

    /**
     * A null rest yields a single-element array: ("sh", ["-c", "ls"]) gives ["sh", "-c", "ls"],
     * and ("sh", null) gives ["sh"].
     */
    fun prependArgs(first: String?, rest: Array<String>?): Array<String?> {
        val list = ArrayList<String?>()
        list.add(first)
        if (rest != null) {
            Collections.addAll(list, *rest)
        }
        return list.toTypedArray()
    }

    override fun toString(): String = when (type) {
        // Type 15 wraps a String delegate in angle brackets: "abc" becomes "<abc>"; type 6 defers
        // to the node set.
        15 -> StringBuilders.appendWrapped(StringBuilder("<"), delegate as String, '>')
        6 -> (delegate as OrderedNodeSet).toString()
        else -> super.toString()
    }

    /**
     * Starts from the base environment, then sets PWD, ensures the home directory exists and
     * finally merges app-specific variables.
     */
    fun buildShellEnvironment(context: Context, params: ShellParams): HashMap<String, String?> {
        val env = buildEnvironment(context, params.failsafe)
        val cwd = params.workingDirectory
        // A null or empty directory falls back to "/"; a relative one is resolved against the
        // process's current directory by File.absolutePath.
        env["PWD"] = if (cwd != null && cwd.isNotEmpty()) File(cwd).absolutePath else rootPath
        val home = env["HOME"]
        if (home != null && home.isNotEmpty()) {
            // A non-null status means creation failed; the error is logged and the environment is
            // still returned.
            val status = ArrayUtils.createDirectory("shell home", home, null, null, false, false, false, false)
            if (status != null) {
                ArrayUtils.logError("ShellEnvironmentUtils", "Failed to create shell home directory\n" + status.describe())
            }
        }
        if (params.addAppEnvironment) {
            // Merged last, so app-supplied values replace any same-named keys set above, such as
            // PATH or HOME.
            env.putAll((delegate as PreferenceHelper).buildShellEnvironment(context, params))
        }
        return env
    }

    override fun getTopWithMargin(view: View): Int {
        val lp = view.layoutParams as ChildLayoutParams
        return view.top - lp.decorInsets.top - lp.topMargin
    }

    companion object {
        /**
         * Volatile so the unlocked first read in getInstance sees a fully assigned reference.
         */
        @JvmField
        @Volatile
        var instance: TypedDelegate? = null

        @JvmField
        val shellNames = arrayOf("login", "bash", "zsh", "fish", "sh")

        @JvmStatic
        fun getInstance(): TypedDelegate {
            // Double-checked locking: the lock is taken only while instance is null, and the
            // second read inside it ensures one instance is created even under concurrent calls.
            var helper = instance
            if (helper == null) {
                synchronized(TypedDelegate::class.java) {
                    helper = instance
                    if (helper == null) {
                        val created = TypedDelegate(0, false)
                        // The writer is configured and attached before assignment to the volatile
                        // field, so other threads never observe an instance with a null or
                        // half-set delegate.
                        val writer = JsonBufferWriter(9, '\u0000')
                        writer.queue = LinkedList<Any>()
                        writer.capacity = 20
                        created.delegate = writer
                        instance = created
                        helper = instance
                    }
                }
            }
            return helper!!
        }
    }
}
