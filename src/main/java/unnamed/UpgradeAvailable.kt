/*
 * An InstallResult that carries two version strings, the installed one and the bundled one.
 * Equality uses both fields. The hash is installedVersion's hash times 31 plus bundledVersion's
 * hash, and toString prints both values.
 */
package unnamed

class UpgradeAvailable(installed: String, bundled: String) : InstallResult() {
    val installedVersion: String = installed
    val bundledVersion: String = bundled

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UpgradeAvailable) {
            return false
        }
        if (installedVersion != other.installedVersion) {
            return false
        }
        return bundledVersion == other.bundledVersion
    }

    override fun hashCode(): Int = installedVersion.hashCode() * 31 + bundledVersion.hashCode()

    override fun toString(): String {
        val builder = StringBuilder("UpgradeAvailable(installed=")
        builder.append(installedVersion)
        builder.append(", bundled=")
        return StringBuilders.appendWithSuffix(builder, bundledVersion, ')')
    }
}
