/*
 * Pairs an observer registry with an initially empty, untyped list of observers.
 */
package unnamed

class LifecycleBinding(val lifecycle: ObserverRegistry) {
    val observers = ArrayList<Any?>()
}
