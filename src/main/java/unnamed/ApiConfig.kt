package unnamed

/**
 * The app's backend address, from its API host setting: a host typed into the manual API host
 * card wins, else the host of the selected API environment.
 */
object ApiConfig {
    val baseUrl: String
        get() = ApiEnvStore.manualHost() ?: ApiEnvStore.current().apiHost
}

/** The API environments the debug menu switches between. The real hosts are not in the sources. */
enum class ApiEnvironment(val apiHost: String) {
    PROD("https://api.kimi.example"),
    TEST("https://api-test.kimi.example"),
}

/** The API host setting, kept in the key-value store. */
object ApiEnvStore {
    private const val KEY_ENV = "api_env"
    private const val KEY_MANUAL_HOST = "api_host_manual"

    fun current(): ApiEnvironment =
        ApiEnvironment.entries.firstOrNull { it.name == KvStore.defaultKV.decodeString(KEY_ENV, null) }
            ?: ApiEnvironment.PROD

    fun select(env: ApiEnvironment) {
        KvStore.defaultKV.encode(KEY_ENV, env.name)
    }

    /** The manually entered host, or null when none is set. */
    fun manualHost(): String? = KvStore.defaultKV.decodeString(KEY_MANUAL_HOST, null)?.takeIf { it.isNotBlank() }

    /** Sets the manual host; a blank one clears it. */
    fun setManualHost(host: String) {
        if (host.isBlank()) KvStore.defaultKV.removeValueForKey(KEY_MANUAL_HOST)
        else KvStore.defaultKV.encode(KEY_MANUAL_HOST, host.trim().trimEnd('/'))
    }
}
