/*
 * Predicate that is true for a navigation destination whose id is not in the owner's routeMap.
 */
package unnamed

class NotInMapFilter(private val owner: AppNavigator) :
    kotlin.jvm.functions.Function1<androidx.navigation.NavDestination, Boolean> {
    override fun invoke(destination: androidx.navigation.NavDestination): Boolean =
        destination.id !in owner.routeMap
}
