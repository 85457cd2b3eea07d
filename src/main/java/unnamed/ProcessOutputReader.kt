/*
 * Reads the process's standard output as UTF-8, line by line, keeping the text and passing each
 * line to onLine. It then waits for the exit code and resumes the continuation with a ShellResult.
 * An optional watchdog thread running TimeoutTask shares the isTimeout flag, which is read only
 * after the process exits. The continuation is resumed at most once and only while it is still
 * active.
 */
package unnamed

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.InterruptedIOException
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/**
 * 读取进程输出，支持超时和结果返回
 */
class ProcessOutputReader(
    val timeoutMillis: Long,
    val command: String,
    val process: Process,
    val continuation: CancellableContinuation<ShellResult>,
    val onLine: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val cont = continuation
        val handle = onLine
        val output = StringBuilder()
        // Handed to TimeoutTask, the only code shown that can set it.
        val isTimeout = Ref.BooleanRef()

        // 启动超时监控线程
        val timeoutThread = if (timeoutMillis > 0) {
            thread(
                name = "timeout-" + StringUtils.afterLast('/', command, command),
                block = TimeoutTask(timeoutMillis, process, isTimeout, command, 1),
            )
        } else {
            // A timeoutMillis of zero or less starts no watchdog.
            null
        }

        try {
            val completed = BufferedReader(
                InputStreamReader(process.inputStream, Charsets.UTF_8),
                8192,
            ).use { reader ->
                try {
                    while (true) {
                        val line = reader.readLine() ?: break
                        // 协程不再活跃时停止读取，不返回结果
                        if (!cont.isActive) {
                            // Returning false skips waitFor and never resumes the continuation,
                            // since it is no longer active.
                            return@use false
                        }
                        output.append(line).append('\n')
                        handle(line)
                    }
                } catch (_: InterruptedIOException) {
                    // 流被中断，按已读取的输出继续处理
                }
                // End of stream or an interrupted read both count as completed, so partial output
                // still yields a result.
                true
            }
            if (!completed) {
                return
            }

            val exitCode = process.waitFor()
            // The watchdog is interrupted once the process has exited.
            timeoutThread?.interrupt()

            val outputString = StringUtils.trimText(output.toString()).toString()

            val result = when {
                // Timeout wins over the exit code: a timed-out run reports -2 and failure even if
                // the process exited with 0.
                isTimeout.element -> ShellResult(
                    outputString,
                    -2, // 特殊退出码表示超时
                    "执行超时（${timeoutMillis}ms）",
                    false,
                )

                exitCode == 0 -> ShellResult(
                    outputString,
                    exitCode,
                    "",
                    true,
                )

                else -> ShellResult(
                    outputString,
                    exitCode,
                    "",
                    false,
                )
            }

            // The continuation may have been cancelled while waiting for the process.
            if (cont.isActive) {
                cont.resume(result, null)
            }
        } catch (e: Exception) {
            // Any exception, including one from waitFor or onLine, yields exit code -1 with the
            // exception message or "Unknown error".
            timeoutThread?.interrupt()
            if (cont.isActive) {
                cont.resume(
                    ShellResult(
                        "",
                        -1,
                        e.message ?: "Unknown error",
                        false,
                    ),
                    null,
                )
            }
        }
    }
}
