/*
 * Holds process-wide launch timestamps that other code writes, and turns them into a
 * "launch_stats" trace. maybeReportLaunch filters on config, launch mode and duration, then
 * reportLaunchStats builds spans with buildLaunchSpans and dispatches and logs the event. Launch
 * modes 1 and 2 form the startup path and read the base* timestamps. Mode 3 reads the restart
 * timestamps and mode 4 the activity-create ones. The remaining helpers format durations, rects
 * and ANR info, build query URLs, drive clipboard, share and chooser intents, and deliver command
 * results through a PendingIntent bundle, a directory of files, or both.
 */
package unnamed

import android.app.ActivityManager
import androidx.compose.ui.text.TextLayoutResult as StateValue
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.bytedance.apm.insight.ApmInsightInitConfig
import com.garnolio.kimiclaw.R
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * All members live in the companion object, so every timestamp and flag below is one shared
 * mutable value per process with no synchronization.
 */
open class AppLaunchShareUtils { companion object {
    var attachBaseContextEndTime: Long = 0

    var constructorEndTime: Long = 0

    var constructorStartTime: Long = 0

    /**
     * Formats a duration given in nanoseconds, rounded to whole seconds, milliseconds or
     * microseconds, right-aligned to six characters.
     *
     * @param nanos Signed duration in nanoseconds.
     * @return Right-aligned duration string with units.
     */
    fun formatDuration(nanos: Long): String {
        // Negative inputs subtract half a unit and positive ones add it. Division truncates toward
        // zero, so this rounds half away from zero. For example, -1,500,000 ns gives -2 ms and
        // 1,499,999 ns gives 1 ms.
        val s: String
        // The 999,500 and 999,500,000 thresholds are where rounding would reach 1000 of the
        // smaller unit. A value that would round to 1000 µs moves to the ms branch, so 999,499 ns
        // prints as 999 µs and 999,500 ns as 1 ms.
        if (nanos <= -999500000L) {
            s = StringBuilders.appendAndToString((nanos - 500000000L) / 1000000000, " s ", StringBuilder())
        } else if (nanos <= -999500L) {
            s = StringBuilders.appendAndToString((nanos - 500000L) / 1000000, " ms", StringBuilder())
        } else if (nanos <= 0L) {
            // Zero lands here: (0 - 500) / 1000 truncates to 0, giving "0 µs".
            s = StringBuilders.appendAndToString((nanos - 500L) / 1000, " µs", StringBuilder())
        } else if (nanos < 999500L) {
            s = StringBuilders.appendAndToString((nanos + 500L) / 1000, " µs", StringBuilder())
        } else if (nanos < 999500000L) {
            s = StringBuilders.appendAndToString((nanos + 500000L) / 1000000, " ms", StringBuilder())
        } else {
            // The seconds unit is " s " with a trailing space so that all three unit strings are
            // three characters wide and the numbers line up.
            s = StringBuilders.appendAndToString((nanos + 500000000L) / 1000000000, " s ", StringBuilder())
        }
        // "%6s" left-pads to six characters but never cuts longer strings. "1 ms" becomes "  1
        // ms", while "-1234 ms" stays eight characters.
        return String.format("%6s", *arrayOf<Any?>(s).copyOf(1))
    }

    var NO_TIME: Long = -1

    var isLaunchTracked: Boolean = false

    var attachBaseContextStartTime: Long = 0

    var appOnCreateStartTime: Long = 0

    var appOnCreateEndTime: Long = 0

    var activityCreateStartTime: Long = 0

    var activityCreateEndTime: Long = 0

    var resumeStartTime: Long = 0

    var resumeEndTime: Long = 0

    var startStartTime: Long = 0

    var startEndTime: Long = 0

    var isPendingLaunch: Boolean = false

    var currentPageName: String? = null

    var baseActivityCreateStartTime: Long = 0

    var baseActivityCreateEndTime: Long = 0

    var baseResumeStartTime: Long = 0

    var baseResumeEndTime: Long = 0

    var launchEndTime: Long = 0

    var baseStartStartTime: Long = 0

    var baseStartEndTime: Long = 0

    var launchPageName: String? = null

    var restartStartTime: Long = 0

    var restartEndTime: Long = 0

    /**
     * With the default of -1, every positive startup duration is above this limit, so
     * maybeReportLaunch drops startup reports until another value is assigned.
     */
    var maxLaunchDuration: Long = -1

    var sCache: SimpleCache = SimpleCache(2)

    fun rectToString(rect: Rect): String {
        // Builds text of the form "(left,top), (right," and hands bottom and the closing
        // parenthesis to appendIntString. A rect of 1,2,3,4 is meant to read "(1,2), (3,4)".
        return TextAndLayoutUtils.appendIntString(StringBuilder("(").append(rect.left).append(",").append(rect.top).append("), (").append(rect.right).append(","), rect.bottom, ")")
    }

    fun anrInfoToString(processErrorStateInfo: ActivityManager.ProcessErrorStateInfo): String {
        // When ANR info is disabled, a fixed placeholder block is returned and none of the
        // error-state fields are read.
        if (!InsightConfig.anrInfoEnabled) {
            return "|------------- processErrorStateInfo--------------|\ndisable anr info\n\"-----------------------end----------------------------\""
        }
        // Each field goes on its own line between a header and a footer line; null fields appear
        // as "null" through string concatenation.
        return "|------------- processErrorStateInfo--------------|\n" + "condition: " + processErrorStateInfo.condition + "\n" + "processName: " + processErrorStateInfo.processName + "\n" + "pid: " + processErrorStateInfo.pid + "\n" + "uid: " + processErrorStateInfo.uid + "\n" + "tag: " + processErrorStateInfo.tag + "\n" + "shortMsg : " + processErrorStateInfo.shortMsg + "\n" + "longMsg : " + processErrorStateInfo.longMsg + "\n" + "-----------------------end----------------------------"
    }

    fun urlEncode(str: String): String {
        try {
            // UTF-8 is a charset every JVM must support, so this catch only turns the checked
            // exception into an unchecked one.
            return URLEncoder.encode(str, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            throw IllegalArgumentException(e)
        }
    }

    fun buildUrlWithParams(url: String, params: Map<String?, String?>?): String {
        var url = url
        // The URL is returned unchanged when it is digits-only or when params is null or empty, so
        // no sdk_version parameter is added in those cases.
        if (!TextUtils.isDigitsOnly(url) && params != null && !params.isEmpty()) {
            // A "?" is appended when absent, so the first parameter is joined without "&". A URL
            // that already has a query gets "&" before each new pair.
            if (url.indexOf("?") < 0) {
                url = "$url?"
            }
            if (url.endsWith("?")) {
                url = StringBuilders.newBuilder(url).append(urlEncode("sdk_version")).append("=").append(urlEncode(1.toString())).toString()
            } else {
                url = StringBuilders.newBuilderWith(url, "&").append(urlEncode("sdk_version")).append("=").append(urlEncode(1.toString())).toString()
            }
            if (params.size > 0) {
                for (entry in params.entries) {
                    // Entries whose value is null are skipped entirely. A null key would be
                    // written as the text "null", since Kotlin's toString on a null reference
                    // returns that string.
                    if (params[entry.key] != null) {
                        if (url.endsWith("?")) {
                            url = StringBuilders.newBuilder(url).append(urlEncode(entry.key.toString())).append("=").append(urlEncode(params[entry.key].toString())).toString()
                        } else {
                            url = StringBuilders.newBuilderWith(url, "&").append(urlEncode(entry.key.toString())).append("=").append(urlEncode(params[entry.key].toString())).toString()
                        }
                    }
                }
            }
        }
        return url
    }

    @Throws(JSONException::class)
    fun buildLaunchSpans(launchMode: Int): JSONArray {
        val spans = JSONArray()
        // Startup modes emit six spans in a fixed order: constructor, attachBaseContext, app
        // onCreate, then activity onCreate, onStart and onResume from the base* fields. Array
        // order follows put order, so reordering these calls changes the output.
        if (isStartupLaunchMode(launchMode)) {
            val constructorSpan = JsonBuilder.objectOf("module_name", "base", "span_name", "app_constructor")
            constructorSpan.put("start", constructorStartTime)
            constructorSpan.put("end", constructorEndTime)
            val attachSpan = JSONObject()
            attachSpan.put("module_name", "base")
            attachSpan.put("span_name", "app_attachBaseContext")
            attachSpan.put("start", attachBaseContextStartTime)
            attachSpan.put("end", attachBaseContextEndTime)
            val appCreateSpan = JSONObject()
            appCreateSpan.put("module_name", "base")
            appCreateSpan.put("span_name", "app_onCreate")
            appCreateSpan.put("start", appOnCreateStartTime)
            appCreateSpan.put("end", appOnCreateEndTime)
            spans.put(constructorSpan)
            spans.put(attachSpan)
            spans.put(appCreateSpan)
            val activityCreateSpan = JSONObject()
            activityCreateSpan.put("module_name", "base")
            activityCreateSpan.put("span_name", "activity_onCreate")
            activityCreateSpan.put("start", baseActivityCreateStartTime)
            activityCreateSpan.put("end", baseActivityCreateEndTime)
            spans.put(activityCreateSpan)
            val activityStartSpan = JSONObject()
            activityStartSpan.put("module_name", "base")
            activityStartSpan.put("span_name", "activity_onStart")
            activityStartSpan.put("start", baseStartStartTime)
            activityStartSpan.put("end", baseStartEndTime)
            spans.put(activityStartSpan)
            val activityResumeSpan = JSONObject()
            activityResumeSpan.put("module_name", "base")
            activityResumeSpan.put("span_name", "activity_onResume")
            activityResumeSpan.put("start", baseResumeStartTime)
            activityResumeSpan.put("end", baseResumeEndTime)
            spans.put(activityResumeSpan)
        } else {
            // Non-startup modes read the non-base timestamps. Mode 3 gets an onRestart span in
            // place of onCreate; every other mode gets onCreate. All of them then get onStart and
            // onResume.
            if (launchMode != 3) {
                val activityCreateSpan = JsonBuilder.objectOf("module_name", "base", "span_name", "activity_onCreate")
                activityCreateSpan.put("start", activityCreateStartTime)
                activityCreateSpan.put("end", activityCreateEndTime)
                spans.put(activityCreateSpan)
            }
            if (launchMode == 3) {
                val restartSpan = JsonBuilder.objectOf("module_name", "base", "span_name", "activity_onRestart")
                restartSpan.put("start", restartStartTime)
                restartSpan.put("end", restartEndTime)
                spans.put(restartSpan)
            }
            val activityStartSpan = JsonBuilder.objectOf("module_name", "base", "span_name", "activity_onStart")
            activityStartSpan.put("start", startStartTime)
            activityStartSpan.put("end", startEndTime)
            spans.put(activityStartSpan)
            val activityResumeSpan = JSONObject()
            activityResumeSpan.put("module_name", "base")
            activityResumeSpan.put("span_name", "activity_onResume")
            activityResumeSpan.put("start", resumeStartTime)
            activityResumeSpan.put("end", resumeEndTime)
            spans.put(activityResumeSpan)
        }
        return spans
    }

    fun maybeReportLaunch(launchMode: Int, force: Boolean) {
        // If no config target is available, start monitoring counts as enabled and the checks
        // continue.
        val config = JsonValueWriter.getInstance()?.target as ApmInsightInitConfig?
        if (!(if (config != null) config.enableStartMonitor() else true)) {
            return
        }
        if (isStartupLaunchMode(launchMode)) {
            // A startup mode is reported only when a custom launch is configured or
            // isPendingLaunch has been set; otherwise the call is dropped.
            if (!ApmSettings.isCustomLaunch && !isPendingLaunch) {
                return
            }
        }

        if (launchMode == -1) {
            return
        }

        if (isStartupLaunchMode(launchMode)) {
            // Startup duration runs from the constructor start to either the custom launch end or
            // the base onResume end. Example: constructorStartTime 100 and baseResumeEndTime 1300
            // give 1200, which passes only if maxLaunchDuration is at least 1200.
            val end: Long = if (ApmSettings.isCustomLaunch) launchEndTime else baseResumeEndTime
            val duration = end - constructorStartTime
            if (duration <= 0 || duration > maxLaunchDuration) {
                return
            }
        } else if (launchMode == 4) {
            val duration = resumeEndTime - activityCreateStartTime
            if (duration <= 0 || duration > 5000) {
                return
            }
        } else if (launchMode == 3) {
            val duration = resumeEndTime - restartStartTime
            if (duration <= 0 || duration > 5000) {
                return
            }
        }
        if (isStartupLaunchMode(launchMode)) {
            // For a custom startup launch, reporting waits until launchEndTime is set (non-zero)
            // unless force is true.
            if (ApmSettings.isCustomLaunch) {
                if (force) {
                    reportLaunchStats(launchMode)
                    return
                } else if (launchEndTime == 0L) {
                    return
                } else {
                    reportLaunchStats(launchMode)
                    return
                }
            }
        }
        reportLaunchStats(launchMode)
    }

    fun isSameErrorState(processErrorStateInfo: ActivityManager.ProcessErrorStateInfo, processErrorStateInfo2: ActivityManager.ProcessErrorStateInfo): Boolean {
        // The seven fields are compared through their string forms. A null field therefore matches
        // another null field, and also matches a field holding the literal text "null".
        return processErrorStateInfo.condition.toString() == processErrorStateInfo2.condition.toString() && processErrorStateInfo.processName.toString() == processErrorStateInfo2.processName.toString() && processErrorStateInfo.pid.toString() == processErrorStateInfo2.pid.toString() && processErrorStateInfo.uid.toString() == processErrorStateInfo2.uid.toString() && processErrorStateInfo.tag.toString() == processErrorStateInfo2.tag.toString() && processErrorStateInfo.shortMsg.toString() == processErrorStateInfo2.shortMsg.toString() && processErrorStateInfo.longMsg.toString() == processErrorStateInfo2.longMsg.toString()
    }

    /**
     * Returns a copy of [array] with [first] and [second] inserted at [index].
     */
    fun insertTwoArgs(array: Array<Any?>, index: Int, first: Any?, second: Any?): Array<Any?> {
        val result = arrayOfNulls<Any>(array.size + 2)
        ArrayUtils.copyIntoDefault(array, 0, result, index, 6)
        ArrayUtils.copyInto(array, index + 2, result, index, array.size)
        result[index] = first
        result[index + 1] = second
        return result
    }

    fun logFineMessage(task: NamedTask, group: TaskGroup, message: String) {
        val logger = TaskLogger.logger
        val sb = StringBuilder()
        sb.append(group.name)
        sb.append(" ")
        // The message is left-aligned and padded to 22 characters. Group "G1", message "start" and
        // task "t" log as "G1 start" followed by 17 spaces, then ": t".
        sb.append(String.format("%-22s", *arrayOf<Any?>(message).copyOf(1)))
        sb.append(": ")
        sb.append(task.name)
        // The line is sent at the logger's fine level, so it appears only when that level is
        // enabled.
        logger.fine(sb.toString())
    }

    /**
     * Returns a copy of [array] without the two elements at [index].
     */
    fun removeTwoArgs(index: Int, array: Array<Any?>): Array<Any?> {
        val result = arrayOfNulls<Any>(array.size - 2)
        ArrayUtils.copyIntoDefault(array, 0, result, index, 6)
        ArrayUtils.copyInto(array, index, result, index + 2, array.size)
        return result
    }

    /**
     * Returns a copy of [array] without the element at [index].
     */
    fun removeArg(index: Int, array: Array<Any?>): Array<Any?> {
        val result = arrayOfNulls<Any>(array.size - 1)
        ArrayUtils.copyIntoDefault(array, 0, result, index, 6)
        ArrayUtils.copyInto(array, index, result, index + 1, array.size)
        return result
    }

    fun isStartupLaunchMode(launchMode: Int): Boolean {
        // This is the single definition of the startup modes that buildLaunchSpans,
        // maybeReportLaunch and reportLaunchStats all branch on.
        return launchMode == 2 || launchMode == 1
    }

    fun reportLaunchStats(launchMode: Int) {
        try {
            val spans = buildLaunchSpans(launchMode)
            // The spans go to LaunchSpanProcessor before they are attached to the trace, so
            // anything it does to the array is what gets reported.
            LaunchSpanProcessor.process(spans)
            val trace = JSONObject()
            trace.put("name", "launch_stats")
            // Startup traces start at attachBaseContextStartTime, not at the constructor time that
            // maybeReportLaunch measures from. Modes 3 and 4 start at restart or activity create.
            // Any other mode gets no start or end keys.
            if (launchMode != 1 && launchMode != 2) {
                if (launchMode == 3) {
                    trace.put("start", restartStartTime)
                    trace.put("end", resumeEndTime)
                } else if (launchMode == 4) {
                    trace.put("start", activityCreateStartTime)
                    trace.put("end", resumeEndTime)
                }
            } else {
                trace.put("start", attachBaseContextStartTime)
                trace.put("end", if (ApmSettings.isCustomLaunch) launchEndTime else baseResumeEndTime)
            }
            trace.put("spans", spans)
            trace.put("launch_mode", launchMode)
            trace.put("collect_from", 1)
            // Custom startup launches and all non-startup modes report currentPageName. A plain
            // startup reports launchPageName instead.
            if (isStartupLaunchMode(launchMode)) {
                if (ApmSettings.isCustomLaunch) {
                    trace.put("page_name", currentPageName)
                } else {
                    trace.put("page_name", launchPageName)
                }
            } else {
                trace.put("page_name", currentPageName)
            }
            val traceData = JSONObject()
            traceData.put("trace", trace)
            if (ApmSettings.isDebugMode) {
                val message = StringBuilder("data: ")
                message.append(traceData)
                Log.i("testLog", message.toString())
                Log.d(
                    "ApmInsight",
                    LogFormatter.format(arrayOf("Receive:StartData"))
                )
            }
            // The trace is nested under a "trace" key, and the event carries header fields from
            // ApmHeaderProvider. It is dispatched first, then its JSON form is written to
            // TraceLog.
            val event = TraceEvent("start_trace", "", "", null, null, traceData)
            val header = ApmHeaderProvider.getInstance().buildHeader()
            // Only startup modes under a custom launch are marked with custom_launch in the
            // header.
            if (isStartupLaunchMode(launchMode) && ApmSettings.isCustomLaunch) {
                header.put("custom_launch", true)
            }
            event.extras = header
            TraceDispatcher.getInstance().dispatch(event)
            val eventJson = event.toJson()
            if (eventJson != null) {
                TraceLog.shared.write(eventJson.toString())
            }
        } catch (th: Throwable) {
        }
    }

    /**
     * Wraps a string in a [TextValue].
     */
    fun toTextValue(str: String): TextValue {
        return TextValue(str)
    }

    fun copyToClipboard(context: Context, text: String?, toastMessage: String?) {
        if (text == null) {
            return
        }
        // "clipboard" is the clipboard system service name. If the service is unavailable, nothing
        // is copied and no toast is shown.
        val clipboard = context.getSystemService("clipboard") as ClipboardManager?
        if (clipboard != null) {
            // The copied text goes through Colors.truncate with a limit of 102400. The toast
            // appears only after a copy and only for a non-empty message.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, Colors.truncate(text, 102400, true, false, false)))
            if (toastMessage != null && !toastMessage.isEmpty()) {
                ArrayUtils.showToast(context, toastMessage, true)
            }
        }
    }

    /**
     * Returns the width and height of the window bounds computed for [context].
     *
     * @param context  The `Context` to compute the bounds for.
     * @param isSystem Selects which of the two computations is used.
     * @return The width and height of the computed bounds.
     */
    fun getScreenSize(context: Context, isSystem: Boolean): Point {
        val windowMetrics = if (isSystem) {
            DisplayMetricsCalculators.defaultCalculator.createDensityHelper(context)
        } else {
            val calculator = DisplayMetricsCalculators.defaultCalculator
            // On API 34 and above and on API 30 to 33, different metrics providers compute the
            // current window metrics. Below API 30, SocketAndContactUtils.KIND_10 is used.
            val sdkInt = Build.VERSION.SDK_INT
            (if (sdkInt >= 34) WindowMetricsProvider.compatInstance
            else if (sdkInt >= 30) LegacyWindowMetricsProvider.instance
            else SocketAndContactUtils.KIND_10).computeCurrentMetrics(context, calculator.densityHelper)
        }
        return Point(windowMetrics.getBounds().width(), windowMetrics.getBounds().height())
    }

    /**
     * Returns the last value reached by stepping from i by i3 without passing i2. When the range
     * is empty (i >= i2 for a positive step, i <= i2 for a negative one), i2 is returned
     * unchanged.
     */
    fun alignToStep(i: Int, i2: Int, i3: Int): Int {
        if (i3 > 0) {
            // Kotlin's % keeps the dividend's sign, so each remainder is shifted into 0 until the
            // step. Example: i=1, i2=10, step 4 gives 2 and 1, a difference of 1, so the result is
            // 9 (1, 5, 9). For i=-3, -3 % 4 = -3 becomes 1.
            if (i < i2) {
                val i4 = i2 % i3;
                val i5 = if (i4 < 0) i4 + i3 else i4;
                val i6 = i % i3;
                return i2 - (((i5 - (if (i6 < 0) i6 + i3 else i6)) % i3 + i3) % i3)
            }
        } else if (i3 < 0) {
            if (i > i2) {
                // The negative step is mirrored with a positive step and the offset is added to
                // i2. Example: i=10, i2=1, step -4 gives (2 - 1) mod 4 = 1, so the result is 2
                // (10, 6, 2).
                val i7 = -i3;
                val i8 = i % i7;
                val i9 = if (i8 < 0) i8 + i7 else i8;
                val i10 = i2 % i7;
                return ((((i9 - (if (i10 < 0) i10 + i7 else i10)) % i7) + i7) % i7) + i2
            }
        } else {
            // A zero step would never advance, so it is rejected before any arithmetic.
            throw IllegalArgumentException("Step is zero.")
        }
        return i2
    }

    fun adjustOffset(state: StateValue, offset: Int): ResolvedDirection {
        if (state.layoutInput.text.length != 0) {
            val paragraphs = state.paragraphs
            val line = paragraphs.getLineForOffset(offset)
            // If the character before or after the offset is on the same line, the paragraph
            // direction is used. Empty text, or an offset whose neighbours are all on other lines,
            // falls back to the bidi run direction at that offset.
            if (offset != 0 && line == paragraphs.getLineForOffset(offset - 1) ||
                offset != state.layoutInput.text.rawText.length && line == paragraphs.getLineForOffset(offset + 1)) {
                return state.getParagraphDirection(offset)
            }
        }
        return state.getBidiRunDirection(offset)
    }

    fun getClipboardText(context: Context): String? {
        // Only the first clip item is read, coerced to text through the context. A missing
        // clipboard, missing clip or empty text all return null.
        val text: CharSequence? = (context.getSystemService("clipboard") as ClipboardManager?)?.primaryClip?.getItemAt(0)?.coerceToText(context)
        if (text != null) {
            val s = text.toString()
            if (!s.isEmpty()) return s
        }
        return null
    }

    fun putIfNotNull(target: StoreOwner, key: String, value: String?) {
        // A null value leaves the store untouched, so an existing entry under the same key is not
        // removed.
        if (value != null) {
            target.getStore().put(key, value.toString())
        }
    }

    fun extractBits(i: Int, i2: Int): Int {
        // Shifts right by i2 and keeps the low five bits, so the result is always in 0..31. For
        // example, 200 shifted by 2 is 50, and 50 and 31 is 18.
        return (i shr i2) and 31
    }

    fun startChooser(context: Context, intent: Intent, string: String?) {
        val chooserIntent = Intent("android.intent.action.CHOOSER")
        chooserIntent.putExtra("android.intent.extra.INTENT", intent)
        chooserIntent.putExtra("android.intent.extra.TITLE", string)
        // Adds a fixed flag to the chooser intent before starting it.
        chooserIntent.addFlags(268435456)
        try {
            context.startActivity(chooserIntent)
        } catch (e: Exception) {
            // Exceptions from starting the chooser are logged together with a description of the
            // chooser intent and are not rethrown.
            ArrayUtils.logErrorWithException("ShareUtils", "Failed to open system chooser for:\n" + AppUtils.intentToString(chooserIntent), e)
        }
    }

    fun openUrl(context: Context, url: String?) {
        // A null or empty URL does nothing.
        if (url != null && !url.isEmpty()) {
            val uri = Uri.parse(url)
            val intent = Intent("android.intent.action.VIEW", uri)
            try {
                context.startActivity(intent);
            } catch (e: ActivityNotFoundException) {
                // When no activity handles the VIEW intent, the same intent is offered through the
                // chooser with a localized title. If that also fails, startChooser logs the error.
                startChooser(context, intent, context.getString(R.string.title_open_url_with))
            } catch (e2: Exception) {
                ArrayUtils.logErrorWithException("ShareUtils", "Failed to open url \"$url\"", e2)
            }
        }
    }

    /**
     * Returns null on success or a ResultError. With a PendingIntent set, results are sent first
     * as a bundle; if resultDirectoryPath is also set, they are then written to files. A null
     * context or data returns NULL_PARAMETERS, and having neither target returns UNSET_PARAMETERS.
     */
    fun sendCommandResult(context: Context?, logTag: String, label: String, config: ResultConfig, data: ResultData?, logOutput: Boolean): ResultError? {
        if (context != null && data != null) {
            if (config.resultPendingIntent != null) {
                val pendingIntentError: ResultError?
                if (config.resultBundleKey == null) {
                    pendingIntentError = FunctionErrors.NULL_OR_EMPTY_PARAMETERS.newError("context, resultConfig, resultData, resultConfig.resultPendingIntent or resultConfig.resultBundleKey", "sendCommandResultDataWithPendingIntent")
                } else {
                    val chars = Colors.chars
                    ArrayUtils.logExtendedMessage(3, logTag,
                        TextAndLayoutUtils.concatToBuilder("Sending result for command \"", label, "\":\n").append(ResultConfig.toLogString(config)).append("\n")
                            .append(ResultData.getLogString(data, logOutput)).toString())
                    val stdout = data.stdout.toString()
                    var stderr = data.stderr.toString()
                    // The original lengths are captured as strings before truncation and sent
                    // alongside the possibly shortened text, so the receiver can tell that output
                    // was cut.
                    val stdoutLength = stdout.length.toString()
                    val stderrLength = stderr.length.toString()
                    var truncatedStdout: String?
                    val truncatedStderr: String?
                    if (stderr.isEmpty()) {
                        truncatedStdout = Colors.truncate(stdout, 102400, false, false, false)
                        truncatedStderr = null
                    } else if (stdout.isEmpty()) {
                        truncatedStderr = Colors.truncate(stderr, 102400, false, false, false)
                        truncatedStdout = null
                    } else {
                        truncatedStdout = Colors.truncate(stdout, 51200, false, false, false)
                        truncatedStderr = Colors.truncate(stderr, 51200, false, false, false)
                    }
                    // Truncation is detected by comparing lengths. If stdout was not shortened, or
                    // was not truncated because it was empty, the original string is used, so
                    // truncatedStdout is never null when it is put into the bundle.
                    if (truncatedStdout != null && truncatedStdout.length < stdout.length) {
                        ArrayUtils.logMessage(5, logTag,
                            JsonBuilder.concatToBuilder("The result for command \"", label, "\" stdout length truncated from ", stdoutLength, " to ")
                                .append(truncatedStdout.length).toString())
                    } else {
                        truncatedStdout = stdout
                    }
                    // stderr is replaced only when the truncated copy is actually shorter;
                    // otherwise the full string is kept.
                    if (truncatedStderr != null && truncatedStderr.length < stderr.length) {
                        ArrayUtils.logMessage(5, logTag,
                            JsonBuilder.concatToBuilder("The result for command \"", label, "\" stderr length truncated from ", stderrLength, " to ")
                                .append(truncatedStderr.length).toString())
                        stderr = truncatedStderr
                    }
                    var errmsg: String? = null
                    if (data.hasError()) {
                        val errors = ResultData.errorsToString(data)
                        if (!errors.isEmpty()) {
                            errmsg = errors
                        }
                    }
                    // The error length is recorded before truncation so the warning can show both
                    // sizes; the error message is capped at 25600.
                    val errmsgLength = if (errmsg == null) null else errmsg.length.toString()
                    val truncatedErrmsg = Colors.truncate(errmsg, 25600, true, false, false)
                    if (truncatedErrmsg != null && truncatedErrmsg.length < errmsg!!.length) {
                        ArrayUtils.logMessage(5, logTag,
                            JsonBuilder.concatToBuilder("The result for command \"", label, "\" error length truncated from ", errmsgLength, " to ")
                                .append(truncatedErrmsg.length).toString())
                        errmsg = truncatedErrmsg
                    }
                    val bundle = Bundle()
                    bundle.putString(config.resultStdoutKey, truncatedStdout)
                    bundle.putString(config.resultStdoutOriginalLengthKey, stdoutLength)
                    bundle.putString(config.resultStderrKey, stderr)
                    bundle.putString(config.resultStderrOriginalLengthKey, stderrLength)
                    val exitCode = data.exitCode
                    // A null exit code leaves the key out of the bundle instead of writing a
                    // placeholder value.
                    if (exitCode != null) {
                        bundle.putInt(config.resultExitCodeKey, exitCode)
                    }
                    bundle.putInt(config.resultErrCodeKey, data.getErrCode())
                    bundle.putString(config.resultErrmsgKey, errmsg)
                    val intent = Intent()
                    intent.putExtra(config.resultBundleKey, bundle)
                    try {
                        // The intent is sent as fill-in data with result code -1. If the
                        // PendingIntent was cancelled, this is only logged and the bundle path
                        // still counts as success.
                        config.resultPendingIntent.send(context, -1, intent)
                    } catch (e: PendingIntent.CanceledException) {
                        ArrayUtils.logMessage(3, logTag,
                            TextAndLayoutUtils.concatToBuilder("The command \"", label, "\" creator ").append(config.resultPendingIntent.getCreatorPackage())
                                .append(" does not want the results anymore").toString())
                    }
                    pendingIntentError = null
                }
                // Returns here on a bundle error, or on success when no directory target follows.
                if (pendingIntentError != null || config.resultDirectoryPath == null) {
                    return pendingIntentError
                }
            }

            val directoryPath = config.resultDirectoryPath
            if (directoryPath != null) {
                var error: ResultError?
                if (Colors.isNullOrEmpty(directoryPath)) {
                    error = FunctionErrors.NULL_OR_EMPTY_PARAMETERS.newError("context, resultConfig, resultData or resultConfig.resultDirectoryPath", "sendCommandResultDataToDirectory")
                } else {
                    val stdout = data.stdout.toString()
                    val stderr = data.stderr.toString()
                    val exitCode = data.exitCode
                    val exitCodeString = if (exitCode != null) exitCode.toString() else ""
                    // With no error, or an error that produces no text, errmsg is an empty string,
                    // so the file formats below always get a string.
                    val errmsg = (if (data.hasError()) ResultData.errorsToString(data) else null) ?: ""
                    // The normalized path is written back into config, so every later step and the
                    // caller see the normalized value.
                    config.resultDirectoryPath = ArrayUtils.normalizePath(config.resultDirectoryPath)
                    ArrayUtils.logExtendedMessage(3, logTag,
                        TextAndLayoutUtils.concatToBuilder("Writing result for command \"", label, "\":\n").append(ResultConfig.toLogString(config)).append("\n")
                            .append(ResultData.getLogString(data, logOutput)).toString())
                    error = ArrayUtils.checkDirectory("result", config.resultDirectoryPath, config.resultDirectoryParentPath, "rwx", true, true, true, true)

                    if (error != null) {
                        // On a failed directory check, the error message gets the absolute path
                        // appended and is returned at the end of the method.
                        error.appendMessage("\n" + context.getString(R.string.msg_directory_absolute_path, "Result", config.resultDirectoryPath))
                    } else if (config.resultSingleFile) {
                        // The basename must be non-empty and contain no "/", so the result file
                        // stays directly inside the result directory.
                        if (Colors.isNullOrEmpty(config.resultFileBasename) || config.resultFileBasename.contains("/")) {
                            return ResultErrors.INVALID_FILE_BASENAME.newError(config.resultFileBasename)
                        }
                        val output = if (data.hasError()) {
                            try {
                                if (Colors.isNullOrEmpty(config.resultFileErrorFormat)) {
                                    // The default error layout wraps each value through
                                    // MarkdownUtils.toCode. A custom format gets positional
                                    // arguments in this order: err code, errmsg, stdout, stderr,
                                    // exit code.
                                    String.format("err=%1\$s%n%n%n%nerrmsg=%n%2\$s%n%n%n%nstdout=%n%3\$s%n%n%n%nstderr=%n%4\$s%n%n%n%nexit_code=%5\$s%n", MarkdownUtils.toCode(data.getErrCode().toString(), false), MarkdownUtils.toCode(errmsg, true), MarkdownUtils.toCode(stdout, true), MarkdownUtils.toCode(stderr, true), MarkdownUtils.toCode(exitCodeString, false))
                                } else {
                                    String.format(config.resultFileErrorFormat, data.getErrCode(), errmsg, stdout, stderr, exitCodeString)
                                }
                            } catch (e: Exception) {
                                // A custom format that does not fit its arguments, such as %d
                                // applied to a string, throws, and the exception message is
                                // returned as a format error.
                                return ResultErrors.ERROR_FORMAT_FAILED.newError(e.message)
                            }
                        } else {
                            try {
                                if (Colors.isNullOrEmpty(config.resultFileOutputFormat)) {
                                    // By default, a successful run with empty stderr and exit code
                                    // "0" writes just stdout and a newline. Empty stderr with
                                    // another exit code adds an exit_code section, and non-empty
                                    // stderr uses the full three-section layout.
                                    if (stderr.isEmpty() && exitCodeString == "0") {
                                        String.format("%1\$s%n", stdout)
                                    } else if (stderr.isEmpty()) {
                                        String.format("%1\$s%n%n%n%nexit_code=%2\$s%n", stdout, MarkdownUtils.toCode(exitCodeString, false))
                                    } else {
                                        String.format("stdout=%n%1\$s%n%n%n%nstderr=%n%2\$s%n%n%n%nexit_code=%3\$s%n", MarkdownUtils.toCode(stdout, true), MarkdownUtils.toCode(stderr, true), MarkdownUtils.toCode(exitCodeString, false))
                                    }
                                } else {
                                    String.format(config.resultFileOutputFormat, stdout, stderr, exitCodeString)
                                }
                            } catch (e: Exception) {
                                return ResultErrors.OUTPUT_FORMAT_FAILED.newError(e.message)
                            }
                        }
                        // The output is first written under a timestamped temporary name and then
                        // moved. The final name is taken only after the write has returned without
                        // error.
                        val tempFileName = config.resultFileBasename + "-" + CoroutineUtils.timestamp()
                        error = ArrayUtils.writeStringToFile(tempFileName, config.resultDirectoryPath + "/" + tempFileName, null, output)
                        if (error != null) {
                            return error
                        }
                        error = ArrayUtils.moveFile("error or output temp file", config.resultDirectoryPath + "/" + tempFileName, config.resultDirectoryPath + "/" + config.resultFileBasename, false)
                        if (error != null) {
                            return error
                        }
                        error = null
                    } else {
                        if (config.resultFilesSuffix == null) {
                            // A null suffix becomes an empty string, and this is stored back into
                            // config.
                            config.resultFilesSuffix = ""
                        }

                        if (config.resultFilesSuffix.contains("/")) {
                            return ResultErrors.INVALID_FILES_SUFFIX.newError(config.resultFilesSuffix)
                        }

                        // Each file is written only when its content is non-empty. With suffix
                        // "-1", an empty stderr means no stderr-1 file is created.
                        if (stdout.isNotEmpty()) {
                            val fileName = "stdout" + config.resultFilesSuffix
                            error = ArrayUtils.writeStringToFile(fileName, config.resultDirectoryPath + "/" + fileName, null, stdout)
                            if (error != null) {
                                return error
                            }
                        }

                        if (stderr.isNotEmpty()) {
                            val fileName = "stderr" + config.resultFilesSuffix
                            error = ArrayUtils.writeStringToFile(fileName, config.resultDirectoryPath + "/" + fileName, null, stderr)
                            if (error != null) {
                                return error
                            }
                        }

                        if (exitCodeString.isNotEmpty()) {
                            val fileName = "exit_code" + config.resultFilesSuffix
                            error = ArrayUtils.writeStringToFile(fileName, config.resultDirectoryPath + "/" + fileName, null, exitCodeString)
                            if (error != null) {
                                return error
                            }
                        }

                        if (data.hasError() && errmsg.isNotEmpty()) {
                            val fileName = "errmsg" + config.resultFilesSuffix
                            error = ArrayUtils.writeStringToFile(fileName, config.resultDirectoryPath + "/" + fileName, null, errmsg)
                            if (error != null) {
                                return error
                            }
                        }

                        // The err file is always written, through a temporary "err-<timestamp>"
                        // name with an optional "-suffix" and then moved to "err<suffix>". Because
                        // it is written last, it appears only after every other file in this call
                        // was written without error.
                        var errTempFileName = "err-" + CoroutineUtils.timestamp()
                        if (!config.resultFilesSuffix.isEmpty()) {
                            errTempFileName = StringBuilders.newBuilderWith(errTempFileName, "-").append(config.resultFilesSuffix).toString()
                        }

                        // If the temporary err write fails, its error is not returned here but
                        // falls through to the return at the end of the method.
                        error = ArrayUtils.writeStringToFile(errTempFileName, config.resultDirectoryPath + "/" + errTempFileName, null, data.getErrCode().toString())
                        if (error == null) {
                            val errFileName = "err" + config.resultFilesSuffix
                            error = ArrayUtils.moveFile("err temp file", config.resultDirectoryPath + "/" + errTempFileName, config.resultDirectoryPath + "/" + errFileName, false)
                            if (error != null) {
                                return error
                            }
                            error = null
                        }
                    }
                }
                return error
            }
            // Reached only when data and context are present but neither a PendingIntent nor a
            // directory path is set.
            return FunctionErrors.UNSET_PARAMETERS.newError("resultConfig.resultPendingIntent or resultConfig.resultDirectoryPath", "sendCommandResultData")
        }
        return FunctionErrors.NULL_PARAMETERS.newError("context, resultConfig or resultData", "sendCommandResultData")
    }

    fun shareText(context: Context, subject: String?, text: String?, title: String?) {
        // Null text does nothing. Empty text is still shared.
        if (text == null) {
            return
        }
        val intent = Intent("android.intent.action.SEND")
        intent.type = "text/plain"
        intent.putExtra("android.intent.extra.SUBJECT", subject)
        // The shared text is capped at 102400 through Colors.truncate, and a null or empty title
        // is replaced by the localized share title.
        intent.putExtra("android.intent.extra.TEXT", Colors.truncate(text, 102400, true, false, false))
        startChooser(context, intent, if (Colors.isNullOrEmpty(title)) context.getString(R.string.title_share_with) else title)
    }

    fun pointToString(point: Point): String {
        // Builds "(x," and hands y and the closing parenthesis to appendIntString. A point of 3,4
        // is meant to read "(3,4)".
        return TextAndLayoutUtils.appendIntString(StringBuilder("(").append(point.x).append(","), point.y, ")")
    }
} }
