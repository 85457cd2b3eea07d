/*
 * An InstallResult holding installed and bundled versions, printed as AlreadyUpToDate.
 */
package unnamed

data class UpToDateResult(val installed: String, val bundled: String) : InstallResult() {
    override fun toString(): String = "AlreadyUpToDate(installed=$installed, bundled=$bundled)"
}
