package unnamed

import android.net.LocalSocket
import kotlinx.coroutines.CoroutineScope

/** One accepted connection, run as its own coroutine by [IpcServerLoop]. */
class ClientSessionCoroutine(private val server: IpcServer, private val socket: LocalSocket) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LocalSocketHandler(server, socket).invoke(scope)
    }
}
