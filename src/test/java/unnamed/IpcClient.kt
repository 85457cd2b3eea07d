package unnamed

import com.garnolio.kimiclaw.AppStart
import com.sun.security.auth.module.UnixSystem
import org.json.JSONObject
import org.newsclub.net.unix.AFUNIXSocket
import org.newsclub.net.unix.AFUNIXSocketAddress
import org.robolectric.shadows.ShadowProcess

/**
 * The agent beside the app: one JSON line to the abstract socket `kimiclaw_ipc_socket` that the
 * started app's service serves, one line back. Tests using it need [ShadowLocalServerSocket] and
 * [ShadowLocalSocket] in their @Config.
 */
class IpcClient(private val start: AppStart) {
    init {
        // The agent runs under the app's own uid, as on the phone.
        ShadowProcess.setUid(UnixSystem().uid.toInt())
        // The socket is there once a connection succeeds.
        var up = false
        repeat(100) { if (!up) up = runCatching { connect().close() }.isSuccess.also { if (!it) Thread.sleep(50) } }
        check(up) { "the service serves no kimiclaw_ipc_socket" }
    }

    fun connect(): AFUNIXSocket = AFUNIXSocket.connectTo(AFUNIXSocketAddress.inAbstractNamespace("kimiclaw_ipc_socket"))

    fun rawRequest(line: String): String? = connect().use { s ->
        s.outputStream.write((line + "\n").toByteArray())
        s.inputStream.bufferedReader().readLine()
    }

    fun request(vararg kv: Any?): JSONObject = JSONObject(rawRequest(JsonBuilder.build(*kv).toString())!!)

    /** Stops the service (which releases the socket) and waits until the name is free for the next start. */
    fun close() {
        start.close()
        repeat(100) { if (runCatching { connect().close() }.isSuccess) Thread.sleep(50) }
    }
}
