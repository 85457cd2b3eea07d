/*
 * Holds the set of log levels the filter selects.
 */
package unnamed

data class LogFilter(val selectedLevels: Set<LogLevel>)
