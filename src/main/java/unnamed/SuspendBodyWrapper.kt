/*
 * Wraps a suspending write lambda as a ContentBody with the given media type and an unknown (null)
 * length.
 */
package unnamed

private class SuspendBodyWrapper(
    private val body: suspend (SaveTarget) -> Unit,
    private val mediaType: Ht?
) : ContentBody() {

    override fun contentType(): Ht? = mediaType

    override fun contentLength(): Long? = null

    override suspend fun writeTo(target: SaveTarget) {
        body(target)
    }
}
