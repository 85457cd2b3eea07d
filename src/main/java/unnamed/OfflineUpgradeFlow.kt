/*
 * Runs an offline upgrade as a cold Flow of upgrade events. It reads the bundled version, makes
 * sure the rootfs archive exists in the app's home directory, then starts an external upgrade
 * process and turns its output lines into progress, error and completion events. The first error
 * or complete marker line ends the flow early. The last 20 output lines are kept so that a
 * non-zero exit can report them. Once the try block is entered, the process is killed if still
 * alive and the archive is deleted, whatever the outcome.
 */
package unnamed

import android.content.Context
import com.garnolio.kimiclaw.R
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun upgradeOffline(context: Context): Flow<OpenClawUpdateChecker.UpgradeEvent> = flow {
        emit(OpenClawUpdateChecker.ProgressEvent(AppContextHolder.getString(R.string.update_preparing)))
        // Get bundled version
        val bundledVersion = OpenClawUpdates.readBundledVersion(context)
        // A missing bundled version stops the flow before any file is written.
        if (bundledVersion == null) {
            emit(OpenClawUpdateChecker.ErrorEvent("无法读取内置版本号"))
            return@flow
        }

        emit(OpenClawUpdateChecker.ProgressEvent("正在释放升级包..."))
        // Extract the rootfs archive if it isn't there yet
        val rootfsFile = File("/data/data/com.garnolio.kimiclaw/files/home", "debian-rootfs.tar.xz")
        File("/data/data/com.garnolio.kimiclaw/files/home").mkdirs()

        // An archive already on disk is reused as is; a fresh copy counts only if the copier
        // reports success and the file then exists.
        if (!rootfsFile.exists()) {
            val extracted = AssetCopier.copyAssetFile(context, "debian-rootfs.tar.xz", rootfsFile)
            if (!extracted || !rootfsFile.exists()) {
                emit(OpenClawUpdateChecker.ErrorEvent("释放 rootfs 文件失败"))
                return@flow
            }
        }

        emit(OpenClawUpdateChecker.ProgressEvent("正在准备升级..."))

        // Keep the last 20 lines of output for error reporting
        val outputLines = ArrayDeque<String>(20)

        var process: Process? = null
        // Set when a downstream collector throws, so that the generic catch rethrows that
        // exception instead of reporting it and emitting again into a collector that already
        // failed.
        var downstreamFailed = false
        suspend fun emitEvent(event: OpenClawUpdateChecker.UpgradeEvent) {
            try {
                emit(event)
            } catch (t: Throwable) {
                downstreamFailed = true
                throw t
            }
        }
        try {
            process = OpenClawUpdates.startUpgradeProcess(
                context, rootfsFile.absolutePath, bundledVersion
            )

            // Reading blocks until the process closes its output, so the loop ends only at end of
            // stream or on a marker line.
            BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
                for (line in reader.lineSequence()) {
                    outputLines.addLast(line)
                    if (outputLines.size > 20) {
                        outputLines.removeFirst()
                    }

                    when {
                        line.startsWith(
                            "KIMICLAW_PROGRESS:",
                            ignoreCase = false
                        ) -> {
                            emitEvent(OpenClawUpdateChecker.ProgressEvent(line.removePrefix("KIMICLAW_PROGRESS:")))
                        }

                        line.startsWith(
                            "KIMICLAW_ERROR:",
                            ignoreCase = false
                        ) -> {
                            emitEvent(
                                OpenClawUpdateChecker.ErrorEvent(
                                    line.removePrefix("KIMICLAW_ERROR:")
                                )
                            )
                            // Returning here closes the reader, and the finally block still kills
                            // the process and deletes the archive.
                            return@flow
                        }

                        line.startsWith(
                            "KIMICLAW_COMPLETE:",
                            ignoreCase = false
                        ) -> {
                            val version = line.removePrefix("KIMICLAW_COMPLETE:")
                            emitEvent(OpenClawUpdateChecker.CompleteEvent(version))
                            // The check time and version are saved only after the collector
                            // accepts the completion event.
                            OpenClawUpdates.saveLastCheckTime()
                            OpenClawUpdates.saveLastCheckVersion(version)
                            return@flow
                        }
                    }
                }
            }

            // The wait is capped at CHECK_INTERVAL in whole minutes, truncated, so 90 seconds
            // would wait 1 minute; a timeout raises UpdateException.
            if (!process.waitFor(OpenClawUpdates.CHECK_INTERVAL.toLong(DurationUnit.MINUTES), TimeUnit.MINUTES)) {
                throw UpdateException(
                    AppContextHolder.getFormattedString(
                        R.string.update_timeout_format,
                        OpenClawUpdates.CHECK_INTERVAL.toLong(DurationUnit.MINUTES)
                    ),
                    3
                )
            }
            // A non-zero exit with no error marker still yields an error event with the retained
            // output; exit 0 with no complete marker emits nothing more.
            if (process.exitValue() != 0) {
                val errorOutput = outputLines.joinToString("\n")
                emitEvent(
                    OpenClawUpdateChecker.ErrorEvent(
                        AppContextHolder.getFormattedString(R.string.update_failed_exit_code_format, process.exitValue(), errorOutput)
                    )
                )
            }

        } catch (e: InterruptedIOException) {
            // Interruption is turned into cancellation so that collectors do not see it as an
            // upgrade failure.
            process?.destroyForcibly()
            throw CancellationException("Process IO interrupted", e)
        } catch (e: InterruptedException) {
            process?.destroyForcibly()
            throw CancellationException("Process interrupted", e)
        } catch (e: CancellationException) {
            process?.destroyForcibly()
            throw e
        } catch (e: Exception) {
            // An exception raised by the collector is rethrown unchanged rather than wrapped in an
            // error event.
            if (downstreamFailed) throw e
            ErrorReporter.report("OpenClawUpdateChecker", e, "offline_upgrade")
            emit(OpenClawUpdateChecker.ErrorEvent(AppContextHolder.getFormattedString(R.string.update_failed_format, e.message ?: "")))
        } finally {
            // This also runs after a successful completion, so the archive is never kept between
            // upgrades.
            if (process != null && process.isAlive) {
                process.destroyForcibly()
            }
            // Clean up the temporary rootfs copy
            rootfsFile.delete()
        }
}
