/*
 * Runs as a state machine resumed through invokeSuspend. It takes the provider's mutex, then
 * reuses the provider's classifier if that is set and not destroyed, or otherwise creates one
 * through Timeouts.runWithin with limit 300. It releases the mutex and then runs the caller's
 * block with the classifier under limit 200. label records where to resume: 1 after locking, 2
 * after creation, 3 after the block. savedLock and savedProvider carry the mutex and provider
 * across suspensions.
 */
package unnamed

import android.view.textclassifier.TextClassifier

/**
 * Under the provider's lock, reuses its live text classifier or creates one within a time
 * limit, then runs the block with it within a time limit.
 */
class ClassifierRetryCoroutine(
    private val host: ClassifierProvider,
    private val block: TwoArgFunction,
    st: ContinuationRef<ClassifierRetryCoroutine>
) : sM0(2, st as St?), TwoArgFunction {
    private var savedLock: Any? = null
    private var savedProvider: Any? = null
    private var label = 0

    /**
     * Each run gets a fresh instance starting at label 0, so state from one run never carries into
     * another.
     */
    override fun create(o: Any?, st: St): St {
        @Suppress("UNCHECKED_CAST")
        return ClassifierRetryCoroutine(host, block, st as ContinuationRef<ClassifierRetryCoroutine>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (create(p1 as ScopeRef, p2 as St) as ClassifierRetryCoroutine).invokeSuspend(UnitValue.instance)
    }

    /**
     * Every exit from the critical section unlocks the mutex: a throw while reading or creating
     * the classifier unlocks before rethrowing, and finish unlocks before starting the block, so
     * the block runs without the lock held.
     */
    override fun invokeSuspend(o: Any?): Any? {
        val xu = CoroutineMarker.COROUTINE_SUSPENDED
        val outer: ClassifierProvider
        val mutex: AsyncLock
        when (this.label) {
            0 -> {
                ResultSupport.checkResult(o)
                outer = host
                val lock = outer.mutex
                mutex = lock
                this.savedLock = lock
                this.savedProvider = outer
                this.label = 1
                // If locking suspends, the method returns here and later resumes at label 1 with
                // outer and mutex restored from the saved fields.
                if (lock.lock(null, this) === xu) return xu
            }
            1 -> {
                outer = this.savedProvider as ClassifierProvider
                mutex = this.savedLock as AsyncLock
                ResultSupport.checkResult(o)
            }
            2 -> {
                // Resumed with the created classifier, which may be null; a failed result unlocks
                // the held lock before rethrowing.
                val held = this.savedLock as AsyncLock
                val classifier = try {
                    ResultSupport.checkResult(o)
                    o as TextClassifier?
                } catch (th: Throwable) {
                    (held as AsyncLockImpl).unlock(null)
                    throw th
                }
                return finish(held, classifier)
            }
            3 -> {
                ResultSupport.checkResult(o)
                return o
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val classifier = try {
            val existing = outer.classifier
            // A destroyed cached classifier counts as absent and triggers creation.
            if (existing != null && !existing.isDestroyed) {
                existing
            } else {
                this.savedLock = mutex
                // The provider reference is dropped because resuming at label 2 needs only the
                // lock.
                this.savedProvider = null
                this.label = 2
                val result = Timeouts.runWithin(300L, ClassifierCreateTask(outer, null), this)
                if (result === xu) return xu
                result as TextClassifier?
            }
        } catch (th: Throwable) {
            (mutex as AsyncLockImpl).unlock(null)
            throw th
        }
        return finish(mutex, classifier)
    }

    /**
     * Clears the saved fields before starting the block so they hold nothing while it runs. The
     * block's value is returned directly, or after a suspension it arrives at label 3.
     */
    private fun finish(mutex: AsyncLock, classifier: TextClassifier?): Any? {
        (mutex as AsyncLockImpl).unlock(null)
        val mq = ClassifierTask(classifier, block, null)
        this.savedLock = null
        this.savedProvider = null
        this.label = 3
        val result = Timeouts.runWithin(200L, mq, this)
        return if (result === CoroutineMarker.COROUTINE_SUSPENDED) CoroutineMarker.COROUTINE_SUSPENDED else result
    }
}
