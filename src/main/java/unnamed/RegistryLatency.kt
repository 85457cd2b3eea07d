package unnamed

import android.content.Context
import com.garnolio.kimiclaw.R
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Tells a mainland-China network from an overseas one by which npm registry answers first: the
 * public registry or its China mirror. Both hosts are settings in the key-value store; unset (as on
 * a phone) the registries' own hosts are used, and a host set there (e.g. a local stand-in) takes
 * their place.
 */
object RegistryLatency {
    const val KEY_NPM_REGISTRY = "registry_npm_host"
    const val KEY_CHINA_REGISTRY = "registry_china_host"

    /** The latency given for a registry that did not answer. */
    const val UNREACHABLE = Long.MAX_VALUE
    private const val TIMEOUT_MS = 5_000

    val npmRegistry: String
        get() = host(KEY_NPM_REGISTRY) ?: "https://registry.npmjs.org"

    val chinaRegistry: String
        get() = host(KEY_CHINA_REGISTRY) ?: "https://registry.npmmirror.com"

    enum class Confidence { HIGH, MEDIUM, LOW }

    data class NetworkResult(val isChinaNetwork: Boolean, val confidence: Confidence, val networkName: String)

    private fun host(key: String): String? =
        KvStore.defaultKV.decodeString(key, null)?.takeIf { it.isNotBlank() }?.trimEnd('/')

    /** Milliseconds until [url] answers with any HTTP status, or [UNREACHABLE]. */
    suspend fun measure(url: String): Long = withContext(Dispatchers.IO) {
        val start = System.nanoTime()
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            try {
                connection.responseCode
            } finally {
                connection.disconnect()
            }
            (System.nanoTime() - start) / 1_000_000
        } catch (e: Exception) {
            e.message
            UNREACHABLE
        }
    }

    /**
     * Pings both registries at once. The network is China's when the mirror answers first or the
     * public registry doesn't answer at all; when neither answers it is taken for China's too, with
     * low confidence. Confidence is high when only one answers or one is twice as fast as the other.
     */
    suspend fun detectNetwork(context: Context): NetworkResult = coroutineScope {
        val global = async { pingRegistry() }
        val china = async { measure(chinaRegistry) }
        val globalMs = global.await()
        val chinaMs = china.await()
        val isChina = chinaMs <= globalMs
        val confidence = when {
            globalMs == UNREACHABLE && chinaMs == UNREACHABLE -> Confidence.LOW
            globalMs == UNREACHABLE || chinaMs == UNREACHABLE -> Confidence.HIGH
            maxOf(globalMs, chinaMs) >= 2 * minOf(globalMs, chinaMs) -> Confidence.HIGH
            else -> Confidence.MEDIUM
        }
        val name = context.getString(if (isChina) R.string.network_name_china else R.string.network_name_overseas)
        NetworkResult(isChina, confidence, name)
    }
}
