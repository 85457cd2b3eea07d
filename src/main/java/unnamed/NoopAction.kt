/*
 * Ignores its owner and returns Unit on every call.
 */
package unnamed

class NoopAction(private val owner: ActionOwner) : () -> Any? {
    override operator fun invoke(): Any? {
        return Unit
    }
}
