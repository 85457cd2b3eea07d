package unnamed

/**
 * Calls [PressScope.release] on the given press scope.
 */
internal class PressScopeReleaseCoroutine(private val pressScope: PressScope) {

    /**
     * Only forwards to release; any exception reaches the caller.
     */
    suspend fun run() {
        pressScope.release()
    }
}
