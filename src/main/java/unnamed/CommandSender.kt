/*
 * Runs one shell command and, on failure, logs its output truncated with limit 200 as a warning.
 */
package unnamed

import android.util.Log

public class CommandSender(private val cmd: String) {
    public suspend fun send() {
        val result = ProcessRunner.runShellCommand(cmd)

        if (!result.success) {
            Log.w("CommandSender", TruncateKt.truncate(200, result.output))
        }
    }
}
