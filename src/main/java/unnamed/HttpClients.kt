package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO

/** The plain HTTP client the channel logins use to reach the platforms' login servers. */
object HttpClients {
    private val client: HttpClient by lazy { HttpClient(CIO) }

    fun client(): HttpClient = client
}
