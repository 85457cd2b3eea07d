package unnamed

import android.net.LocalServerSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The local command socket `kimiclaw_ipc_socket`: [IpcServerLoop] accepts the agent's connections
 * and [LocalSocketHandler] answers each with what [requestHandler] gives for its one JSON line.
 */
object IpcServer {
    @Volatile
    var running = false
    @Volatile
    var serverSocket: LocalServerSocket? = null

    /** Picks the handler by the key the request carries. */
    val requestHandler: suspend (JSONObject) -> Any? = { request ->
        when {
            request.has("calendar_cmd") -> CalendarCommands.runCommand(request)
            request.has("sms_cmd") -> SmsCommands.handleCommand(request)
            request.has("email_cmd") -> EmailCommands.execute(request)
            request.has("contact_cmd") -> ContactCommandHandler.handleCommand(request)
            request.has("sdcard_exec") -> shellExec(request.optLong("timeout_ms", 60_000L), request.optString("sdcard_exec"))
            else -> JsonBuilder.build("status", "error", "message", "Unknown request type")
        }
    }

    /** Opens the socket and serves it on [scope]'s IO threads until [release]; a second call does nothing. */
    fun start(scope: CoroutineScope): Job = scope.launch(Dispatchers.IO, block = IpcServerLoop(this))

    /** Stops accepting and closes the socket; [IpcServerLoop] calls it on every exit. */
    fun release() {
        running = false
        try {
            serverSocket?.close()
        } catch (e: Exception) {
            e.message
        }
        serverSocket = null
    }
}
