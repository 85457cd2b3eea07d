/*
 * Suspends the caller until the host view's frame handler reports the next frame.
 */
package unnamed

class OwnerFrameCoroutine(
    private val host: ComposeHost
) : suspend (CoroutineScope2) -> Unit {
    override suspend fun invoke(scope: CoroutineScope2) {
        host.view.frameHandler.awaitFrame()
    }
}
