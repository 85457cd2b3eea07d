/*
 * Each invoke passes the captured isInstalled flag to onResult.
 */
package unnamed

internal class InstallStateNotifier(
    private val onResult: (Boolean) -> Unit,
    private val isInstalled: Boolean
) {
    suspend operator fun invoke(scope: Wu) {
        onResult(isInstalled)
    }
}
