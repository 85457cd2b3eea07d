package unnamed

/**
 * The chat platforms' login servers. Each is a setting in the key-value store; unset (as on a
 * phone) the platform's own host is used, and a host set there (e.g. a local stand-in) takes its
 * place for the login requests.
 */
object ChannelHosts {
    const val KEY_WEIXIN_HOST = "channel_weixin_host"
    const val KEY_FEISHU_HOST = "channel_feishu_host"

    /** WeChat's iLink bot server, which issues the login QR codes and the bot credentials. */
    val weixin: String
        get() = host(KEY_WEIXIN_HOST) ?: "https://ilinkai.weixin.qq.com"

    /** Feishu's accounts server, which registers an app by device code. */
    val feishu: String
        get() = host(KEY_FEISHU_HOST) ?: "https://accounts.feishu.cn"

    private fun host(key: String): String? =
        KvStore.defaultKV.decodeString(key, null)?.takeIf { it.isNotBlank() }?.trimEnd('/')
}
