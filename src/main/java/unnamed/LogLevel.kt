package unnamed

/** Severity of an OpenClaw log line, lowest first. */
enum class LogLevel {
    TRACE, DEBUG, INFO, WARN, ERROR, FATAL;

    companion object {
        /** Trims and ignores case; unknown or empty text gives INFO. */
        fun parseLevel(level: String): LogLevel = when (level.trim().uppercase()) {
            "TRC", "TRACE" -> TRACE
            "DBG", "DEBUG" -> DEBUG
            "INF", "INFO", "INFORMATION" -> INFO
            "WRN", "WARNING", "WARN" -> WARN
            "ERR", "ERROR" -> ERROR
            "FTL", "CRIT", "CRITICAL", "FATAL" -> FATAL
            else -> INFO
        }
    }
}
