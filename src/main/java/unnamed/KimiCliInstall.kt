package unnamed

import android.content.Context
import java.io.File

/**
 * The Kimi CLI's install check: the merged SharedUtils' ensureKimiCli, which stands here once
 * (KimiCliRepairer calls it).
 */
object KimiCliInstall {
    /** Only ever set to true, so a success is kept for the life of the process. */
    @Volatile
    var kimiCliAvailable = false

    /** True when `kimi --version` answers, else after the bundled install script succeeds. */
    fun ensureKimiCli(context: Context): Boolean {
        if (kimiCliAvailable) return true
        if (ProcessRunner.runShellCommand("kimi --version", 10_000L).success) {
            kimiCliAvailable = true
            return true
        }
        val installed = ProcessRunner.runAssetScript(context, "install_kimi-cli").success
        if (installed) {
            kimiCliAvailable = true
            // The bundled config goes over the tool's own, with the stored API key filled in.
            val configFile = File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/root/.kimi", "config.toml")
            try {
                context.assets.open("config.toml").use { ins -> configFile.outputStream().use { ins.copyTo(it) } }
            } catch (e: Exception) {
                e.message
            }
            val apiKey = ClawConfigStore.loadApiKey()
            if (apiKey != null && configFile.exists()) {
                configFile.writeText(configFile.readText().replace("api_key = \"\"", "api_key = \"$apiKey\""))
            }
        }
        return installed
    }
}
