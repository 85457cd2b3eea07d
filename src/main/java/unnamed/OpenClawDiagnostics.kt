/*
 * Gathers gateway diagnostics into one zip file in the app cache. collectDiagnostics lists ten
 * named text builders and launches each one in its own child coroutine. Each child sends its name
 * and text through an unlimited channel and reports progress when it finishes; once all have
 * finished, the channel is drained into a map and the non-empty entries are written in list order.
 * The private collectors read fixed paths under the home and rootfs directories, using
 * readFileTail for logs and maskSecrets or regex replacement to hide secret values before config
 * text is packaged. The only state a call shares across tasks is the constant file paths and that
 * call's progress counter.
 */
package unnamed

import android.os.Build
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * OpenClaw 网关诊断信息收集器。
 *
 * 收集以下诊断信息并打包为 zip 文件：
 * - summary.txt：摘要文件
 * - openclaw_gateway.log：网关运行日志
 * - logcat.txt：logcat 日志
 * - config_openclaw.json：OpenClaw 配置（敏感字段脱敏）
 * - config_auth_profiles.json：认证配置（敏感字段脱敏）
 * - doctor_diagnosis.json：Doctor 诊断报告
 * - environment.txt：环境信息
 * - gateway_process.txt：网关进程 PID
 * - doctor_repair_history.txt：修复历史
 * - doctor_repair.log：修复记录日志
 *
 * 进度回调说明：
 * onProgress(current, total, fileName, error) 在收集完每个文件后触发。
 * error 参数在收集失败时非空。
 * 内容为空的文件不写入 zip，不影响其他文件。
 */
object OpenClawDiagnostics {

    /**
     * The config, package and snapshot files sit inside the rootfs tree, while the gateway log and
     * PID files sit under the separate home directory.
     */
    private const val DEBIAN_ROOTFS = "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian"
    private const val HOME_DIR = "/data/data/com.garnolio.kimiclaw/files/home"
    private const val OPENCLAW_DIR = "$DEBIAN_ROOTFS/root/.openclaw"

    /**
     * These are the channel-level field names that maskSecrets blanks; the gateway and bridge
     * token fields are handled separately by name.
     */
    private val sensitiveKeys = setOf("botToken", "appSecret", "encryptKey", "verificationToken")

    // OpenClaw 相关文件路径
    internal val openclawTmpDir: File = File(DEBIAN_ROOTFS, "tmp/openclaw")
    internal val gatewayLogFile: File = File(HOME_DIR, ".openclaw/gateway.log")
    internal val gatewayPidFile: File = File(HOME_DIR, ".openclaw/gateway.pid")
    internal val openclawConfigFile: File = File(OPENCLAW_DIR, "openclaw.json")
    internal val authProfilesFile: File = File(OPENCLAW_DIR, "agents/main/agent/auth-profiles.json")
    private val packageJsonFile: File = File(OPENCLAW_DIR, "package.json")
    internal val doctorSnapshotsDir: File = File(OPENCLAW_DIR, ".doctor-snapshots")

    internal val helperClassNames = arrayOf(
        "OpenClawHelper", "OpenClawManager", "KimiClawService",
        "KimiClawDoctor", "KimiCliDoctor", "OpenClawJsonDoctor",
        "OpenClawConfig", "ShellUtils"
    )

    /**
     * Formats in the device's default time zone; File.lastModified gives 0 for a missing file, so
     * that case prints the epoch instant instead of reaching the fallback.
     */
    internal fun formatModifiedTime(file: File): String {
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(file.lastModified()))
        } catch (_: Exception) {
            "unknown"
        }
    }

    /**
     * Masks in place by overwriting values with a fixed placeholder, and only for keys already
     * present; each step walks down with optJSONObject, so a missing or non-object level skips
     * that step instead of throwing.
     */
    internal fun maskSecrets(json: JSONObject) {
        json.optJSONObject("gateway")?.optJSONObject("auth")?.let { auth ->
            if (auth.has("token")) auth.put("token", "***masked***")
        }

        json.optJSONObject("channels")?.let { channels ->
            for (key in channels.keys()) {
                val channel = channels.optJSONObject(key) ?: continue
                sensitiveKeys.forEach { sensitive ->
                    if (channel.has(sensitive)) channel.put(sensitive, "***masked***")
                }
            }
        }

        json.optJSONObject("plugins")?.optJSONObject("entries")
            ?.optJSONObject("kimi-claw")?.optJSONObject("config")
            ?.optJSONObject("bridge")?.let { bridge ->
                if (bridge.has("token")) bridge.put("token", "***masked***")
            }
    }

    /**
     * 安全读取文件尾部。使用 RandomAccessFile 只读尾部内容。
     * 若文件不大于 maxBytes，直接全部读取。
     * 若文件较大，从尾部读取 maxBytes 并对齐到最近的换行符。
     */
    internal fun readFileTail(file: File, maxBytes: Int): String {
        // Both values are byte counts; a file at or under the limit is returned whole, decoded by
        // readText as UTF-8.
        return if (file.length() <= maxBytes) {
            file.readText()
        } else {
            // Example: a 300 KB file with maxBytes of 200 KB is read from byte offset 100 KB;
            // bytes up to and including the next newline are dropped, so the text starts on a
            // whole line and a multi-byte UTF-8 character cut at the seek point is also skipped.
            RandomAccessFile(file, "r").use { raf ->
                raf.seek(file.length() - maxBytes)
                // 跳过不完整的第一行，对齐到换行符
                while (true) {
                    val b = raf.read()
                    if (b == -1 || b == '\n'.code) break
                }
                // This value is at most maxBytes minus one, so it fits an Int.
                val remaining = (raf.length() - raf.filePointer).toInt()
                // This happens when the window has no newline before end of file, or when its only
                // newline is the last byte.
                if (remaining <= 0) {
                    return "[... truncated, file is ${file.length() / 1024}KB but tail content is empty after line alignment ...]"
                }
                // The header gives sizes in whole KB, rounded down, so 204,000 bytes shows as
                // 199KB.
                val bytes = ByteArray(remaining)
                raf.readFully(bytes)
                "[... truncated, showing last ${bytes.size / 1024}KB of ${file.length() / 1024}KB ...]\n" +
                    String(bytes, Charsets.UTF_8)
            }
        }
    }

    /**
     * 批量执行命令并追加结果。
     * 单条命令失败不中断整批，异常内容作为输出追加。
     */
    internal fun appendSections(
        builder: StringBuilder,
        sections: List<Pair<String, Long>>,
        includeExitCode: Boolean = false
    ) {
        // Each pair is a shell command and its timeout in milliseconds; commands run one after
        // another, in list order.
        for ((command, timeoutMs) in sections) {
            builder.appendLine("=== $command ===")
            try {
                val result = ProcessRunner.runShellCommand(command, timeoutMs)
                // Standard output wins when it has any non-blank text; otherwise the error text is
                // used, and if both are blank a placeholder with the exit code is written instead.
                val out = if (result.output.isNotBlank()) result.output else result.error
                if (out.isBlank()) {
                    builder.appendLine("(no output, exitCode=${result.exitCode})")
                } else {
                    builder.appendLine(out)
                }
                // The exit code line is added only when requested and only for a result not marked
                // successful.
                if (includeExitCode && !result.success) {
                    builder.appendLine("[exitCode=${result.exitCode}]")
                }
            } catch (e: Exception) {
                // A command that throws is recorded by its message, and the loop moves on to the
                // next command.
                builder.appendLine("[ERROR] ${e.message}")
            }
            builder.appendLine()
        }
    }

    /**
     * 收集所有诊断文件并打包为 zip。
     * 各收集任务在 coroutineScope 内并行执行，结果经 Channel 汇总，
     * 全部完成后再按任务顺序写入 zip。
     * 任一步骤出现异常时返回 null。
     */
    suspend fun collectDiagnostics(listener: CollectionListener): File? {
        // Any failure outside the per-task handling makes the whole call return null, while
        // cancellation is rethrown below.
        return try {
            // 清理旧的诊断文件
            val outputDir = File(AppContextHolder.context.cacheDir, "diagnostics")
            outputDir.mkdirs()
            // Removes earlier archives so that only this call's zip remains; only entries directly
            // in the folder are targeted.
            outputDir.listFiles()?.forEach { it.delete() }

            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val zipFile = File(outputDir, "gateway_diagnostics_$timestamp.zip")

            // Each pair maps a zip entry name to a function returning that entry's text; the list
            // order fixes totalFiles and the order of entries in the zip.
            val tasks = listOf<Pair<String, () -> String>>(
                "summary.txt" to GatewayDiagnosticsTask(0, this, OpenClawDiagnostics::class.java, "collectSummary", "collectSummary()Ljava/lang/String;", 0, 5) as () -> String,
                "openclaw_gateway.log" to GatewayDiagnosticsTask(0, this, OpenClawDiagnostics::class.java, "collectGatewayLogs", "collectGatewayLogs()Ljava/lang/String;", 0, 6) as () -> String,
                "logcat.txt" to GatewayDiagnosticsTask(0, this, OpenClawDiagnostics::class.java, "collectLogcat", "collectLogcat()Ljava/lang/String;", 0, 7) as () -> String,
                "config_openclaw.json" to GatewayDiagnosticsTask(0, this, OpenClawDiagnostics::class.java, "collectMaskedConfig", "collectMaskedConfig()Ljava/lang/String;", 0, 8) as () -> String,
                "config_auth_profiles.json" to GatewayDiagnosticsTask(0, this, OpenClawDiagnostics::class.java, "collectMaskedAuthProfiles", "collectMaskedAuthProfiles()Ljava/lang/String;", 0, 9) as () -> String,
                "doctor_diagnosis.json" to GatewayDiagnosticsTask(0, this, OpenClawDiagnostics::class.java, "collectDoctorDiagnosis", "collectDoctorDiagnosis()Ljava/lang/String;", 0, 10) as () -> String,
                "environment.txt" to GatewayDiagnosticsTask(0, this, OpenClawDiagnostics::class.java, "collectEnvironment", "collectEnvironment()Ljava/lang/String;", 0, 11) as () -> String,
                "gateway_process.txt" to GatewayDiagnosticsTask(0, this, OpenClawDiagnostics::class.java, "collectGatewayProcess", "collectGatewayProcess()Ljava/lang/String;", 0, 12) as () -> String,
                "doctor_repair_history.txt" to GatewayDiagnosticsTask(0, this, OpenClawDiagnostics::class.java, "collectDoctorRepairHistory", "collectDoctorRepairHistory()Ljava/lang/String;", 0, 13) as () -> String,
                "doctor_repair.log" to GatewayDiagnosticsTask(0, this, OpenClawDiagnostics::class.java, "collectRepairLog", "collectRepairLog()Ljava/lang/String;", 0, 4) as () -> String
            )

            val totalFiles = tasks.size
            val progressCounter = AtomicInteger(0)

            // With unlimited capacity, send never suspends, so no task waits for the loop below.
            val channel = Channel<Pair<String, String>>(Channel.UNLIMITED)
            // coroutineScope returns only after every child has finished. The builders are
            // blocking calls on the caller's dispatcher, so how much they overlap depends on that
            // dispatcher. If a child throws outside its own try, for example from the listener,
            // the scope fails and the outer catch returns null.
            coroutineScope {
                for ((fileName, builder) in tasks) {
                    launch {
                        val (content, error) = try {
                            val content = builder()
                            // A result counts as success when it is non-empty and does not start
                            // with the failure prefix; otherwise its first 200 characters become
                            // the error. A thrown exception gives empty content, so that entry is
                            // left out of the zip, and its message, which may be null, is passed
                            // on as the error.
                            val success = content.isNotEmpty() && !content.startsWith("Failed to collect")
                            content to (if (success) null else content.take(200))
                        } catch (e: Exception) {
                            "" to e.message
                        }

                        channel.send(fileName to content)
                        // current counts finished tasks from 1 to 10 in completion order, so the
                        // listener sees a rising count but file names in whatever order the tasks
                        // end.
                        val current = progressCounter.incrementAndGet()
                        listener.onProgress(current, totalFiles, fileName, error)
                    }
                }
            }
            // Closing only after the scope has returned lets the loop below end: every send has
            // already happened, so iteration stops once the buffered items are consumed.
            channel.close()

            val buffer = mutableMapOf<String, String>()
            for ((name, content) in channel) {
                buffer[name] = content
            }

            // Entries are written in task-list order, not completion order; null or empty content
            // is skipped, so a task that threw leaves no entry.
            ZipOutputStream(zipFile.outputStream()).use { zos ->
                for ((name, _) in tasks) {
                    val content = buffer[name]
                    if (!content.isNullOrEmpty()) {
                        try {
                            zos.putNextEntry(ZipEntry(name))
                            zos.write(content.toByteArray(Charsets.UTF_8))
                            zos.closeEntry()
                        } catch (_: Exception) {
                            // 单个条目写入失败时跳过，继续写入其余条目
                        }
                    }
                }
            }

            zipFile
        } catch (e: CancellationException) {
            // Rethrown so that cancellation of the calling coroutine is not turned into a null
            // result.
            throw e
        } catch (_: Exception) {
            null
        }
    }

    /**
     * 摘要信息
     */
    private fun collectSummary(): String {
        val sb = StringBuilder()
        sb.appendLine("=== OpenClaw 诊断摘要 ===")
        // Timestamps here and in the other collectors use the device's default time zone.
        sb.appendLine("collectedAt: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())}")
        sb.appendLine("device: ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}")
        return sb.toString()
    }

    /**
     * OpenClaw 网关日志
     * 优先读取网关日志文件尾部，回退到 tmp/openclaw 下的日志文件。
     */
    private fun collectGatewayLogs(): String {
        // 文件尾部 200KB
        if (gatewayLogFile.exists()) {
            // The 200 KB cap applies only to this file; the fallback caps each tmp file at 100 KB,
            // so several tmp logs together can exceed 200 KB.
            return readFileTail(gatewayLogFile, 200 * 1024)
        }

        val tmpLogs = StringBuilder()
        // A missing tmp directory makes listFiles return null, which yields no entries; files
        // appear in listFiles order, which is not sorted.
        openclawTmpDir.listFiles()?.filter { it.isFile && it.name.startsWith("openclaw") }?.forEach { file ->
            tmpLogs.appendLine("=== ${file.name} ===")
            tmpLogs.appendLine(readFileTail(file, 100 * 1024))
            tmpLogs.appendLine()
        }

        return if (tmpLogs.isNotEmpty()) tmpLogs.toString() else "No gateway logs found"
    }

    /**
     * logcat 日志
     */
    private fun collectLogcat(): String {
        // This fixed text is non-empty, so the entry is still written and reported without an
        // error.
        return "logcat not available in current environment"
    }

    /**
     * 脱敏后的 openclaw.json
     */
    private fun collectMaskedConfig(): String {
        if (!openclawConfigFile.exists()) {
            // This notice becomes the entry's text, so a missing config still produces a zip entry
            // and is not reported as an error.
            return "Configuration file not found: ${openclawConfigFile.absolutePath}"
        }

        // If the file cannot be read, readText throws out to the task wrapper, which records the
        // message and leaves the entry out.
        var content = openclawConfigFile.readText()

        try {
            val json = JSONObject(content)
            maskSecrets(json)
            // Pretty-prints with two-space indents after masking, so spacing and key order can
            // differ from the file on disk.
            content = json.toString(2)
        } catch (e: Exception) {
            // This fallback handles text that is not valid JSON: each pattern masks a quoted
            // string value for its key at any depth, so "token" : "abc" becomes "token":
            // "***masked***", while non-string values are left unchanged.
            content = content
                .replace(Regex("\"token\"\\s*:\\s*\"[^\"]*\""), "\"token\": \"***masked***\"")
                .replace(Regex("\"botToken\"\\s*:\\s*\"[^\"]*\""), "\"botToken\": \"***masked***\"")
                .replace(Regex("\"appSecret\"\\s*:\\s*\"[^\"]*\""), "\"appSecret\": \"***masked***\"")
                .replace(Regex("\"encryptKey\"\\s*:\\s*\"[^\"]*\""), "\"encryptKey\": \"***masked***\"")
                .replace(Regex("\"verificationToken\"\\s*:\\s*\"[^\"]*\""), "\"verificationToken\": \"***masked***\"")
        }

        return "=== openclaw.json ===\npath: ${openclawConfigFile.absolutePath}\n$content"
    }

    /**
     * 脱敏后的 auth-profiles.json
     */
    private fun collectMaskedAuthProfiles(): String {
        if (!authProfilesFile.exists()) {
            return "Auth profiles file not found"
        }

        var content = authProfilesFile.readText()

        try {
            val json = JSONObject(content)
            // Only objects directly under profiles are masked, and in each one only those of the
            // four listed fields that are present.
            json.optJSONObject("profiles")?.let { profiles ->
                for (key in profiles.keys()) {
                    val profile = profiles.optJSONObject(key) ?: continue
                    listOf("token", "apiKey", "key", "secret").forEach { field ->
                        if (profile.has(field)) profile.put(field, "***masked***")
                    }
                }
            }
            content = json.toString(2)
        } catch (e: Exception) {
            // The $1 group keeps the matched field name, so "apiKey":"x" becomes "apiKey":
            // "***masked***".
            content = content.replace(
                Regex("\"(token|apiKey|key|secret)\"\\s*:\\s*\"[^\"]*\""),
                "\"\$1\": \"***masked***\""
            )
        }

        return "=== auth-profiles.json ===\n$content"
    }

    /**
     * OpenClaw Doctor 诊断报告
     */
    private fun collectDoctorDiagnosis(): String {
        val sb = StringBuilder()
        sb.appendLine("=== OpenClaw 诊断报告 ===")
        sb.appendLine("收集时间: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())}")
        sb.appendLine()

        // 检测配置文件状态
        sb.appendLine("--- 配置文件状态 ---")
        // Only existence, path, size and modification time are reported; the file's content is not
        // read here.
        sb.appendLine("配置文件存在: ${openclawConfigFile.exists()}")
        if (openclawConfigFile.exists()) {
            sb.appendLine("  路径: ${openclawConfigFile.absolutePath}")
            sb.appendLine("  大小: ${openclawConfigFile.length()} 字节")
            sb.appendLine("  最后修改: ${formatModifiedTime(openclawConfigFile)}")
        }
        sb.appendLine("auth-profiles 存在: ${authProfilesFile.exists()}")
        sb.appendLine()

        return sb.toString()
    }

    /**
     * 环境信息
     */
    private fun collectEnvironment(): String {
        val sb = StringBuilder()
        sb.appendLine("=== 环境信息 ===")
        sb.appendLine("时间: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())}")
        sb.appendLine("设备: ${Build.MANUFACTURER} ${Build.MODEL} (${Build.DEVICE})")
        sb.appendLine("Android: ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})")
        sb.appendLine()

        return sb.toString()
    }

    /**
     * 网关进程状态
     */
    private fun collectGatewayProcess(): String {
        val sb = StringBuilder()
        sb.appendLine("=== 网关进程状态 ===")
        sb.appendLine("时间: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())}")
        sb.appendLine()

        // PID 文件
        sb.appendLine("--- PID 文件 ---")
        if (gatewayPidFile.exists()) {
            // A read failure throws out to the task wrapper; the trimmed text is printed as it
            // stands, with no check that it is a number.
            val pid = gatewayPidFile.readText().trim()
            sb.appendLine("PID: $pid")
        } else {
            sb.appendLine("PID 文件不存在: ${gatewayPidFile.absolutePath}")
        }
        sb.appendLine()

        return sb.toString()
    }

    /**
     * 修复记录日志
     */
    private fun collectRepairLog(): String {
        return try {
            val logFile = File(openclawTmpDir, "doctor-repair.log")
            // A missing file and a blank file give the same non-empty notice, so the caller
            // reports neither as an error.
            if (logFile.exists()) logFile.readText().ifBlank { "修复记录文件不存在" } else "修复记录文件不存在"
        } catch (e: Exception) {
            "读取修复记录文件失败: ${e.message}"
        }
    }

    /**
     * 修复历史
     */
    private fun collectDoctorRepairHistory(): String {
        return try {
            // isDirectory is false both when the path is missing and when it is a plain file.
            if (!doctorSnapshotsDir.isDirectory) {
                return "修复历史目录不存在"
            }
            // walkTopDown also descends into subdirectories. The 20 most recently modified files
            // are taken, and each is cut to 2000 characters.
            val files = doctorSnapshotsDir.walkTopDown().filter { it.isFile }
                .sortedByDescending { it.lastModified() }.take(20).toList()

            val sb = StringBuilder()
            // The count is the number of files actually listed, from 0 to 20, and the extra
            // newline adds a blank line after the header.
            sb.appendLine("=== 修复历史 (最近 ${files.size} 条) ===\n")

            for (file in files) {
                sb.appendLine("--- ${file.name} ---")
                // take counts characters, not bytes, and is applied after the whole file has been
                // read.
                sb.appendLine(file.readText().take(2000))
                sb.appendLine()
            }

            sb.toString()
        } catch (e: Exception) {
            "读取修复历史失败: ${e.message}"
        }
    }
}
