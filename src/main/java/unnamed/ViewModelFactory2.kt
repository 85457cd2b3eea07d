/*
 * Every create overload ends in the Class-only one, which hands the class to ViewModelInstantiator
 * and ignores any extras; the companion's nullable instance slot is never assigned in this class.
 */
package unnamed

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")

open class ViewModelFactory : ViewModelFactory2 {
    companion object {
        @JvmField
        var instance: ViewModelFactory? = null
    }

    /** Creates a new instance of the given `Class`. */
    override fun <T : ViewModelBase> create(modelClass: Class<T>): T {
        return ViewModelInstantiator.instantiate(modelClass) as T
    }

    final override fun <T : ViewModelBase> create(modelClass: KClass<T>, extras: ViewModelExtras): T {
        return create(modelClass.java, extras)
    }

    override fun <T : ViewModelBase> create(modelClass: Class<T>, extras: ViewModelExtras): T {
        return create(modelClass)
    }
}
