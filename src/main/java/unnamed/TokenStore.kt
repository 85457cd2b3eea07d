package unnamed

/** Tokens of the plugins in OpenClaw's config, read from their plugin entries. */
object TokenStore {

    /** The bridge token (none when the config cannot be read) of plugin [name]'s entry (`plugins.entries.<name>.config.bridge.token`). */
    fun readToken(name: String): TokenRead {
        val token = try {
            ClawConfigStore.readConfig().optJSONObject("plugins")?.optJSONObject("entries")?.optJSONObject(name)
                ?.optJSONObject("config")?.optJSONObject("bridge")?.optString("token")
        } catch (e: Exception) {
            null
        }
        return if (token.isNullOrEmpty()) TokenMissing else TokenFound(token)
    }
}

sealed class TokenRead
data class TokenFound(val token: String) : TokenRead()
object TokenMissing : TokenRead()
