package unnamed

import java.util.concurrent.atomic.AtomicInteger

/** Counts client sessions of the command socket that failed before their reply was sent. */
object ClientErrors {
    val failures = AtomicInteger()

    fun record(code: Int) {
        failures.incrementAndGet()
        Logger.logWarn("IpcServer", "client session failed ($code)")
    }
}
