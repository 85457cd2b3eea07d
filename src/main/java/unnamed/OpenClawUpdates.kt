/*
 * Tracks and updates a Node package installed in a Debian rootfs. It reads the version bundled as
 * an app asset and the one in the first usable package.json among fixed paths, and reduces version
 * strings to their numeric parts. The last check time and version are written to KvStore.defaultKV
 * under the two keys. The start methods decrypt a script asset and pipe it into bash, returning
 * the running process with stderr merged into stdout. Read and save failures are swallowed and
 * give null or no effect, while a failed decryption throws.
 */
package unnamed

import android.content.Context
import com.garnolio.kimiclaw.openclaw.BackupCrypto
import java.io.File
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.json.JSONObject

/**
 * OpenClaw 版本检查与更新工具
 */
object OpenClawUpdates {

    /** 上次检查时间对应的 key */
    const val KEY_LAST_CHECK_TIME = "last_check_time"
    /** 上次检查到的版本号对应的 key */
    const val KEY_LAST_CHECK_VERSION = "last_check_version"

    /**
     * Paths are tried in order, and the first existing file with a non-empty version string wins.
     */
    val OPENCLAW_PACKAGE_JSON_PATHS = listOf(
        "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/usr/lib/node_modules/openclaw/package.json",
        "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/usr/local/lib/node_modules/openclaw/package.json",
        "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/lib/node_modules/openclaw/package.json"
    )

    /** 检查间隔：5 分钟 */
    val CHECK_INTERVAL = 5.toDuration(DurationUnit.MINUTES)

    /**
     * 读取 APK 内置的 OpenClaw 版本号
     */
    fun readBundledVersion(context: Context): String? {
        // A missing or unreadable asset returns null. An empty file also gives null, and a blank
        // first line gives an empty string.
        return try {
            context.assets.open("openclaw-bundled-version.txt")
                .bufferedReader().use { it.readLine()?.trim() }
        } catch (e: Exception) {
            e.message
            null
        }
    }

    /**
     * 读取已安装的 OpenClaw 版本号
     */
    fun readInstalledVersion(): String? {
        for (path in OPENCLAW_PACKAGE_JSON_PATHS) {
            // Errors are caught per path, so a malformed file moves the search on to the next
            // path.
            try {
                val file = File(path)
                if (file.exists()) {
                    val json = JSONObject(file.readText())
                    val version = json.optString("version", "")
                    if (version.isNotEmpty()) return version
                }
            } catch (e: Exception) {
                e.message
            }
        }
        return null
    }

    /** 解析纯版本号数字，忽略预发布后缀 */
    fun parseVersionNumbers(version: String): ArrayList<Int> {
        // Text after the first hyphen is dropped, and each dot part keeps its leading digits:
        // "1.2.3-beta" gives [1,2,3], and "2.0rc1.x" gives [2,0] because "x" has no digits.
        return (version.split("-").firstOrNull() ?: version).split(".").mapNotNullTo(ArrayList()) { part ->
            part.takeWhile { it.isDigit() }.toIntOrNull()
        }
    }

    /**
     * 保存上次检查时间到 KV
     */
    fun saveLastCheckTime() {
        try {
            // Stored as epoch milliseconds.
            KvStore.defaultKV.encode(KEY_LAST_CHECK_TIME, System.currentTimeMillis())
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * 保存上次检查到的版本号到 KV
     */
    fun saveLastCheckVersion(version: String) {
        try {
            KvStore.defaultKV.encode(KEY_LAST_CHECK_VERSION, version)
        } catch (e: Exception) {
            e.message
        }
    }

    // ==================== 更新 / 升级脚本执行 ====================

    /**
     * 启动 OpenClaw 升级进程
     *
     * @return 升级进程，调用方可从 inputStream 读取输出
     */
    fun startUpgradeProcess(context: Context, currentVersion: String, targetVersion: String): Process {
        val scriptData = BackupCrypto.decryptAsset(context, "upgrade_openclaw_offline")
            ?: throw IllegalStateException("Failed to decrypt upgrade_openclaw_offline")
        // With -s -- bash reads the script from stdin and receives the two versions as $1 and $2.
        val cmd = DefaultEnv.prepareCommand(mutableListOf(
            "/data/data/com.garnolio.kimiclaw/files/usr/bin/bash", "-s", "--",
            currentVersion, targetVersion
        ))
        val pb = ProcessBuilder(cmd)
        // Merged so the caller reads all output from inputStream alone.
        pb.redirectErrorStream(true)
        pb.environment().apply {
            put("HOME", "/data/data/com.garnolio.kimiclaw/files/home")
            put("PREFIX", "/data/data/com.garnolio.kimiclaw/files/usr")
            put("PATH", "/data/data/com.garnolio.kimiclaw/files/usr/bin:${System.getenv("PATH")}")
        }
        DefaultEnv.applyContext(pb.environment(), context)
        val process = pb.start()
        // Closing stdin after the script marks end of input, so bash runs the whole script and
        // does not wait for more.
        process.outputStream.use { it.write(scriptData) }
        return process
    }

    /**
     * 启动 OpenClaw 更新进程
     *
     * @return 更新进程，调用方可读取输出
     */
    fun startUpdateProcess(context: Context): Process {
        val scriptData = BackupCrypto.decryptAsset(context, "update_openclaw")
            ?: throw IllegalStateException("Failed to decrypt update_openclaw")
        val cmd = DefaultEnv.prepareCommand(listOf(
            "/data/data/com.garnolio.kimiclaw/files/usr/bin/bash", "-s", "--"
        ))
        val pb = ProcessBuilder(cmd)
        pb.redirectErrorStream(true)
        pb.environment().apply {
            put("HOME", "/data/data/com.garnolio.kimiclaw/files/home")
            put("PREFIX", "/data/data/com.garnolio.kimiclaw/files/usr")
            put("PATH", "/data/data/com.garnolio.kimiclaw/files/usr/bin:${System.getenv("PATH")}")
        }
        DefaultEnv.applyContext(pb.environment(), context)
        // Derived from availableMemory and passed as a whole number of megabytes.
        pb.environment()["KIMICLAW_MAX_OLD_SPACE_MB"] =
            availableMemory(context).toMegabytes().toString()
        val process = pb.start()
        process.outputStream.use { it.write(scriptData) }
        return process
    }
}
