/*
 * Continuation base that lazily wraps itself with the context's dispatcher and caches that
 * wrapper. On release it waits out any claim on a reused dispatched continuation, detaches it,
 * then resets the cache.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

internal abstract class InterceptedContinuation(
    delegate: Continuation<Any?>?,
    context: CoroutineContext?
) : BaseContinuation(delegate) {
    /**
     * With a null delegate the context stays null, and reading context then throws.
     */
    constructor(delegate: Continuation<Any?>?) : this(delegate, delegate?.context)

    private val _context: CoroutineContext? = context

    @Transient
    private var intercepted: Continuation<Any?>? = null

    public override val context: CoroutineContext
        get() = _context!!

    /**
     * Without an interceptor the continuation caches itself. An interceptor that is not a
     * CoroutineDispatcher fails the cast.
     */
    public fun intercepted(): Continuation<Any?> =
            intercepted
                ?: (context[ContinuationInterceptor]
                    ?.let { DispatchedContinuation(it as CoroutineDispatcher, this) }
                    ?: this)
                    .also { intercepted = it }

    protected override fun releaseIntercepted() {
        val intercepted = intercepted
        // Nothing to detach when interception never ran or resolved to this continuation itself.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!
            val dispatched = intercepted as DispatchedContinuation<*>
            // Spin while the reusable continuation is still claimed, then detach it
            while (DispatchedContinuation.reusableUpdater.get(dispatched) === CoroutineSymbols.REUSABLE_CLAIMED) {
            }
            (DispatchedContinuation.reusableUpdater.get(dispatched) as? ReusableContinuation)?.detachChild()
        }
        this.intercepted = Markers.UNSET
    }
}
