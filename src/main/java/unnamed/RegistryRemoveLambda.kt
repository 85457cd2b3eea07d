/*
 * When constructed with registered true, removes key's entry from the registry store's map while
 * holding the store's lock; otherwise does nothing. It returns Unit either way.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class RegistryRemoveLambda(private val registered: Boolean, private val androidxRegistry: AndroidxRegistry, private val key: String) :
    Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        if (!(registered)) return Unit
        val registry = androidxRegistry
        val store = registry.store
        synchronized(store.lock) {
            (store.entries as MutableMap<String?, RegistryEntry?>).remove(key)
        }
        return Unit
    }
}
