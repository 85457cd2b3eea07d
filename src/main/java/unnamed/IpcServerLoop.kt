/*
 * Runs the IPC accept loop: it opens a local server socket and launches one ClientSessionCoroutine
 * per accepted client. It stops when the scope ends, when server.running is cleared or when the
 * socket or an accept gives null. It always releases the server afterwards.
 */
package unnamed

import android.net.LocalServerSocket

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class IpcServerLoop(private val server: IpcServer) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A second invocation while a loop is running returns at once and leaves the first loop in
        // charge.
        if (server.running) return
        server.running = true
        try {
            server.serverSocket = LocalServerSocket("kimiclaw_ipc_socket")
            // Client sessions are launched in a separate scope built from the caller's context.
            val backupScope = CoroutineScope(scope.coroutineContext)
            while (scope.isActive) {
                if (!server.running) return
                val socket = server.serverSocket ?: return
                // accept blocks until a client connects; the session is launched so this loop can
                // go straight back to accepting.
                val clientSocket = socket.accept() ?: return
                backupScope.launch(block = ClientSessionCoroutine(server, clientSocket))
            }
        } catch (e: Exception) {
            e.message
        } finally {
            // Runs on every exit path, including the early returns inside the loop.
            server.release()
        }
    }
}
