/*
 * Resumes a dispatched continuation as a task. run reads the state from takeState. It turns the
 * state into an exception with e, or into a value with getSuccessfulResult, and resumes the
 * delegate's continuation with it. Subclasses supply getDelegate, which run requires to be an LB,
 * and takeState. The context value from the delegate's g is installed before the resume and
 * restored afterwards. Any throwable escaping run goes to handleFatalException, which wraps it and
 * passes it to qa0.O with the delegate's context.
 */
package unnamed

import java.util.concurrent.CancellationException

abstract class DispatchedTask(@JvmField var resumeMode: Int) : IN0(0L, false) {

    open fun b(cause: CancellationException) {
    }

    abstract fun getDelegate(): St

    open fun e(state: Any?): Throwable? {
        // When the state is an mp, its a is returned; any other state yields null.
        val exceptional = if (state is mp) state else null
        if (exceptional != null) {
            return exceptional.a
        }
        return null
    }

    open fun getSuccessfulResult(state: Any?): Any? {
        return state
    }

    fun handleFatalException(exception: Throwable?) {
        val fatal = av(
            "Fatal exception in coroutines machinery for " + this +
                ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            exception
        )
        qa0.O(getDelegate().context, fatal)
    }

    abstract fun takeState(): Any?

    final override fun run() {
        try {
            val dispatched = getDelegate() as LB
            val continuation = dispatched.e
            val countOrElement = dispatched.g
            val context = continuation.context
            val oldValue = q3.X0(context, countOrElement)
            val undispatched: bV0? = if (oldValue !== q3.l) {
                Nu.c(continuation, context, oldValue)
            } else {
                null
            }
            try {
                val stateContext = continuation.context
                val state = takeState()
                val exception = e(state)
                var job: jZ? = null
                if (exception == null) {
                    val mode = resumeMode
                    // Only cancellable modes observe the job's state.
                    if (mode == 1 || mode == 2) {
                        job = stateContext.s(Lc1.f) as jZ?
                    }
                }
                // An inactive job takes priority over the stored result: b is told the job's
                // cause, and the continuation resumes with that cause.
                if (job != null && !job.isActive) {
                    val cause = job.x()
                    b(cause)
                    continuation.resumeWith(Mt0.B(cause))
                } else if (exception != null) {
                    continuation.resumeWith(Mt0.B(exception))
                } else {
                    continuation.resumeWith(getSuccessfulResult(state))
                }
            } catch (error: Throwable) {
                // The context is restored on both the throwing and the normal path, but only when
                // there is no bV0 or its r0 returns true.
                if (undispatched == null || undispatched.r0()) {
                    q3.H0(context, oldValue)
                }
                throw error
            }
            if (undispatched == null || undispatched.r0()) {
                q3.H0(context, oldValue)
            }
        } catch (error: Throwable) {
            handleFatalException(error)
        }
    }
}
