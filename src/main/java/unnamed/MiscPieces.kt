package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.internal.Ref

// Pieces the misc branch's files call and no file holds, written from their calls.

/** The install screen's ended state, as ReportInstallStateLambda reports it. */
sealed class InstallUiState {
    object Success : InstallUiState()
    class Error(val message: String?) : InstallUiState()
}

/** Told when a command's run ends (commandResultHandler). */
interface CommandCallback {
    fun onResult(key: String, success: Boolean)
}

/** The slot drawn over listeningBox's content. */
fun interface ActionSlot {
    @Composable
    fun Content(onAction: () -> Unit)
}

/** PressFeedbackModifier's layer: its alpha. */
class AlphaLayerBlock(val alpha: Float) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        (scope as GraphicsLayerScope).alpha = alpha
        return Unit
    }
}

/** PressFeedbackModifier's highlight: the color behind the element while it is dragged (and enabled). */
class HighlightDrawBlock(val enabled: Boolean, val color: Long, val dragged: MutableState<Any?>) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        if (enabled && dragged.value as Boolean) (scope as DrawScope).drawRect(Color(color.toULong()))
        return Unit
    }
}

/** Kind 23: runs the action (PressFeedbackModifier's click). */
class IndexedCallback(val kind: Int, val action: Function0<*>) : () -> Unit {
    override fun invoke() {
        action()
    }
}

/** Kind 1: ProcessOutputReader's watchdog; kills the process still running after timeoutMillis and marks the timeout. */
class TimeoutTask(val timeoutMillis: Long, val process: Process, val isTimeout: Ref.BooleanRef, val command: String, val kind: Int) : () -> Unit {
    override fun invoke() {
        try {
            Thread.sleep(timeoutMillis)
        } catch (_: InterruptedException) {
        }
        if (!process.isAlive) return
        isTimeout.element = true
        process.destroyForcibly()
    }
}

/** The owner RefreshCoroutine refreshes for: its context. */
interface UpdateChecker {
    fun context(): android.content.Context
}

/** Kind 2: RefreshCoroutine's fetch, run on Dispatchers.IO. The sources hold no body for it: it emits nothing. */
class FetchBlock(val kind: Int, completion: Any?) : suspend (kotlinx.coroutines.flow.FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {}
}

/** RefreshCoroutine's collector of the fetch, with its owner and start time. The sources hold no body for it. */
class UpdateCollector(val owner: UpdateChecker, val now: Long) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}

/** Kind 10 of the service's actions (serviceCoroutine). The sources hold no body for it. */
class ServiceAction(val kind: Int)

/** Runs a service action for the service (serviceCoroutine); the sources hold no body for it, so it returns Unit. */
object ServiceLauncher {
    suspend fun execute(service: com.garnolio.kimiclaw.KimiClawService, action: ServiceAction, flag: Boolean, extra: Any?): Any? = Unit
}

/** Kind 0: the gateway log directory's `.log` files (GatewayDiagnosticsTask kind 6), SwitchFileFilter's kind 0. */
typealias LogFileFilter = SwitchFileFilter

/** Kinds 13 and 14: the diagnostics' file order (snapshots, gateway logs), newest first. */
class FileComparators(val kind: Int) : Comparator<java.io.File> {
    override fun compare(a: java.io.File, b: java.io.File): Int = b.lastModified().compareTo(a.lastModified())
}

/** Kind 14: a helper class name as a logcat filter spec, "name:*" (GatewayDiagnosticsTask kind 7), PluginDispatcher's kind 14. */
typealias MappingLambda = PluginDispatcher

/**
 * The R8-merged Runnable: kind 3 AppUtils' audio manager fetch on a background thread (fills
 * AppUtils.audioManager, then opens the latch); kind 16 the logcat run's watchdog (after 15 s it marks
 * the timeout and kills the process still running).
 */
class StreamDrainer(val kind: Int, val first: Any?, val second: Any?) : Runnable {
    override fun run() {
        if (kind == 3) {
            val context = first as android.content.Context
            AppUtils.audioManager = context.getSystemService(android.content.Context.AUDIO_SERVICE) as android.media.AudioManager
            (second as ResultLatch).open()
            return
        }
        val process = second as Process
        try {
            Thread.sleep(15000L)
        } catch (_: InterruptedException) {
            return
        }
        if (process.isAlive) {
            (first as java.util.concurrent.atomic.AtomicBoolean).set(true)
            process.destroyForcibly()
        }
    }
}
