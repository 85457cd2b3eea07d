package unnamed

/** Reports a caught exception as the "exception" event: the first commit's CodecHelper.reportException. */
object ErrorReporter {
    fun report(tag: String, error: Exception, scene: String?) = CodecHelper.reportException(tag, error, scene)
}
