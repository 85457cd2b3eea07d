/*
 * Emits a single Unit into the view model's refresh events.
 */
package unnamed

suspend fun AutoStartViewModel.emitRefreshEvent() {
    _refreshEvents.emit(Unit)
}
