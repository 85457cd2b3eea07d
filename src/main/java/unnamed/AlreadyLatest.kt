/*
 * An UpdateStatus variant holding only the current version string, with value equality.
 */
package unnamed

public data class AlreadyLatest(val currentVersion: String): UpdateStatus()
