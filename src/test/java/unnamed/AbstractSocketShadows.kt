package unnamed

import android.net.Credentials
import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.LocalSocketAddress
import org.newsclub.net.unix.AFUNIXServerSocket
import org.newsclub.net.unix.AFUNIXSocket
import org.newsclub.net.unix.AFUNIXSocketAddress
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import java.io.File
import java.io.InputStream
import java.io.OutputStream

// Robolectric's LocalServerSocket/LocalSocket have no working native side ("socket not created"),
// so these shadows put them on real Unix-domain sockets of this machine through junixsocket:
// an abstract name is a Linux abstract-namespace address, as on the phone.

private fun addressOf(name: String, namespace: LocalSocketAddress.Namespace): AFUNIXSocketAddress =
    if (namespace == LocalSocketAddress.Namespace.FILESYSTEM) AFUNIXSocketAddress.of(File(name))
    else AFUNIXSocketAddress.inAbstractNamespace(name)

@Implements(LocalServerSocket::class)
class ShadowLocalServerSocket {
    private lateinit var server: AFUNIXServerSocket

    @Implementation
    fun __constructor__(name: String) {
        server = AFUNIXServerSocket.bindOn(addressOf(name, LocalSocketAddress.Namespace.ABSTRACT))
    }

    @Implementation
    fun accept(): LocalSocket {
        val accepted = server.accept()
        return LocalSocket().also { Shadow.extract<ShadowLocalSocket>(it).socket = accepted }
    }

    @Implementation
    fun close() = server.close()
}

@Implements(LocalSocket::class)
class ShadowLocalSocket {
    var socket: AFUNIXSocket? = null

    @Implementation
    fun connect(endpoint: LocalSocketAddress) {
        socket = AFUNIXSocket.connectTo(addressOf(endpoint.name, endpoint.namespace))
    }

    @Implementation
    fun getInputStream(): InputStream = socket!!.inputStream

    @Implementation
    fun getOutputStream(): OutputStream = socket!!.outputStream

    @Implementation
    fun getPeerCredentials(): Credentials {
        val c = socket!!.peerCredentials
        return Credentials(c.pid.toInt(), c.uid.toInt(), c.gid.toInt())
    }

    @Implementation
    fun close() {
        socket?.close()
    }
}
