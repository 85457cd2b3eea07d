/*
 * Modifier node that runs a suspending pointer handler and feeds it pointer events. onPointerEvent
 * launches the job when none exists, resumes the handlers waiting on the current pass and keeps
 * the event for onPostLayout. awaitPointerEvent registers a PointerHandlerCoroutine under lock and
 * starts its block. dispatchChanges snapshots the registered handlers and resumes each stored
 * continuation whose pass matches. onPostLayout replays the kept event as released copies through
 * all three passes. Cancellation, reset and detach cancel the job.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import kotlin.coroutines.createCoroutine
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

class PointerInputSuspendNode(
    var key1: Any?,
    var key2: Any?,
    var pointerInputHandler: PointerInputEventHandler?,
) : ModifierNodeBase(), PointerInputNode, DensityScope, PointerInputHandlerNode {
    /**
     * Null until the first event and again after cancelPointerJob, so the next event launches a
     * new job.
     */
    var pointerJob: CoroutineJob? = null

    /**
     * The current set of changes.
     */
    var currentChanges: PointerEventData = PointerEventDefaults.empty

    /**
     * The most recent event, kept unless every change in it is ignored. Used by [onPostLayout]
     * to send released copies of its changes.
     */
    var pendingChanges: PointerEventData? = null

    /**
     * Set from the bounds argument of every onPointerEvent call.
     */
    var lastEventTime: Long = 0

    fun cancelPointerJob() {
        pointerJob?.let {
            it.cancel(
                PointerInputResetException(
                    "Pointer input was reset",
                    2,
                ),
            )
            pointerJob = null
        }
    }

    val handlers = HandlerList(arrayOfNulls<PointerHandlerCoroutine>(16))
    val awaitingHandlers = HandlerList(arrayOfNulls<PointerHandlerCoroutine>(16))
    /**
     * lock is the handlers list itself, so registration and snapshotting synchronize on one
     * monitor.
     */
    val lock: HandlerList = handlers

    override fun onPointerEvent(
        pointerEvent: PointerEventData,
        pass: PointerPass,
        bounds: Long,
    ) {
        lastEventTime = bounds
        // Only the Initial pass replaces currentChanges, so the Main and Final passes keep the
        // event seen at Initial.
        if (pass == PointerPass.Initial) {
            currentChanges = pointerEvent
        }

        if (pointerJob == null) {
            pointerJob = CoroutineLaunchers.launch(
                requireCoroutineScope(),
                null,
                PointerInputJobBlock(this, null),
                1,
            )
        }

        dispatchChanges(pointerEvent, pass)

        val newChanges = pointerEvent
        // An event whose changes are all ignored clears pendingChanges; so does an empty change
        // list, since all is true when empty.
        pendingChanges = newChanges.takeUnless {
            newChanges.changes.all(PointerEventUtils::isIgnored)
        }
    }

    override fun onCancelPointerInput() {
        cancelPointerJob()
    }

    override val density: Float
        get() = NodeLookup.requireLayoutNode(this).density.density
    override val fontScale: Float
        get() = NodeLookup.requireLayoutNode(this).density.fontScale

    suspend fun <R> awaitPointerEvent(block: suspend PointerHandlerCoroutine.() -> R): R =
        suspendCoroutineUninterceptedOrReturn { uCont ->
            val continuation = CancellableContinuationHandle(1, uCont.intercepted())
            continuation.initCancellability()
            val handler = PointerHandlerCoroutine(this, continuation)
            synchronized(lock) {
                handlers.add(handler)
                // The block starts inside the lock and runs until its first suspension while the
                // lock is held, so dispatchChanges cannot snapshot part-way.
                block.createCoroutine(handler, handler).resume(Unit)
            }
            continuation.invokeOnCancellation(PointerHandlerCancellation(handler))
            continuation.getResult()
        }

    fun dispatchChanges(
        changes: PointerEventData,
        pass: PointerPass,
    ) {
        synchronized(lock) {
            // Resuming a handler can register new handlers; working on this copy keeps them out of
            // the current dispatch.
            awaitingHandlers.addAll(awaitingHandlers.size, handlers)
        }
        try {
            when (pass) {
                PointerPass.Initial, PointerPass.Final -> {
                    // Initial and Final passes go through the handlers in order
                    val content = awaitingHandlers.content
                    val size = awaitingHandlers.size
                    for (i in 0 until size) {
                        val handler = content[i] as PointerHandlerCoroutine
                        if (pass == handler.pass) {
                            handler.continuation?.let { continuation ->
                                handler.continuation = null
                                continuation.resumeWith(Result.success(changes))
                            }
                        }
                    }
                }

                PointerPass.Main -> {
                    // Main pass goes through the handlers in reverse order
                    var i = awaitingHandlers.size - 1
                    val content = awaitingHandlers.content
                    if (i < content.size) {
                        while (i >= 0) {
                            val handler = content[i] as PointerHandlerCoroutine
                            if (pass == handler.pass) {
                                handler.continuation?.let { continuation ->
                                    handler.continuation = null
                                    continuation.resumeWith(Result.success(changes))
                                }
                            }
                            i--
                        }
                    }
                }
            }
        } finally {
            // Clearing in finally keeps a throwing resume from leaving stale entries for the next
            // dispatch.
            awaitingHandlers.clear()
        }
    }

    /**
     * Returns true as soon as any change reports pressed; an empty list gives false.
     */
    private fun List<PointerChange>.anyMoved(): Boolean {
        for (index in indices) {
            this[index].let {
                if (it.pressed) {
                    return true
                }
            }
        }
        return false
    }

    // Copies of the changes as released pointers, the old pressed state kept as previous state
    private fun List<PointerChange>.toMutablePointerInputChangeList(): ArrayList<PointerChange> {
        val list = ArrayList<PointerChange>(size)
        for (index in indices) {
            val change = this[index]
            list.add(
                PointerChange(
                    change.id,
                    change.uptimeMillis,
                    change.position,
                    false,
                    change.pressure,
                    change.uptimeMillis,
                    change.position,
                    change.pressed,
                    change.pressed,
                    change.type,
                    0L,
                ),
            )
        }
        return list
    }

    override fun onPostLayout() {
        pendingChanges?.let { event ->
            val changes = event.changes
            // Replays only while some pointer was still pressed; otherwise pendingChanges stays.
            if (changes.anyMoved()) {
                val changesList = changes.toMutablePointerInputChangeList()
                val relativeEvent = PointerEventData(changesList, null)

                // Handlers reading currentChanges during the replay see the released copies.
                currentChanges = relativeEvent

                dispatchChanges(relativeEvent, PointerPass.Initial)
                dispatchChanges(relativeEvent, PointerPass.Main)
                dispatchChanges(relativeEvent, PointerPass.Final)

                // Cleared after the replay so a later layout without new events does not send the
                // releases again.
                pendingChanges = null
            }
        }
    }

    override fun onPointerInputReset() {
        cancelPointerJob()
    }

    override fun onDetach() {
        cancelPointerJob()
    }
}
