/*
 * Teardown callback that ignores its argument. The session fields are changed while holding the
 * session lock, and the owner's state is reset only after that lock is released.
 */
package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Marks the session as disposed, completes every pending request that is still referenced and clears the owner's state.
 */
class SessionCloseLambda(private val methodSession: MethodSession, private val owner: SessionOwner) : Lambda<Any?>(1), UnaryFunction {
    override fun invoke(o: Any?): Any? {
        val session = this.methodSession
        synchronized(session.lock) {
            session.disposed = true
            val requests = session.requests
            val content = requests.content
            val size = requests.size
            for (i in 0 until size) {
                // Entries are weak references, so requests that were already collected come back
                // null and are skipped.
                val request = (content[i] as WeakEntry).get() as PendingRequest?
                if (request != null) {
                    val continuation = request.continuation
                    if (continuation != null) {
                        request.resume(continuation)
                        // Clearing the continuation means the request cannot be resumed a second
                        // time through this reference.
                        request.continuation = null
                    }
                }
            }
            session.requests.clear()
        }
        val state = this.owner.state
        state.currentRequest.set(null)
        state.channel.reset()
        return Unit
    }
}
