package unnamed

import io.ktor.client.plugins.auth.providers.BearerTokens

/*
 * Stand-ins for non-public library classes that the group L4 copies AuthTokenManager and
 * ResponseContinuation call; each holds only what those copies call.
 */

/* ktor-client-auth's internal AuthTokenHolder: the tokens, loaded once (a, load) and replaced by a refresh (b). */
class Nd(private val loadTokens: suspend () -> BearerTokens?) {
    private var value: BearerTokens? = null
    private var loaded = false

    suspend fun a(): Any? = load()

    suspend fun load(): BearerTokens? {
        if (!loaded) {
            value = loadTokens()
            loaded = true
        }
        return value
    }

    suspend fun b(block: suspend () -> BearerTokens?): BearerTokens? {
        value = block()
        loaded = true
        return value
    }
}
