package unnamed

import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

object OpenClawConfigOps {
    /**
     * Makes openclaw.json a config the gateway starts with: with [rebuild] from nothing, else from
     * the file as it parses, adding what is missing (local gateway on 18789 with a token, the
     * default agent model and workspace, the kimi-claw plugin path). False when it can't be written.
     */
    fun repairAndEnrichConfig(rebuild: Boolean): Boolean = synchronized(ClawConfigStore.configLock) {
        val config = if (rebuild) JSONObject() else try { ClawConfigStore.readConfig() } catch (e: Exception) { JSONObject() }
        val gateway = config.optJSONObject("gateway") ?: JSONObject().also { config.put("gateway", it) }
        if (!gateway.has("mode")) gateway.put("mode", "local")
        if (!gateway.has("port")) gateway.put("port", 18789)
        val auth = gateway.optJSONObject("auth") ?: JSONObject().also { gateway.put("auth", it) }
        if (auth.optString("token").isBlank()) auth.put("token", UUID.randomUUID().toString())
        val agents = config.optJSONObject("agents") ?: JSONObject().also { config.put("agents", it) }
        val defaults = agents.optJSONObject("defaults") ?: JSONObject().also { agents.put("defaults", it) }
        if (!defaults.has("model")) defaults.put("model", JSONObject().put("primary", "kimi-coding/k2p5"))
        if (!defaults.has("workspace")) defaults.put("workspace", "~/.openclaw/workspace")
        val plugins = config.optJSONObject("plugins") ?: JSONObject().also { config.put("plugins", it) }
        val load = plugins.optJSONObject("load") ?: JSONObject().also { plugins.put("load", it) }
        val paths = load.optJSONArray("paths") ?: JSONArray().also { load.put("paths", it) }
        val kimiPath = "/root/.openclaw/extensions/kimi-claw"
        if ((0 until paths.length()).none { paths.optString(it) == kimiPath }) paths.put(kimiPath)
        try {
            ClawConfigStore.writeConfig(ClawConfigStore.configFile, config)
            true
        } catch (e: Exception) {
            ErrorReporter.report("OpenClawConfigOps", e, "repair_enrich_config")
            false
        }
    }
}
