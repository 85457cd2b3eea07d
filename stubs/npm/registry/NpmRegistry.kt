// Stand-in for an npm registry (the public one or its China mirror) that the network check pings.
// A small HTTP server on 127.0.0.1 with a port of the system's choosing, reached through the app's
// registry host settings (RegistryLatency.KEY_NPM_REGISTRY / KEY_CHINA_REGISTRY). It answers the
// registry root after [delayMs], the round trip a far-away registry would take, and counts the pings.
package npm.registry

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class NpmRegistry(private val delayMs: Long) : AutoCloseable {
    val pings = AtomicInteger()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = Executors.newCachedThreadPool()
        createContext("/") { ex ->
            pings.incrementAndGet()
            ex.requestBody.readBytes()
            Thread.sleep(delayMs)
            val body = "{\"db_name\":\"registry\"}".toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    override fun close() = server.stop(0)
}
