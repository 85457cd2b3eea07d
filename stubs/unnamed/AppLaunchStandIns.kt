package unnamed

import android.app.PendingIntent
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/*
 * Stand-ins for what AppLaunchShareUtils calls and no registry serves or its libraries keep non-public;
 * each holds only what AppLaunchShareUtils calls.
 *
 * termux-shared (no registry serves it): ResultSender's ResultConfig, ResultData and errors, MarkdownUtils,
 * DataUtils' output truncation, Logger's toast and long-message logging, FileUtils' file writes, moves and
 * directory checks, and the local timestamp, on the merged holders R8 put them in.
 */
class ResultConfig(
    val resultPendingIntent: PendingIntent? = null, val resultBundleKey: String? = null,
    val resultStdoutKey: String? = null, val resultStdoutOriginalLengthKey: String? = null,
    val resultStderrKey: String? = null, val resultStderrOriginalLengthKey: String? = null,
    val resultExitCodeKey: String? = null, val resultErrCodeKey: String? = null, val resultErrmsgKey: String? = null,
    var resultDirectoryPath: String? = null, val resultDirectoryParentPath: String? = null,
    val resultSingleFile: Boolean = false, val resultFileBasename: String = "",
    val resultFileOutputFormat: String = "", val resultFileErrorFormat: String = "", var resultFilesSuffix: String = "",
) {
    companion object {
        fun toLogString(config: ResultConfig): String = listOf(
            "Result PendingIntent Creator" to config.resultPendingIntent?.creatorPackage, "Result Bundle Key" to config.resultBundleKey,
            "Result Directory Path" to config.resultDirectoryPath, "Result Single File" to config.resultSingleFile,
            "Result File Basename" to config.resultFileBasename, "Result Files Suffix" to config.resultFilesSuffix,
        ).filter { it.second != null }.joinToString("\n") { "${it.first}: `${it.second}`" }
    }
}

class ResultData {
    val stdout = StringBuilder()
    val stderr = StringBuilder()
    var exitCode: Int? = null
    val errors = ArrayList<ResultError>()

    fun hasError(): Boolean = errors.isNotEmpty()

    /** The last error's code, or -1 when there is none. */
    fun getErrCode(): Int = errors.lastOrNull()?.code ?: -1

    companion object {
        fun errorsToString(data: ResultData): String = data.errors.joinToString("\n") { it.message }

        fun getLogString(data: ResultData, logOutput: Boolean): String = buildString {
            if (logOutput) append("Stdout:\n").append(data.stdout).append("\nStderr:\n").append(data.stderr).append("\n")
            append("Exit Code: `").append(data.exitCode).append("`")
            if (data.hasError()) append("\nErr Code: `").append(data.getErrCode()).append("`\nErrmsg:\n").append(errorsToString(data))
        }
    }
}

class ResultError(val code: Int, var message: String) {
    fun appendMessage(text: String) {
        message += text
    }
}

enum class FunctionErrors(private val code: Int, private val format: String) {
    NULL_PARAMETERS(0, "The %1\$s parameters passed to \"%2\$s\" are null."),
    NULL_OR_EMPTY_PARAMETERS(1, "The %1\$s parameters passed to \"%2\$s\" are null or empty."),
    UNSET_PARAMETERS(2, "The %1\$s parameters passed to \"%2\$s\" must be set.");

    fun newError(vararg args: Any?) = ResultError(code, String.format(format, *args))
}

enum class ResultErrors(private val code: Int, private val format: String) {
    ERROR_FORMAT_FAILED(100, "Formatting the result error failed: %1\$s"),
    OUTPUT_FORMAT_FAILED(101, "Formatting the result output failed: %1\$s"),
    INVALID_FILE_BASENAME(102, "The result file basename \"%1\$s\" is empty or holds a \"/\"."),
    INVALID_FILES_SUFFIX(103, "The result files suffix \"%1\$s\" holds a \"/\"."),
    FILE_WRITE_FAILED(104, "Writing the %1\$s file at \"%2\$s\" failed: %3\$s"),
    FILE_MOVE_FAILED(105, "Moving the %1\$s from \"%2\$s\" to \"%3\$s\" failed: %4\$s"),
    DIRECTORY_CHECK_FAILED(106, "The %1\$s directory at \"%2\$s\" %3\$s.");

    fun newError(vararg args: Any?) = ResultError(code, String.format(format, *args))
}

object MarkdownUtils {
    /** [text] as inline code or a code block, fenced by more backticks than it holds in a row. */
    fun toCode(text: String, block: Boolean): String {
        if (text.isEmpty()) return ""
        val longestRun = Regex("`+").findAll(text).maxOfOrNull { it.value.length } ?: 0
        val fence = "`".repeat(maxOf(if (block) 3 else 1, longestRun + 1))
        return if (block) "$fence\n$text\n$fence" else "$fence$text$fence"
    }
}

/**
 * [text] cut to [maxLength] characters: its start kept when [fromEnd], else its end (from the next line start
 * when [onNewline]); [addPrefix] marks a cut text with "(truncated) " within the length.
 */
fun Colors.truncate(text: String?, maxLength: Int, fromEnd: Boolean, onNewline: Boolean, addPrefix: Boolean): String? {
    val prefix = "(truncated) "
    val length = if (addPrefix) maxLength - prefix.length else maxLength
    if (text == null || length < 0 || text.length <= length) return text
    var cut = text.length - length
    val newline = text.indexOf('\n', cut)
    if (onNewline && newline != -1 && newline != text.length - 1) cut = newline + 1
    val kept = if (fromEnd) text.substring(0, length) else text.substring(cut)
    return if (addPrefix) prefix + kept else kept
}

fun ArrayUtils.showToast(context: Context, text: String, longDuration: Boolean) {
    Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show() }
}

fun ArrayUtils.logErrorWithException(tag: String, message: String, throwable: Throwable) {
    Log.e(tag, message, throwable)
}

/** Logs [message] in parts logcat takes whole. */
fun ArrayUtils.logExtendedMessage(level: Int, tag: String, message: String) {
    message.chunked(4000).forEach { Logger.logMessage(level, tag, it) }
}

fun ArrayUtils.writeStringToFile(label: String, filePath: String, charset: Charset?, data: String): ResultError? = try {
    File(filePath).writeText(data, charset ?: Charsets.UTF_8)
    null
} catch (e: IOException) {
    ResultErrors.FILE_WRITE_FAILED.newError(label, filePath, e.message)
}

fun ArrayUtils.moveFile(label: String, sourcePath: String, destinationPath: String, ignoreNonExistent: Boolean): ResultError? {
    if (ignoreNonExistent && !File(sourcePath).exists()) return null
    return try {
        Files.move(File(sourcePath).toPath(), File(destinationPath).toPath(), StandardCopyOption.REPLACE_EXISTING)
        null
    } catch (e: IOException) {
        ResultErrors.FILE_MOVE_FAILED.newError(label, sourcePath, destinationPath, e.message)
    }
}

fun ArrayUtils.normalizePath(path: String?): String? = path?.let { File(it).normalize().path }

/**
 * Checks that [path] is a directory with [permissions] ("rwx" letters). Inside [parentPath] (or anywhere
 * when it is null) a missing directory is made and missing permissions are set; errors in [parentPath] are
 * ignored when [ignoreErrorsInParentPath].
 */
fun ArrayUtils.checkDirectory(label: String, path: String?, parentPath: String?, permissions: String, createIfMissing: Boolean,
                              setPermissions: Boolean, setMissingPermissionsOnly: Boolean, ignoreErrorsInParentPath: Boolean): ResultError? {
    if (path.isNullOrEmpty()) return FunctionErrors.NULL_OR_EMPTY_PARAMETERS.newError("$label directory path", "checkDirectory")
    val directory = File(path).normalize()
    val inParent = parentPath == null || directory.startsWith(File(parentPath).normalize())
    if (inParent && createIfMissing && !directory.exists()) directory.mkdirs()
    fun missing() = permissions.filter { (it == 'r' && !directory.canRead()) || (it == 'w' && !directory.canWrite()) || (it == 'x' && !directory.canExecute()) }
    if (inParent && setPermissions) {
        val toSet = if (setMissingPermissionsOnly) missing() else permissions
        if ('r' in toSet) directory.setReadable(true)
        if ('w' in toSet) directory.setWritable(true)
        if ('x' in toSet) directory.setExecutable(true)
    }
    if (ignoreErrorsInParentPath && parentPath != null && inParent) return null
    if (!directory.isDirectory) return ResultErrors.DIRECTORY_CHECK_FAILED.newError(label, path, "is not a directory")
    val lacking = missing()
    return if (lacking.isEmpty()) null else ResultErrors.DIRECTORY_CHECK_FAILED.newError(label, path, "lacks the \"$lacking\" permissions")
}

/** The local time to the millisecond, as result file names carry it. */
fun CoroutineUtils.timestamp(): String = SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS", Locale.US).format(Date())

/*
 * The APM Insight SDK's launch report pipeline (no registry serves it): its launch settings, span processor,
 * trace event, header provider, dispatcher and trace log. Nothing listens, so a report is built and goes nowhere.
 */
object ApmSettings {
    /** Whether the app marks the end of its launch itself. */
    var isCustomLaunch = false
    val isDebugMode: Boolean get() = com.apm.insight.ApmEnvironment.debug
    /** Whether ANR reports carry the process error state. */
    var anrInfoEnabled = true
}
val InsightConfig.anrInfoEnabled: Boolean get() = ApmSettings.anrInfoEnabled

object LaunchSpanProcessor { fun process(spans: JSONArray) {} }

class TraceEvent(val service: String, val logType: String, val subType: String, val category: JSONObject?, val metric: JSONObject?, val data: JSONObject) {
    var extras: JSONObject? = null
    fun toJson(): JSONObject? = JSONObject().put("service", service).put("log_type", logType).put("data", data).put("extras", extras)
}

class ApmHeaderProvider {
    fun buildHeader(): JSONObject = JSONObject()
    companion object {
        private val instance = ApmHeaderProvider()
        @JvmStatic fun getInstance(): ApmHeaderProvider = instance
    }
}

class TraceDispatcher {
    fun dispatch(event: TraceEvent) {}
    companion object {
        private val instance = TraceDispatcher()
        @JvmStatic fun getInstance(): TraceDispatcher = instance
    }
}

class TraceLog {
    fun write(line: String) {}
    companion object { val shared = TraceLog() }
}

/*
 * androidx.window's internal window metrics helpers (androidx.window is not among the build's libraries):
 * WindowMetricsCalculatorCompat (`DisplayMetricsCalculators.defaultCalculator`: its density helper and a
 * context's maximum window metrics), WindowMetricsCompatHelperApi30Impl (`LegacyWindowMetricsProvider`) and
 * the base one R8 merged into SocketAndContactUtils (`KIND_10`).
 */
object DisplayMetricsCalculators {
    val defaultCalculator = MetricsCalculatorCompat()

    class MetricsCalculatorCompat {
        val densityHelper: DensityProvider = object : DensityProvider {
            override fun getDensity(context: Context): Float = context.resources.displayMetrics.density
        }

        fun createDensityHelper(context: Context): AppWindowMetrics =
            AppWindowMetrics(context.getSystemService(WindowManager::class.java)!!.maximumWindowMetrics.bounds, densityHelper.getDensity(context))
    }
}

/** A context's current window metrics: from the WindowManager from API 30, else the display's size. */
private class PlatformWindowMetrics(private val api30: Boolean) : MetricsCalculator {
    override fun computeMetricsCompat(context: Context, densityCompatHelper: DensityProvider) = computeCurrentMetrics(context, densityCompatHelper)

    override fun computeCurrentMetrics(context: Context, densityCompatHelper: DensityProvider): AppWindowMetrics {
        val bounds = if (api30) context.getSystemService(WindowManager::class.java)!!.currentWindowMetrics.bounds
        else context.resources.displayMetrics.let { Rect(0, 0, it.widthPixels, it.heightPixels) }
        return AppWindowMetrics(bounds, densityCompatHelper.getDensity(context))
    }
}

object LegacyWindowMetricsProvider { val instance: MetricsCalculator = PlatformWindowMetrics(true) }
private val baseWindowMetrics: MetricsCalculator = PlatformWindowMetrics(false)
val SocketAndContactUtils.KIND_10: MetricsCalculator get() = baseWindowMetrics
