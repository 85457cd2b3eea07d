/*
 * Collects the observer's interaction flow through a collector that holds a fresh list and the
 * observer.
 */
package unnamed

suspend fun LinkStateCoroutine(linkStateObserver: LinkStateObserver) {
    val items = ObjectList()
    val interactions = (linkStateObserver.interactionSource as FlowHolder).flow
    val collector = LinkStateCollector(items, linkStateObserver)
    EventChannel.collect(interactions, collector)
}
