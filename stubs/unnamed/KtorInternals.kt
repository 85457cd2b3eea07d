package unnamed

/*
 * Stand-in for ktor-io's internal CloseToken (ClosedState): the cause a channel was closed with.
 * Only what SourceChannel calls.
 */
class ClosedState(private val cause: Throwable?) {
    fun cause(): Throwable? = cause
}
