package unnamed

/** Collects a command's output lines into [output], one line each, for the doctor's log. */
class UrlEncodingAppender(private val output: StringBuilder, private val step: Int) : (String) -> Unit {
    override fun invoke(line: String) {
        output.appendLine(line)
    }
}
