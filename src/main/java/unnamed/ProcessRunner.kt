/*
 * Runs bash scripts and commands in child processes under a private prefix and gathers their
 * merged output into a ShellResult. Each entry point either pipes script bytes into bash -s on
 * stdin or starts bash on a script file, and both paths go through configureEnvironment and then
 * collectProcessOutput. runHostCommand, runScriptFile and runAssetScriptWithDefaults call
 * Bootstrap.prepare first. collectProcessOutput reads until end of stream, waits for exit, and
 * maps a timeout to code -2 and exceptions to -1.
 */
package unnamed

import android.content.Context
import com.garnolio.kimiclaw.openclaw.BackupCrypto
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.InterruptedIOException
import kotlin.concurrent.thread

/**
 * Process execution layer.
 * Low-level operations for running bash scripts, executing commands,
 * and managing process lifecycle including environment setup,
 * timeout handling, and log collection.
 */
object ProcessRunner {

   // ═══════════════════════════════════════════════════════════════════════
   // Script Execution
   // ═══════════════════════════════════════════════════════════════════════

   /**
    * 执行宿主命令（直接在宿主环境中跑 bash）。
    */
   fun runHostCommand(timeoutMs: Long, command: String): ShellResult {
      // Preparation runs before the process starts, and the command text becomes the bash stdin
      // script with no arguments and no-op callbacks.
      Bootstrap.prepare()
      val process = startProcess(command.toByteArray(), emptyList(), emptyMap(), null)
      return collectProcessOutput(process, "hostCmd", timeoutMs, {}, {})
   }

   /**
    * 在 proot-distro Debian 环境中执行命令。
    * The command runs from a temporary script file that is deleted afterwards.
    */
   fun runShellCommand(
      command: String,
      timeoutMs: Long = 0L,
      onLog: (String) -> Unit = {},
      onError: (String) -> Unit = {},
   ): ShellResult {
      // Each single quote becomes '\'' so the command survives inside the single-quoted bash -c
      // argument: it's becomes it'\''s, which bash rejoins as it's.
      val quotedCommand = command.replace("'", "'\\''")
      // Guest output goes to a file named with the shell PID, is printed and removed afterwards,
      // and the login's saved exit code becomes the script's own.
      val script = """#!/data/data/com.garnolio.kimiclaw/files/usr/bin/bash
                    |_OUT="${'$'}TMPDIR/.proot_cmd_$$.tmp"
                    |proot-distro login "debian" -- /bin/bash -c '$quotedCommand' >"${'$'}_OUT" 2>&1
                    |_EC=$?
                    |cat "${'$'}_OUT" 2>/dev/null
                    |rm -f "${'$'}_OUT"
                    |exit ${'$'}_EC
                """.trimMargin()
      var tempFile: File? = null
      return try {
         val tmpDir = File("/data/data/com.garnolio.kimiclaw/files/usr/tmp")
         if (!tmpDir.exists()) tmpDir.mkdirs()
         // Milliseconds plus thread id keep concurrent calls from writing the same script file.
         tempFile = File(tmpDir, "cmd_${System.currentTimeMillis()}_${Thread.currentThread().id}.sh")
         tempFile.writeText(script)
         tempFile.setExecutable(true)
         tempFile
      } catch (e: Exception) {
         // Any failure while writing the file yields null, so the elvis below returns exit code
         // -1.
         e.message
         null
      }?.let { file ->
         try {
            runScriptFile(file.absolutePath, timeoutMs, onLog, onError)
         } finally {
            // The script file is removed even when running it throws.
            file.delete()
         }
      } ?: ShellResult("", -1, "Failed to create temp script", false)
   }

   /**
    * 执行 assets 目录下的加密 bash 脚本。
    * Scripts are decrypted and piped via stdin.
    */
   fun runAssetScript(
      context: Context,
      assetScriptName: String,
      args: List<String> = emptyList(),
      timeoutMs: Long = 0L,
      env: Map<String, String> = emptyMap(),
      onLog: (String) -> Unit = {},
      onError: (String) -> Unit = {},
   ): ShellResult {
      // A null from decryption returns -1 before any process is started.
      val scriptContent = BackupCrypto.decryptAsset(context, assetScriptName)
         ?: return ShellResult("", -1, "Failed to decrypt script $assetScriptName", false)

      val process = startProcess(scriptContent, args, env, context)
      return collectProcessOutput(process, assetScriptName, timeoutMs, onLog, onError)
   }

   /**
    * 执行 assets 目录下的加密 bash 脚本（无参数，无额外环境变量）。
    * Bits of [defaults] mark arguments left at their defaults: 0x8 turns the
    * 15 s timeout off, 0x20 and 0x40 replace [onLog] and [onError] with no-ops.
    */
   fun runAssetScriptWithDefaults(
      context: Context,
      assetScriptName: String,
      onLog: (String) -> Unit,
      onError: (String) -> Unit,
      defaults: Int,
   ): ShellResult {
      // Each bit is tested on its own: defaults = 0x28 gives no timeout, a no-op onLog and the
      // caller's onError.
      val timeoutMs = if ((defaults and 8) != 0) 0L else 15000L
      Bootstrap.prepare()
      val log: (String) -> Unit = if ((defaults and 0x20) != 0) { {} } else onLog
      val error: (String) -> Unit = if ((defaults and 0x40) != 0) { {} } else onError
      return runAssetScript(
         context = context,
         assetScriptName = assetScriptName,
         args = emptyList(),
         timeoutMs = timeoutMs,
         env = emptyMap(),
         onLog = log,
         onError = error,
      )
   }

   fun runScriptFile(
      scriptFilePath: String,
      timeoutMs: Long = 0L,
      onLog: (String) -> Unit = {},
      onError: (String) -> Unit = {},
   ): ShellResult {
      Bootstrap.prepare()
      val env = emptyMap<String, String>()
      val process = startProcess(scriptFilePath, env)
      // Closing stdin gives the script end of input at once instead of leaving a read waiting.
      process.outputStream.close()
      return collectProcessOutput(process, scriptFilePath, timeoutMs, onLog, onError)
   }

   /**
    * Starts a process by piping script bytes via stdin to bash.
    */
   fun startProcess(
      scriptBytes: ByteArray,
      args: List<String>,
      env: Map<String, String>,
      context: Context?,
   ): Process {
      // -s makes bash read the script from stdin, and -- makes every following entry a positional
      // parameter, so args become $1, $2 and so on.
      val command = mutableListOf("/data/data/com.garnolio.kimiclaw/files/usr/bin/bash", "-s", "--")
      command.addAll(args)

      val pb = ProcessBuilder(DefaultEnv.prepareCommand(command))
      configureEnvironment(pb, env, context)
      val process = pb.start()
      // use closes stdin after the write, and that end of input is what lets bash finish reading
      // the script.
      process.outputStream.use { it.write(scriptBytes) }
      return process
   }

   /**
    * Starts a process directly from a file path.
    */
   private fun startProcess(
      scriptPath: String,
      env: Map<String, String>,
   ): Process {
      val command = arrayOf("/data/data/com.garnolio.kimiclaw/files/usr/bin/bash", scriptPath).toList()
      val pb = ProcessBuilder(DefaultEnv.prepareCommand(command))
      configureEnvironment(pb, env, null)
      return pb.start()
   }

   /**
    * Configures ProcessBuilder environment with standard Android and custom env vars.
    */
   fun configureEnvironment(
      pb: ProcessBuilder,
      env: Map<String, String>,
      context: Context?,
   ) {
      pb.directory(File("/data/data/com.garnolio.kimiclaw/files/home"))

      val environment = pb.environment()
      environment["HOME"] = "/data/data/com.garnolio.kimiclaw/files/home"
      environment["PREFIX"] = "/data/data/com.garnolio.kimiclaw/files/usr"
      // The inherited PATH goes last, so the private bin directories win lookups.
      environment["PATH"] = "/data/data/com.garnolio.kimiclaw/files/usr/bin:/data/data/com.garnolio.kimiclaw/files/usr/bin/applets:/data/data/com.garnolio.kimiclaw/files/usr/libexec/git-core:${System.getenv("PATH")}"
      environment["LD_LIBRARY_PATH"] = "/data/data/com.garnolio.kimiclaw/files/usr/lib"
      environment["TMPDIR"] = "/data/data/com.garnolio.kimiclaw/files/usr/tmp"
      environment["TERM"] = "xterm-256color"

      DefaultEnv.applyContext(environment, context ?: AppContextHolder.context)

      // Caller entries are applied after the defaults and override any with the same key.
      for ((key, value) in env) {
         environment[key] = value
      }

      // stderr is merged into stdout, so collectProcessOutput reading only inputStream sees both.
      pb.redirectErrorStream(true)
   }

   /**
    * Collects stdout and errorStream of the process, with optional timeout.
    */
   fun collectProcessOutput(
      process: Process,
      scriptFile: String,
      timeoutMs: Long,
      onLog: (String) -> Unit,
      onError: (String) -> Unit,
   ): ShellResult {
      return try {
         val stdout = StringBuilder()
         var timedOut = false

         // With timeoutMs 5000 and a script running eight seconds, the watcher kills it at five
         // seconds and the result carries code -2 with the output read so far.
         val timeoutThread = if (timeoutMs > 0) {
            thread {
               try {
                  Thread.sleep(timeoutMs)
               } catch (_: InterruptedException) {
               }
               // The interrupt after collection wakes this sleep once the process has exited, so
               // isAlive is false and nothing is killed.
               if (!process.isAlive) return@thread
               timedOut = true
               process.destroyForcibly()
            }
         } else null

         val reader = BufferedReader(InputStreamReader(process.inputStream, Charsets.UTF_8), 8192)
         try {
            var line: String?
            while (reader.readLine().also { line = it } != null) {
               stdout.appendLine(line)
               onLog(line!!)
               if (line!!.contains("Gateway started") || line!!.contains("Listening on")) {
               }
            }
         } catch (e: InterruptedIOException) {
            if (!timedOut) e.message
         } finally {
            reader.close()
         }

         // Reached only after the stream ends, so the exit code is read once output is drained.
         val exitCode = process.waitFor()
         timeoutThread?.interrupt()

         // trim drops the trailing newline that appendLine adds after the last line.
         val result = stdout.toString().trim()

         // A timeout takes precedence over the exit code of the killed process.
         if (timedOut) {
            ShellResult(result, -2, "执行超时（${timeoutMs}ms）", false)
         } else if (exitCode == 0) {
            ShellResult(result, exitCode, "", true)
         } else {
            ShellResult(result, exitCode, "", false)
         }
      } catch (e: Exception) {
         // onError is called only here, for exceptions thrown while collecting.
         val msg = e.message ?: "Unknown error"
         onError(msg)
         ShellResult("", -1, msg, false)
      }
   }
}
