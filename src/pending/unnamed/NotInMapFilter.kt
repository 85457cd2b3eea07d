package unnamed

class NotInMapFilter(private val owner: AppNavigator) :
    kotlin.jvm.functions.Function1<ListNode, Boolean> {
    /**
     * True for destinations whose key has no entry in the route map.
     */
    override fun invoke(destination: ListNode): Boolean =
        destination.key !in owner.routeMap
}
