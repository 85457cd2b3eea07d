/*
 * Hands activeReporter.job to CoroutineUtils.cancel with a null second argument.
 */
package unnamed

class ClearCacheAction(private val activeReporter: JobOwner) : () -> Any? {
    override operator fun invoke(): Any? {
        CoroutineUtils.cancel(activeReporter.job, null)
        return Unit
    }
}
