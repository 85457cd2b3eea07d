package unnamed

import android.content.Context

/**
 * Compares the OpenClaw the app bundles with the one installed in proot Debian, and carries the
 * events of an offline upgrade run ([upgradeOffline]).
 */
object OpenClawUpdateChecker {
    sealed class UpgradeEvent
    data class ProgressEvent(val message: String) : UpgradeEvent()
    data class ErrorEvent(val message: String) : UpgradeEvent()
    data class CompleteEvent(val version: String) : UpgradeEvent()

    /**
     * [UpgradeAvailable] when the bundled version is newer than the installed one,
     * [UpToDateResult] when it is not; null when either can't be read (nothing installed yet).
     */
    fun checkUpgrade(context: Context): InstallResult? {
        val installed = OpenClawUpdates.readInstalledVersion() ?: return null
        val bundled = OpenClawUpdates.readBundledVersion(context) ?: return null
        return if (compareVersions(bundled, installed) > 0) UpgradeAvailable(installed, bundled) else UpToDateResult(installed, bundled)
    }

    /** Compares the numeric parts in turn; a missing part counts as 0, so "1.2" equals "1.2.0". */
    fun compareVersions(a: String, b: String): Int {
        val x = OpenClawUpdates.parseVersionNumbers(a)
        val y = OpenClawUpdates.parseVersionNumbers(b)
        for (i in 0 until maxOf(x.size, y.size)) {
            val diff = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }
}
