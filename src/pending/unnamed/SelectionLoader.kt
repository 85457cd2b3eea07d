package unnamed

/**
 * Follows one pointer from the first press until no pointer is pressed, then resets the id to -1.
 */
internal suspend fun selectionLoader(owner: PointerTrackingNode, scope: PointerEventAwaitScope) {
    val first = scope.awaitFirstPress()
    owner.trackedPointerId = first.id
    owner.trackedPosition = first.position
    var event: PointerEventData
    while (true) {
        event = scope.awaitEvent(PointerPass.Main)
        val deviceList = event.changes.run {
            val destination = ArrayList<PointerChange>(size)
            forEach { if (it.pressed) destination.add(it) }
            destination
        }
        // Prefers the pointer already tracked and otherwise switches to any pressed one, so
        // tracking survives when the first finger lifts.
        val target = deviceList.find { PointerIdOps.isSame(it.id, owner.trackedPointerId) }
            ?: ListPicks.pickAny(deviceList)
        if (target != null) {
            owner.trackedPointerId = target.id
            owner.trackedPosition = target.position
        }
        // When nothing is pressed, no target is found, so the last tracked position is kept.
        if (deviceList.isEmpty())
            break
    }
    owner.trackedPointerId = -1L
}
