/*
 * An error reported by origin is thrown before any work starts. The first caller to win the
 * compare-and-set on content publishes a ResponseHolder and launches ResponseLoadTask on the
 * worker dispatcher. Every later caller, and any caller that lost the race, launches a
 * SaveBodyCoroutine over the holder already stored.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.jvm.internal.Ref

/**
 * Starts the task for [origin] at most once and returns it; rethrows the origin's error if it has one.
 */
class LazyDeferredHolder(@JvmField val origin: AsyncResult) {
    /**
     * content stays null until a holder is published and is then never cleared. It is written only
     * through contentUpdater.
     */
    @Volatile
    private var content: Any? = null

    fun getDeferred(): AsyncResult {
        if (origin.error() != null) {
            throw origin.error()!!
        } else {
            val value = Ref.ObjectRef<Any?>()
            value.element = content
            val dispatcher = AppScope.instance

            if (value.element == null) {
                val holder = ResponseHolder(this)
                value.element = holder

                // The compare-and-set is retried while content is still null. Once another thread
                // has published its holder, the loop exits and that holder is reread below.
                do {
                    if (contentUpdater.compareAndSet(this, null, holder)) {
                        val element = value.element as ResponseHolder
                        val task = CoroutineLauncher.launchTask(
                            dispatcher,
                            TaskDispatchers.worker,
                            ResponseLoadTask(element.source, element, null),
                            2
                        )
                        element.callback = task
                        return task.result as JobCanceller
                    }
                } while (contentUpdater.get(this) == null)

                value.element = content
            }

            // At this point value.element holds the holder read at entry or the one reread after
            // losing the race.
            return CoroutineLauncher.launchTask(dispatcher, null, SaveBodyCoroutine(value, null), 3).result as JobCanceller
        }
    }

    companion object {
        /**
         * AtomicReferenceFieldUpdater needs a volatile field whose name matches the string given
         * here.
         */
        @JvmField
        val contentUpdater: AtomicReferenceFieldUpdater<LazyDeferredHolder, Any> = AtomicReferenceFieldUpdater.newUpdater(
            LazyDeferredHolder::class.java,
            Any::class.java,
            "content"
        )
    }
}
