package unnamed

import kotlin.reflect.KClass

open class ViewModelFactory : ViewModelFactory2 {
    companion object {
        @JvmField
        var instance: ViewModelFactory? = null
    }

    /** Creates a new instance of the given `Class`. */
    override fun create(modelClass: Class<*>): ViewModelBase {
        return ViewModelInstantiator.instantiate(modelClass)
    }

    /**
     * The KClass overload forwards to the Class overload with extras. By default that ignores
     * extras and uses the reflective create.
     */
    final override fun create(modelClass: KClass<*>, extras: ViewModelExtras): ViewModelBase {
        return create(modelClass.java, extras)
    }

    override fun create(modelClass: Class<*>, extras: ViewModelExtras): ViewModelBase {
        return create(modelClass)
    }
}
