/*
 * Serves one JSON request per local socket connection: it checks the peer's uid, reads one line,
 * passes the parsed object to the server's request handler and writes the returned JSON back as
 * one line. Parse or handler failures become an error reply, while other failures are recorded
 * through ClientErrors and get no reply. use closes the socket on every path, early returns
 * included.
 */
package unnamed

import android.net.LocalSocket
import android.os.Process
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter

class LocalSocketHandler(
    private val server: IpcServer,
    private val socket: LocalSocket
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        this.socket.use {
            try {
                // Only peers running under this app's uid may use the socket.
                if (this.socket.peerCredentials.uid != Process.myUid()) {
                    return
                }

                val reader = BufferedReader(InputStreamReader(this.socket.getInputStream(), "UTF-8"))
                val writer = PrintWriter(OutputStreamWriter(this.socket.getOutputStream(), "UTF-8"), true)

                // A peer that closes without sending a line gets no reply.
                val line = reader.readLine() ?: return

                "Received raw: $line"

                var response: JSONObject
                try {
                    val requestJson = JSONObject(line)
                    response = server.requestHandler.invoke(requestJson) as JSONObject
                } catch (e: Exception) {
                    response = JSONObject()
                    response.put("status", "error")
                    response.put("message", "Invalid JSON or handling error: ${e.message}")
                }

                response.toString()
                writer.println(response.toString())
            } catch (e: Exception) {
                e.message
                ClientErrors.record(0)
            }
        }
    }
}
