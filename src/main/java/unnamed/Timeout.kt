/*
 * Keeps an optional absolute deadline and a separate relative timeout in nanoseconds, and every
 * setter returns this so calls can chain. deadlineNanoTime counts only while hasDeadline is true.
 * throwIfReachedDeadline checks thread interruption first and then the deadline; timeoutNanos is
 * only stored here.
 */
package unnamed

import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit

open class Timeout {
    @JvmField
    var hasDeadline: Boolean = false
    @JvmField
    var deadlineNanoTime: Long = 0
    @JvmField
    var timeoutNanos: Long = 0

    open fun clearDeadline(): Timeout {
        this.hasDeadline = false
        return this
    }

    open fun clearTimeout(): Timeout {
        this.timeoutNanos = 0
        return this
    }

    /**
     * Throws instead of returning a meaningless value when no deadline is set.
     */
    open fun getDeadlineNanoTime(): Long {
        if (this.hasDeadline) return this.deadlineNanoTime
        throw IllegalStateException("No deadline")
    }

    open fun setDeadlineNanoTime(deadlineNanoTime2: Long): Timeout {
        this.hasDeadline = true
        this.deadlineNanoTime = deadlineNanoTime2
        return this
    }

    open fun hasDeadlineSet(): Boolean {
        return this.hasDeadline
    }

    @Throws(InterruptedIOException::class)
    open fun throwIfReachedDeadline() {
        if (Thread.currentThread().isInterrupted) {
            throw InterruptedIOException("interrupted")
        } else if (this.hasDeadline && this.deadlineNanoTime - System.nanoTime() <= 0) {
            throw InterruptedIOException("deadline reached")
        }
    }

    open fun setTimeout(timeout: Long, unit: TimeUnit): Timeout {
        if (timeout < 0) {
            throw IllegalArgumentException(StringBuilder("timeout < 0: ").append(timeout).toString())
        }
        // E.g. 2 seconds is stored as 2,000,000,000 nanoseconds; zero is allowed.
        this.timeoutNanos = unit.toNanos(timeout)
        return this
    }

    companion object {
        @JvmField
        val NONE: NoTimeout = NoTimeout()
    }
}
