package unnamed

/** Severity of an OpenClaw log line, lowest first. */
enum class LogLevel {
    TRACE, DEBUG, INFO, WARN, ERROR, FATAL;

    companion object {
        /** Trims and ignores case; unknown or empty text gives INFO: the first commit's CodecHelper.parseLogLevel. */
        fun parseLevel(level: String): LogLevel = CodecHelper.parseLogLevel(level)
    }
}
