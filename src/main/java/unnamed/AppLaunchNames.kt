package unnamed

import org.json.JSONObject

// The names AppLaunchShareUtils calls: the libraries' public members and the app's own pieces.
fun StringBuilders.appendAndToString(value: Long, suffix: String, builder: StringBuilder): String = builder.append(value).append(suffix).toString()
fun StringBuilders.newBuilder(text: String): StringBuilder = StringBuilder(text)
fun StringBuilders.newBuilderWith(text: String, separator: String): StringBuilder = StringBuilder(text).append(separator)
fun JsonBuilder.objectOf(vararg keysAndValues: Any?): JSONObject = build(*keysAndValues)
fun JsonBuilder.concatToBuilder(first: String, second: String, third: String, fourth: String?, fifth: String): StringBuilder =
    StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
/** kotlin's copyInto with its destination offset left at 0 (the defaults mask R8 kept). */
fun ArrayUtils.copyIntoDefault(source: Array<Any?>, startIndex: Int, destination: Array<Any?>, endIndex: Int, defaults: Int) = source.copyInto(destination, 0, startIndex, endIndex)
fun ArrayUtils.copyInto(source: Array<Any?>, destinationOffset: Int, destination: Array<Any?>, startIndex: Int, endIndex: Int) = source.copyInto(destination, destinationOffset, startIndex, endIndex)
fun ArrayUtils.logMessage(level: Int, tag: String, message: String) = Logger.logMessage(level, tag, message)
val Colors.chars: CharArray get() = CHARS
fun Colors.isNullOrEmpty(text: String?): Boolean = text.isNullOrEmpty()
typealias SimpleCache = android.util.LruCache<Any, Any>
typealias TextValue = androidx.compose.ui.text.AnnotatedString
val androidx.compose.ui.text.AnnotatedString.rawText: String get() = text
typealias ResolvedDirection = androidx.compose.ui.text.style.ResolvedTextDirection
typealias TaskGroup = okhttp3.internal.concurrent.TaskQueue
typealias TaskLogger = okhttp3.internal.concurrent.TaskRunner
/** OkHttp's TaskQueue gives its (internal) name as its toString. */
val okhttp3.internal.concurrent.TaskQueue.name: String get() = toString()
fun AppWindowMetrics.getBounds(): android.graphics.Rect = bounds.rect
val WindowMetricsProvider.Companion.compatInstance: WindowMetricsProvider get() = metricsCompat
/** What putIfNotNull fills: a holder of a string store (no file holds it). */
interface StoreOwner { fun getStore(): MutableMap<String, String> }
