/*
 * Gathers diagnostics and runs a few UI upkeep jobs through one callable object, where the integer
 * provider id picks which branch of invoke runs. Ids 0 to 3 cast the bound receiver to a view,
 * credentials source, layer state or reload source and act on it. Every other id ignores the
 * receiver and returns a text section: log tails, a summary, logcat output, masked JSON configs, a
 * doctor report, shell command results, process details or a snapshot listing. Most text branches
 * catch their own exceptions and return an error string instead of throwing. Callers only build
 * the object and call invoke, which can be called more than once.
 */
package unnamed

import android.os.Build
import android.view.View
import android.view.contentcapture.ContentCaptureSession
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.FunctionReferenceImpl
import org.json.JSONArray
import org.json.JSONObject

/**
 * Bound function reference whose [invoke] body is chosen by [providerId].
 * Providers 4 and up each collect one diagnostics section as text.
 */
class GatewayDiagnosticsTask : FunctionReferenceImpl, Function0<Any?> {
    /**
     * Chosen once in a constructor and never changed, so each instance always runs the same branch
     * of invoke.
     */
    @JvmField
    val providerId: Int

    /**
     * Passes the reference metadata unchanged to the superclass and stores the branch selector;
     * any id not matched below 13 falls through to the snapshot listing branch.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        providerId: Int
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.providerId = providerId
    }

    /**
     * Fixes the provider id at 1 and fills in zero arity and the data() reference metadata, so
     * invoke on this instance returns the receiver's data().
     */
    constructor(receiver: Any?) : super(
        0,
        receiver,
        FeishuCredentialsSource::class.java,
        "data",
        "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;",
        0
    ) {
        this.providerId = 1
    }

    /**
     * Dispatches on providerId with a when expression whose branch value is the result; a few
     * branches use return to leave early with a different value.
     */
    override fun invoke(): Any? {
        return when (this.providerId) {
            // The API 30 preparation step runs first, then a capture wrapper is built on API 29
            // and up only when a session exists for the view; below 29 the branch always yields
            // null.
            0 -> {
                val view = this.receiver as View
                if (Build.VERSION.SDK_INT >= 30) {
                    Api30ViewHelper.prepareContentCapture(view)
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    val sessionFor: ContentCaptureSession? = ContentCaptureHelper.sessionFor(view)
                    return if (sessionFor != null) ContentCaptureWrapper(sessionFor, view) else null
                }
                null
            }
            1 -> {
                val feishuCredentialsSource = this.receiver as FeishuCredentialsSource
                feishuCredentialsSource.data()
            }
            // Updates the state of every node held in eventNodes from the owner's current node,
            // then resets the owner if needed and clears both node sets.
            2 -> {
                val layerState = this.receiver as LayerState
                val owner = layerState.owner
                val current = owner.current()
                val targetNodes = layerState.targetNodes
                val eventNodes = layerState.eventNodes
                // With no current node there is no ancestor chain to walk, so the sweep below
                // marks every node still in eventNodes as Inactive.
                if (current == null) {
                    // Visit every occupied slot of the set and mark its node inactive.
                    val elements = eventNodes.elements
                    val metadata = eventNodes.metadata
                    // Each metadata word covers a group of eight slots; with fewer than two words
                    // lastIndex is negative and the sweep is skipped.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var index = 0
                        while (true) {
                            var slot = metadata[index]
                            // Groups whose word gives the full high-bit mask in this test are
                            // skipped without looking at their slots.
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // For index below lastIndex the difference is negative, its
                                // inversion is non-negative and the shift gives 0, so count is 8;
                                // when index equals lastIndex the inversion is -1, the shift gives
                                // 1 and count is 7.
                                val count = 8 - ((index - lastIndex).inv() ushr 31)
                                for (offset in 0 until count) {
                                    // The low byte of the word belongs to the current slot; a
                                    // value below 128 marks it occupied, and its element sits at
                                    // index*8+offset, so group 2 offset 3 reads element 19.
                                    if ((slot and 0xffL) < 128L) {
                                        (elements[(index shl 3) + offset] as NodeSetterBlock).setState(NodeIndex.Inactive)
                                    }
                                    slot = slot shr 8
                                }
                                // Only the final group yields a count under 8, so a short count
                                // means the last group is done and the loop stops.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (index == lastIndex) {
                                break
                            }
                            index++
                        }
                    }
                } else if (current.isAttached) {
                    // A current node that is also in targetNodes has its subtree detached before
                    // its state is read.
                    if (targetNodes.contains(current)) {
                        current.detachSubtree()
                    }
                    // The state is read once, before the walk, and is given only to the first
                    // matching node that is reached.
                    val state = current.state()
                    if (!current.node.isAttached) {
                        InternalErrors.report("visitAncestors called on an unattached node")
                    }
                    // Walks from the current node up through its parents inside each layout host,
                    // then moves to the next host and starts again from that host's tail node.
                    var modifierNodeBase: NodeStandIn? = current.node
                    var interceptHost: InterceptHost? = NodeHelpers.requireLayoutNode(current)
                    var i = 0
                    while (interceptHost != null) {
                        // Hosts whose head node lacks every bit in 0x1400 in its child kind set
                        // are skipped without walking their nodes.
                        if ((interceptHost.nodes.head.childKindSet and 0x1400) != 0) {
                            while (modifierNodeBase != null) {
                                val kindSet = modifierNodeBase.kindSet
                                if ((kindSet and 0x1400) != 0) {
                                    // The counter goes up for each walked node that has the 0x400
                                    // bit, the starting node included. If the start has that bit,
                                    // i is 1 and it gets the read state; the next such ancestor
                                    // makes i 2, and from then on matching nodes get ActiveParent.
                                    if ((kindSet and 0x400) != 0) {
                                        i++
                                    }
                                    if (modifierNodeBase is NodeSetterBlock && eventNodes.contains(modifierNodeBase)) {
                                        if (i <= 1) {
                                            modifierNodeBase.setState(state)
                                        } else {
                                            modifierNodeBase.setState(NodeIndex.ActiveParent)
                                        }
                                        // Reached nodes leave the set so the sweep after the walk
                                        // only marks nodes that the walk never touched.
                                        eventNodes.remove(modifierNodeBase)
                                    }
                                }
                                modifierNodeBase = modifierNodeBase.parent
                            }
                        }
                        interceptHost = interceptHost.getNext()
                        modifierNodeBase = interceptHost?.nodes?.tail
                    }
                    // Nodes left in the set were not reached above and become inactive.
                    val elements = eventNodes.elements
                    val metadata = eventNodes.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var index = 0
                        while (true) {
                            var slot = metadata[index]
                            // Same group scan as above, now applied only to the nodes that are
                            // left.
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((index - lastIndex).inv() ushr 31)
                                for (offset in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        (elements[(index shl 3) + offset] as NodeSetterBlock).setState(NodeIndex.Inactive)
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (index == lastIndex) {
                                break
                            }
                            index++
                        }
                    }
                }
                // Resets the owner when it has no current node after the update or when its root
                // ended up Inactive.
                if (owner.current() == null || owner.root.state() == NodeIndex.Inactive) {
                    owner.reset()
                }
                // Both sets are cleared and the scheduled flag is dropped on every path through
                // this branch, so the next run starts empty.
                targetNodes.clear()
                eventNodes.clear()
                layerState.invalidationScheduled = false
                UnitValue.instance
            }
            3 -> {
                val reloadSource = this.receiver as ReloadSource
                // Hands the receiver's entries to the collector and returns whatever it produces.
                ReloadCollector.collect(reloadSource.entries)
            }
            // Returns a size and modified-time header followed by at most the last 524288 bytes
            // (512 KiB) of the repair log, or a notice when the file is missing.
            4 -> try {
                val file = RepairLog.file
                if (!file.exists()) {
                    "(repair.log does not exist — no repair sessions recorded)"
                } else {
                    "(" + file.length() + " bytes, modified: " + OpenClawDiagnostics.formatModifiedTime(file) + ")\n\n" + OpenClawDiagnostics.readFileTail(file, 524288)
                }
            } catch (e: Exception) {
                "[ERROR] 读取 repair.log 失败: " + e.message
            }
            // Builds a plain-text summary of timestamp, version, device, gateway, config, doctor
            // and channel sections; each lookup is wrapped in its own try, so one failure only
            // affects its own line.
            5 -> {
                val sb = StringBuilder()
                // The date is formatted with a US locale so the digits and zone offset do not
                // depend on the device language.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(Date())
                sb.append("=== Gateway Diagnostics Summary ===\n")
                sb.append('\n')
                sb.append("Collection Time: " + format + "\n")
                sb.append('\n')
                sb.append("--- App Version ---\n")
                sb.append("ClawApp: 1.0.2 (1002)\n")
                // Stays "error" if the read throws; a null result becomes "unknown".
                var openClawVersion = "error"
                try {
                    openClawVersion = OpenClawUpdates.readInstalledVersion() ?: "unknown"
                } catch (e: Exception) {
                }
                sb.append("OpenClaw: " + openClawVersion + "\n")
                sb.append('\n')
                sb.append("--- Device Info ---\n")
                sb.append("Manufacturer: " + Build.MANUFACTURER + "\n")
                sb.append("Model: " + Build.MODEL + "\n")
                sb.append("Android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")\n")
                // The ROM name and version fall back differently: the name starts as "error" and a
                // null turns it into "unknown", while the version starts as "unknown" and only an
                // exception turns it into "error".
                var romName = "error"
                try {
                    romName = RomDetector.name ?: "unknown"
                } catch (e: Exception) {
                }
                var romVersion = "unknown"
                try {
                    val version = RomDetector.version
                    if (version != null) {
                        romVersion = version
                    }
                } catch (e: Exception) {
                    romVersion = "error"
                }
                sb.append("ROM: " + romName + " " + romVersion + "\n")
                sb.append('\n')
                sb.append("--- Gateway Status ---\n")
                // The script output is trimmed, and blank output is reported as "unknown (empty
                // output)" rather than an empty status.
                val gatewayStatus = try {
                    val output = StringUtils.trim(
                        ProcessRunner.runAssetScriptWithDefaults(AppContextHolder.get(), "check_gateway", null, null, 116).output
                    ).toString()
                    if (output.length == 0) "unknown (empty output)" else output
                } catch (e: Exception) {
                    "error: " + e.message
                }
                sb.append("Status: " + gatewayStatus + "\n")
                sb.append('\n')
                sb.append("--- Config Status ---\n")
                sb.append("openclaw.json exists: " + OpenClawDiagnostics.openclawConfigFile.exists() + "\n")
                sb.append("auth-profiles.json exists: " + OpenClawDiagnostics.authProfilesFile.exists() + "\n")
                // A null or empty key, or an exception while reading it, is reported as "no".
                var apiKeyConfigured = false
                try {
                    val apiKey = ClawConfigStore.getApiKey()
                    apiKeyConfigured = !(apiKey == null || apiKey.length == 0)
                } catch (e: Exception) {
                }
                sb.append("API Key configured: " + (if (apiKeyConfigured) "yes" else "no") + "\n")
                // A missing gateway object or missing mode key gives "local"; only an exception
                // while loading leaves "error".
                var gatewayMode = "error"
                try {
                    val gatewayConfig = ClawConfigStore.loadConfig().optJSONObject("gateway")
                    gatewayMode = if (gatewayConfig != null) {
                        gatewayConfig.optString("mode", "local") ?: "local"
                    } else {
                        "local"
                    }
                } catch (e: Exception) {
                }
                sb.append("Gateway mode: " + gatewayMode + "\n")
                sb.append('\n')
                sb.append("--- Doctor Diagnosis ---\n")
                // Reports the status, score, number of findings and the count of blocking
                // findings, labelled "Repairable".
                try {
                    val diagnose = OpenClawJsonDoctor.diagnose()
                    sb.append("Status: " + diagnose.status + "\n")
                    sb.append("Score: " + diagnose.score + "\n")
                    sb.append("Findings: " + diagnose.findings.size + "\n")
                    sb.append("Repairable: " + diagnose.countBlockingFindings() + "\n")
                } catch (e: Exception) {
                    sb.append("Error: " + e.message + "\n")
                }
                sb.append('\n')
                sb.append("--- Configured Channels ---\n")
                try {
                    // An empty list prints "(none)"; otherwise there is one line per entry with
                    // its type and enabled flag.
                    val listChannels = ClawConfigStore.listChannels()
                    if (listChannels.isEmpty()) {
                        sb.append("(none)\n")
                    } else {
                        for (entry in listChannels) {
                            sb.append("- " + entry.channel.getType() + " (enabled=" + entry.enabled + ", connected=true)\n")
                        }
                    }
                } catch (e: Exception) {
                    sb.append("Error: " + e.message + "\n")
                }
                sb.toString()
            }
            // Here gatewayLogFile holds the temporary directory that is scanned for logs, and
            // startupLogFile holds the single gateway log file; the second section is written even
            // when the first one fails.
            6 -> {
                val gatewayLogFile = OpenClawDiagnostics.openclawTmpDir
                val startupLogFile = OpenClawDiagnostics.gatewayLogFile
                val builder = StringBuilder()
                builder.append("=== Gateway Runtime Logs (" + gatewayLogFile + ") ===\n")
                builder.append('\n')
                try {
                    if (!gatewayLogFile.exists() || !gatewayLogFile.isDirectory) {
                        builder.append("(directory does not exist)\n")
                    } else {
                        // Keeps only the files that the filter accepts, then lists at most seven
                        // of them in the order given by the comparator.
                        val listFiles = gatewayLogFile.listFiles(LogFileFilter(0))
                        if (listFiles == null || listFiles.size == 0) {
                            builder.append("(no .log files found)\n")
                        } else {
                            for (logFile in CollectionsK.take(ArraySets.sortedBy(FileComparators(14), listFiles), 7)) {
                                builder.append("--- " + logFile.name + " (" + logFile.length() + " bytes, modified: " + OpenClawDiagnostics.formatModifiedTime(logFile) + ") ---\n")
                                // Each file is read inside its own try, so one unreadable log adds
                                // an error line and the remaining files are still listed.
                                try {
                                    builder.append(OpenClawDiagnostics.readFileTail(logFile, 524288) + "\n")
                                } catch (e: Exception) {
                                    builder.append("[ERROR] 读取失败: " + e.message + "\n")
                                }
                                builder.append('\n')
                            }
                        }
                    }
                } catch (e: Exception) {
                    builder.append("[ERROR] 扫描日志目录失败: " + e.message + "\n")
                }
                builder.append('\n')
                builder.append("=== Gateway Startup Log (" + startupLogFile + ") ===\n")
                builder.append('\n')
                try {
                    if (!startupLogFile.exists()) {
                        builder.append("(file does not exist)\n")
                    } else {
                        builder.append("(" + startupLogFile.length() + " bytes, modified: " + OpenClawDiagnostics.formatModifiedTime(startupLogFile) + ")\n")
                        // The startup log is cut to its last 262144 bytes (256 KiB), half the
                        // limit used for the runtime logs.
                        builder.append(OpenClawDiagnostics.readFileTail(startupLogFile, 262144) + "\n")
                    }
                } catch (e: Exception) {
                    builder.append("[ERROR] 读取失败: " + e.message + "\n")
                }
                builder.toString()
            }
            // Runs logcat once through bash: -d dumps the buffer and exits, -t 2000 keeps the last
            // 2000 lines, and *:W keeps warnings and above, plus extra filter specs joined with
            // spaces from helperClassNames; stderr is folded into stdout by 2>&1.
            7 -> try {
                val command = arrayOf(
                    "/data/data/com.garnolio.kimiclaw/files/usr/bin/bash",
                    "-c",
                    "logcat -d -t 2000 -v threadtime *:W " + ArraySets.joinToString(OpenClawDiagnostics.helperClassNames, " ", null, null, MappingLambda(14), 30) + " 2>&1"
                )
                // The command list is passed through the launcher helper before it is run, and the
                // process starts in the app's home directory with stderr merged into stdout.
                val processBuilder = ProcessBuilder(ShellLauncher.buildCommand(ArraySets.toList(command)))
                processBuilder.directory(File("/data/data/com.garnolio.kimiclaw/files/home"))
                processBuilder.redirectErrorStream(true)
                // HOME and PREFIX point into the app's private tree, and its bin directory is put
                // first on PATH so its tools take precedence over the system ones.
                val environment = processBuilder.environment()
                environment["HOME"] = "/data/data/com.garnolio.kimiclaw/files/home"
                environment["PREFIX"] = "/data/data/com.garnolio.kimiclaw/files/usr"
                environment["PATH"] = "/data/data/com.garnolio.kimiclaw/files/usr/bin:" + System.getenv("PATH")
                val process = processBuilder.start()
                // Standard input is closed right away so the child never waits for input.
                process.outputStream.close()
                // The flag is shared with a daemon watcher thread that can set it; being a daemon,
                // the thread cannot keep the process alive, and it is interrupted once waitFor
                // returns.
                val timedOut = AtomicBoolean(false)
                val thread = Thread(StreamDrainer(16, timedOut, process))
                thread.isDaemon = true
                thread.start()
                // The output is read to the end before waitFor, so the child cannot block on a
                // full pipe while this thread waits for it to exit.
                val reader = BufferedReader(InputStreamReader(process.inputStream, CharsetConstants.utf8), 8192)
                val output: String
                try {
                    output = ReaderExtensions.readText(reader)
                } catch (e: Throwable) {
                    CloseableExtensions.closeFinally(reader, e)
                    throw e
                }
                reader.close()
                process.waitFor()
                thread.interrupt()
                // Partial output is kept with a warning line appended when the watcher flagged a
                // timeout; an empty result is replaced by a notice.
                if (timedOut.get()) {
                    output + "\n[WARN] logcat process timed out after 15s, forcibly killed"
                } else if (StringUtils.isEmpty(output)) {
                    "(logcat output is empty)"
                } else {
                    output
                }
            } catch (e: Exception) {
                "[ERROR] 获取 logcat 失败: " + e.message + "\n" + ThrowableFormatter.format(e)
            }
            // Parses the config, masks its secrets in the parsed object and pretty-prints it with
            // two-space indent; the early return leaves invoke with the missing-file notice.
            8 -> try {
                val openclawConfigFile = OpenClawDiagnostics.openclawConfigFile
                if (!openclawConfigFile.exists()) {
                    return "(openclaw.json does not exist)"
                }
                val config = JSONObject(openclawConfigFile.readText(Charsets.UTF_8))
                OpenClawDiagnostics.maskSecrets(config)
                config.toString(2)
            } catch (e: Exception) {
                "[ERROR] 读取或脱敏 openclaw.json 失败: " + e.message
            }
            // Only the "key" field of each object under "profiles" is masked; entries that are not
            // objects and all other fields are printed unchanged.
            9 -> try {
                val authProfilesFile = OpenClawDiagnostics.authProfilesFile
                if (!authProfilesFile.exists()) {
                    return "(auth-profiles.json does not exist)"
                }
                val authProfiles = JSONObject(authProfilesFile.readText(Charsets.UTF_8))
                val profiles = authProfiles.optJSONObject("profiles")
                if (profiles != null) {
                    val keys = profiles.keys()
                    while (keys.hasNext()) {
                        val profile = profiles.optJSONObject(keys.next())
                        if (profile != null && profile.has("key")) {
                            profile.put("key", "***masked***")
                        }
                    }
                }
                authProfiles.toString(2)
            } catch (e: Exception) {
                "[ERROR] 读取或脱敏 auth-profiles.json 失败: " + e.message
            }
            // Times a single doctor run in wall-clock milliseconds and serializes the result as
            // indented JSON, leaving out detail, repairSummary and manualHint whenever they are
            // null.
            10 -> try {
                val startTime = System.currentTimeMillis()
                val diagnose = OpenClawJsonDoctor.diagnose()
                val elapsedMs = System.currentTimeMillis() - startTime
                val result = JSONObject()
                result.put("status", diagnose.status.name)
                result.put("score", diagnose.score)
                result.put("elapsedMs", elapsedMs)
                val findingsArray = JSONArray()
                for (finding in diagnose.findings) {
                    val findingJson = JSONObject()
                    findingJson.put("id", finding.id)
                    findingJson.put("severity", finding.severity.name)
                    findingJson.put("layer", finding.layer.name)
                    findingJson.put("title", finding.title)
                    val detail = finding.detail
                    if (detail != null) {
                        findingJson.put("detail", detail)
                    }
                    findingJson.put("repairable", finding.repairable)
                    val repairSummary = finding.repairSummary
                    if (repairSummary != null) {
                        findingJson.put("repairSummary", repairSummary)
                    }
                    val manualHint = finding.manualHint
                    if (manualHint != null) {
                        findingJson.put("manualHint", manualHint)
                    }
                    findingsArray.put(findingJson)
                }
                result.put("findings", findingsArray)
                result.toString(2)
            } catch (e: Exception) {
                "[ERROR] Doctor 诊断失败: " + e.message + "\n" + ThrowableFormatter.format(e)
            }
            // Each pair holds a shell command string and a long value: 30000 for the version
            // check, 10000 for node and npm, and 5000 for the rest. The list goes to
            // appendSections with true, while the process branch passes false.
            11 -> {
                val builder = StringBuilder()
                builder.append("=== Environment Information ===\n")
                builder.append('\n')
                val commands = arrayOfNulls<Pair2>(10)
                commands[0] = Pair2("openclaw --version", 30000L)
                commands[1] = Pair2("node --version", 10000L)
                commands[2] = Pair2("npm --version", 10000L)
                commands[3] = Pair2("which openclaw", 5000L)
                commands[4] = Pair2("uname -a", 5000L)
                commands[5] = Pair2("cat /etc/os-release", 5000L)
                commands[6] = Pair2("df -h /root", 5000L)
                commands[7] = Pair2("free -h", 5000L)
                commands[8] = Pair2("ls -la /root/.openclaw/", 5000L)
                commands[9] = Pair2("cat /root/.openclaw/package.json", 5000L)
                OpenClawDiagnostics.appendSections(builder, commands.asList(), true)
                builder.toString()
            }
            12 -> {
                val builder = StringBuilder()
                builder.append("=== Gateway Process Information ===\n")
                builder.append('\n')
                val commands = arrayOfNulls<Pair2>(3)
                // The grep -v grep step drops the search command itself from the ps listing. The
                // || fallbacks print a notice when no temp directory exists, and use netstat when
                // ss fails.
                commands[0] = Pair2("ps -eo pid,args 2>/dev/null | grep -E \"openclaw|gateway\" | grep -v grep", 5000L)
                commands[1] = Pair2("ls -la /tmp/openclaw-*/ 2>/dev/null || echo \"(no openclaw tmp dir)\"", 5000L)
                commands[2] = Pair2("ss -tlnp 2>/dev/null || netstat -tlnp 2>/dev/null", 5000L)
                OpenClawDiagnostics.appendSections(builder, commands.asList(), false)
                // Adds the trimmed PID file content and its modified time after the command
                // sections, or a notice when the file is missing.
                val gatewayPidFile = OpenClawDiagnostics.gatewayPidFile
                builder.append("=== Local PID file (" + gatewayPidFile + ") ===\n")
                try {
                    if (gatewayPidFile.exists()) {
                        builder.append("content: " + StringUtils.trim(gatewayPidFile.readText(Charsets.UTF_8)).toString() + "\n")
                        builder.append("modified: " + OpenClawDiagnostics.formatModifiedTime(gatewayPidFile) + "\n")
                    } else {
                        builder.append("(file does not exist)\n")
                    }
                } catch (e: Exception) {
                    builder.append("[ERROR] " + e.message + "\n")
                }
                builder.toString()
            }
            else -> {
                // Handles provider 13 and every id not matched above, negative ones included, by
                // listing the doctor snapshot files.
                val builder = StringBuilder()
                val doctorSnapshotsDir = OpenClawDiagnostics.doctorSnapshotsDir
                builder.append("=== Doctor Snapshot History (" + doctorSnapshotsDir + ") ===\n")
                builder.append('\n')
                try {
                    if (!doctorSnapshotsDir.exists() || !doctorSnapshotsDir.isDirectory) {
                        builder.append("(snapshot directory does not exist)\n")
                    } else {
                        val listFiles = doctorSnapshotsDir.listFiles()
                        // A null listing is treated like an empty one, so both print "(no
                        // snapshots)".
                        val sortedBy = if (listFiles != null) ArraySets.sortedBy(FileComparators(13), listFiles) else null
                        if (sortedBy == null || sortedBy.isEmpty()) {
                            builder.append("(no snapshots)\n")
                        } else {
                            builder.append("Total: " + sortedBy.size + " snapshot(s)\n")
                            builder.append('\n')
                            // Each snapshot prints its name, byte size and modified time on three
                            // indented lines, in the order set by the comparator.
                            for (snapshot in sortedBy) {
                                builder.append("  " + snapshot.name + "\n")
                                builder.append("    Size: " + snapshot.length() + " bytes\n")
                                builder.append("    Modified: " + OpenClawDiagnostics.formatModifiedTime(snapshot) + "\n")
                            }
                        }
                    }
                } catch (e: Exception) {
                    builder.append("[ERROR] " + e.message + "\n")
                }
                builder.toString()
            }
        }
    }
}
