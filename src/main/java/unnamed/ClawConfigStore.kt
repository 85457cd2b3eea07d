package unnamed

import java.io.File
import org.json.JSONObject

/**
 * OpenClaw's configuration inside proot Debian: `openclaw.json` (channels and plugins) and the
 * main agent's `auth-profiles.json` (the API key).
 */
object ClawConfigStore {
    val rootDir = File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.openclaw")
    val configFile = File(rootDir, "openclaw.json")
    private val authProfilesFile = File(rootDir, "agents/main/agent/auth-profiles.json")
    private const val API_KEY_PROFILE = "kimi-coding:default"

    /** Held around every read-modify-write of the config. */
    val configLock = Any()

    /** Whether OpenClaw's config has been written (by its install, or by [initialize]). */
    fun isInitialized(): Boolean = configFile.exists()

    /** Writes an empty config (its folder included) where none is, or over it with [overwrite]. */
    fun initialize(overwrite: Boolean) = synchronized(configLock) {
        if (overwrite || !configFile.exists()) writeConfig(configFile, JSONObject())
    }

    fun readConfig(): JSONObject = if (configFile.exists()) JSONObject(configFile.readText()) else JSONObject()

    fun writeConfig(file: File, config: JSONObject) {
        file.parentFile?.mkdirs()
        file.writeText(config.toString(2))
    }

    fun loadApiKey(): String? = synchronized(configLock) {
        if (!authProfilesFile.exists()) return null
        JSONObject(authProfilesFile.readText()).optJSONObject("profiles")?.optJSONObject(API_KEY_PROFILE)?.optString("key")
    }

    fun saveApiKey(apiKey: String): Boolean = try {
        synchronized(configLock) {
            val profiles = if (authProfilesFile.exists()) JSONObject(authProfilesFile.readText()) else JSONObject()
            val all = profiles.optJSONObject("profiles") ?: JSONObject().also { profiles.put("profiles", it) }
            all.put(API_KEY_PROFILE, JSONObject().put("type", "api_key").put("provider", "kimi-coding").put("key", apiKey))
            writeConfig(authProfilesFile, profiles)
        }
        true
    } catch (e: Exception) {
        false
    }

    /** The enabled channels: each enabled `channels` entry, and the kimi-claw plugin. */
    fun loadChannels(): List<ChannelStatus> = synchronized(configLock) {
        val config = try { readConfig() } catch (e: Exception) { return emptyList() }
        val result = mutableListOf<ChannelStatus>()
        if (config.optJSONObject("plugins")?.optJSONObject("entries")?.optJSONObject("kimi-claw")?.optBoolean("enabled") == true) {
            result.add(ChannelStatus(ChannelType.KIMI_CLAW, true))
        }
        val channels = config.optJSONObject("channels")
        for (key in channels?.keys() ?: emptyList<String>().iterator()) {
            val type = ChannelType.fromId(key) ?: continue
            if (channels!!.optJSONObject(key)?.optBoolean("enabled") == true) result.add(ChannelStatus(type, true))
        }
        // A WeChat channel is its logged-in account, which the gateway's WeChat plugin reads.
        if (AccountStore.readFirstAccount() != null) result.add(ChannelStatus(ChannelType.WEIXIN, true))
        result
    }

    /** A channel's stored settings by its key (Feishu's or Telegram's), or null when none are stored. */
    fun loadChannelConfig(key: String): ConfigValue? = synchronized(configLock) {
        val channel = try { readConfig() } catch (e: Exception) { return null }.optJSONObject("channels")?.optJSONObject(key) ?: return null
        when (ChannelType.fromId(key)) {
            ChannelType.FEISHU -> FeishuConfig(channel.optString("appId"), channel.optString("appSecret"))
            ChannelType.TELEGRAM -> TelegramConfig(channel.optString("botToken"), channel.optString("chatId"))
            else -> null
        }
    }

    /** Writes a channel's settings and enables its plugin entry. */
    fun saveChannel(channel: ConfigValue): Boolean = try {
        synchronized(configLock) {
            val config = readConfig()
            val plugins = config.optJSONObject("plugins") ?: JSONObject().also { config.put("plugins", it) }
            val entries = plugins.optJSONObject("entries") ?: JSONObject().also { plugins.put("entries", it) }
            val key = channel.getProvider().key()
            when (channel) {
                is KimiClaw -> entries.put(key, JSONObject().put("enabled", true).put("config",
                    JSONObject().put("bridge", JSONObject().put("token", channel.bridgeToken).put("botId", channel.botId))))
                is FeishuConfig -> {
                    val channels = config.optJSONObject("channels") ?: JSONObject().also { config.put("channels", it) }
                    val feishu = channels.optJSONObject(key) ?: JSONObject().also { channels.put(key, it) }
                    feishu.put("enabled", true).put("appId", channel.appId).put("appSecret", channel.appSecret)
                    entries.put(key, (entries.optJSONObject(key) ?: JSONObject()).put("enabled", true))
                }
                is TelegramConfig -> {
                    val channels = config.optJSONObject("channels") ?: JSONObject().also { config.put("channels", it) }
                    channels.put(key, (channels.optJSONObject(key) ?: JSONObject()).put("enabled", true).put("botToken", channel.token).put("chatId", channel.chatId))
                    entries.put(key, (entries.optJSONObject(key) ?: JSONObject()).put("enabled", true))
                }
                else -> return false
            }
            writeConfig(configFile, config)
        }
        true
    } catch (e: Exception) {
        false
    }
}
