package unnamed

import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlin.reflect.KType

// Names the copies of ktor and Okio internals use for public API.

/** A TypeInfo's class and its full Kotlin type. */
typealias RuntimeClass = KClass<*>
typealias RuntimeType = KType

/** ktor's Headers, as a form part carries them. */
typealias PartHeaders = io.ktor.http.Headers

/** Timeout.NONE: a timeout that never times out and ignores the limits set on it. */
class NoTimeout : Timeout() {
    override fun setTimeout(timeout: Long, unit: TimeUnit): Timeout = this

    override fun setDeadlineNanoTime(deadlineNanoTime2: Long): Timeout = this

    override fun throwIfReachedDeadline() {}
}
