/*
 * Resumes an InterceptorPipeline and walks its continuations array as a stack of frames. An ey0
 * result sends the extracted exception to resumeRootWith, and any other result calls loop(false).
 * callerFrame steps downward through the array one entry per read. context returns the nearest
 * non-null entry other than this object.
 */
package unnamed

class CoroutineFrameIterator(val stack: InterceptorPipeline) : St, Yu {
    /**
     * MIN_VALUE marks a walk that has not started; the next callerFrame read loads
     * continuationIndex.
     */
    var index: Int = Integer.MIN_VALUE

    @Override
    override fun resumeWith(result: Any?) {
        if (result is ey0) {
            val exception = fy0.a(result)
            stack.resumeRootWith(Mt0.B(exception!!))
        } else {
            stack.loop(false)
        }
    }

    override val callerFrame: Yu?
        get() {
            if (index == Integer.MIN_VALUE) {
                index = stack.continuationIndex
            }
            val currentIndex = index
            // With continuationIndex 1, reads return entry 1, then entry 0, then null. The null
            // also resets the index, so the next read starts over.
            if (currentIndex < 0) {
                index = Integer.MIN_VALUE
                return null
            }
            // A null entry, or one that throws on read, leaves the index unchanged and yields the
            // fallback frame.
            var continuation: St? = StackWalkFallback.frame
            try {
                val cont = stack.continuations[currentIndex]
                if (cont != null) {
                    index = currentIndex - 1
                    continuation = cont
                }
            } catch (t: Throwable) {
                // Keeps the fallback frame when the stack cannot be read.
            }
            return continuation as? Yu
        }

    override val context: Mu
        get() {
            val continuations = stack.continuations
            var currentIndex = stack.continuationIndex
            // The search starts at continuationIndex itself and skips this object and null slots,
            // throwing if it reaches below 0.
            val cont = continuations[currentIndex]
            if (cont !== this && cont != null) {
                return cont.context
            }
            currentIndex--
            while (currentIndex >= 0) {
                val nextCont = continuations[currentIndex--]
                if (nextCont !== this && nextCont != null) {
                    return nextCont.context
                }
            }
            throw IllegalStateException("Not started")
        }
}
