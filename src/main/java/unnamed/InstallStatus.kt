package unnamed

/** Where the install step stands, as the install log screen shows it. */
sealed class InstallStatus

/** Nothing has ended yet. */
object IdleStatus : InstallStatus()

/** The install ended with [message] (its failure). */
data class StatusEvent(val message: String) : InstallStatus()

/** One line of the install log. */
data class LogEvent(val line: String)
