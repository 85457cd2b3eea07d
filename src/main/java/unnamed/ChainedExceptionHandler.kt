package unnamed

/**
 * Reports an exception and then hands it to the parent's exception handler, rethrowing it when there is none.
 */
class ChainedExceptionHandler(
    val owner: ScopeOwner,
    val registry: ParentScope
) : AbstractContextElement(kotlinx.coroutines.CoroutineExceptionHandler), ExceptionHandler {

    /**
     * The exception is always reported first, before the parent's handler runs or the exception is
     * rethrown.
     */
    override fun handleException(context: Bounds, e: Throwable) {
        ErrorHooks.report(e, DispatchLambda2(10, owner, registry))
        val exceptionHandler = registry.context.get(kotlinx.coroutines.CoroutineExceptionHandler) as ExceptionHandler?
        if (exceptionHandler == null) {
            throw e
        }
        exceptionHandler.handleException(context, e)
    }
}
