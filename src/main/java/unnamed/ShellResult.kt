package unnamed

/** What a finished shell command gave: its output (stderr merged in), exit code, error text and success. */
data class ShellResult(val output: String, val exitCode: Int, val error: String, val success: Boolean)
