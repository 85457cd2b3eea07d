package unnamed

import android.content.Context
import android.os.SystemClock
import androidx.activity.result.ActivityResultCallback
import androidx.media3.common.Format
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultPlaybackSessionManager
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener

/*
 * The names ActionAdapter (a merged callback class) implements and reads, joined to the libraries
 * they come from: the activity result callback, Media3's listener, codec and analytics types.
 */

/** A shell command's result as ActionAdapter reads it. */
typealias CommandResult = ShellResult

/** Receives a finished command's result. */
interface CommandResultListener {
    fun onCommandResult(result: CommandResult)
}

/** Cleans a command's output for display. */
interface OpenClawBridge {
    fun cleanText(text: String): String
}

/** Cleans a terminal command's output for display. */
interface TerminalBridge {
    fun cleanText(text: String): String
}

/** Takes a command's display text and whether it succeeded. */
typealias ComposeLambda = (String, Boolean) -> Unit

/** An event dispatched to one listener (Media3's Consumer, with a nullable argument). */
interface Callback {
    fun accept(result: Any?)
}

/** An event run on one listener (Media3's ListenerSet.Event, with a nullable argument). */
interface EventHandler {
    fun invoke(cmd: Any?)
}

/** An activity result callback; the result goes to [onAuthResult]. */
interface ResultListener : ActivityResultCallback<Any?> {
    fun onAuthResult(result: Any?)

    override fun onActivityResult(result: Any?) = onAuthResult(result)
}

/** Told when a terminal session's title changes. */
interface TitleListener {
    fun onTitleChanged(title: String)
}

/** Whether a stepped task has finished. */
interface ReadyCheck {
    fun isSessionReady(): Boolean
}

/** Scores a codec for a format (Media3's codec score provider). */
interface Scorer {
    fun matchesHost(hostAddress: Any?): Int
}

/** Media3's media source listener; a format change goes to onDownstreamFormatChanged. */
typealias MediaEventListener = MediaSourceEventListener

fun MediaSourceEventListener.onFormatChanged(windowIndex: Int, periodId: MediaSource.MediaPeriodId?, data: MediaLoadData) =
    onDownstreamFormatChanged(windowIndex, periodId, data)

/** Media3's media source event dispatcher: the window index and media period it reports for. */
typealias RequestContext = MediaSourceEventListener.EventDispatcher

val MediaSourceEventListener.EventDispatcher.id: Int get() = windowIndex
val MediaSourceEventListener.EventDispatcher.target: MediaSource.MediaPeriodId? get() = mediaPeriodId

typealias PeriodId = MediaSource.MediaPeriodId
typealias LoadData = MediaLoadData

val MediaLoadData.format get() = trackFormat

typealias TrackFormat = Format
typealias CodecCandidate = MediaCodecInfo

fun MediaCodecInfo.supportsFormat(context: Context, format: Format, requireSeamless: Boolean): Boolean =
    isFormatFunctionallySupported(format) && (!requireSeamless || isSeamlessAdaptationSupported(format))

fun MediaCodecInfo.supportsAdaptation(format: Format): Boolean = isSeamlessAdaptationSupported(format)

object CodecLookup {
    fun alternativeMimeType(format: Format): String? = MediaCodecUtil.getAlternativeCodecMimeType(format)
}

/** Media3's analytics event time: the timeline and media period an event belongs to. */
typealias PlaybackEvent = AnalyticsListener.EventTime

val AnalyticsListener.EventTime.periodId: MediaSource.MediaPeriodId? get() = mediaPeriodId

fun DefaultPlaybackSessionManager.sessionIdFor(timeline: Timeline, periodId: MediaSource.MediaPeriodId): String =
    getSessionForMediaPeriodId(timeline, periodId)

/** A format change waiting to be reported for a playback session. */
class PendingFormat(val kind: Int, val format: Format, val sessionId: String)

/** The playback metrics' session manager and the format changes waiting per track kind. */
class MetricsCollector(val sessions: DefaultPlaybackSessionManager) {
    var pendingMainFormat: PendingFormat? = null
    var pendingAltFormat: PendingFormat? = null
    var pendingExtraFormat: PendingFormat? = null
}

/** A task that steps towards [target] from [position] until [step] says it can't go on. */
abstract class ProgressTracker(val target: Any?) {
    var done = false
    var position = 0L

    /** Re-reads [position]. */
    abstract fun update()

    /** Steps to [end]; false once nothing is left. */
    abstract fun step(target: Any?, end: Long): Boolean
}

/** A span of [length] from [start]. */
class Interval(var start: Long, val length: Long) {
    companion object {
        /** The later of [position] and [start]: a span never starts before where things are. */
        fun align(position: Long, start: Long): Long = maxOf(position, start)
    }
}

/** The Kimi sign-in's analytics: the activity result and its outcome. */
object AuthAnalytics {
    fun logResult(resultCode: Int, statusCode: Int?, errorMessage: String?) {
        val start = AnalyticsTracker2.pendingStartTimes.remove("kimi_auth_launch_start")
        AnalyticsTracker.trackTechEvent(
            "kimi_auth_result",
            mapOf(
                "result_code" to resultCode,
                "status_code" to statusCode,
                "error_message" to errorMessage,
                "duration_ms" to (start?.let { SystemClock.elapsedRealtime() - it } ?: -1L),
            )
        )
    }

    fun logOutcome(
        success: Boolean,
        botIdPresent: Boolean = false,
        apiKeyPresent: Boolean = false,
        accountIdPresent: Boolean = false,
        errorMessage: String? = null,
    ) {
        AnalyticsTracker.trackTechEvent(
            "kimi_auth_outcome",
            mapOf(
                "success" to success,
                "has_bot_id" to botIdPresent,
                "has_api_key" to apiKeyPresent,
                "has_account_id" to accountIdPresent,
                "error_message" to errorMessage,
            )
        )
    }
}
