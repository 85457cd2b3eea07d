/*
 * A thread-safe Lazy in which several threads may run the initializer at once, but only the first
 * result stored by compare-and-set is published. Losing threads and later callers all return that
 * stored value.
 */
package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class SafeLazyImpl<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    @Volatile
    private var initializer: (() -> T)? = initializer
    @Volatile
    private var _value: Any? = UNINITIALIZED_VALUE
    // final field is required to enable safe publication of constructed instance
    private val finalValue: Any? = _value

    override val value: T
        get() {
            val currentValue = _value
            // See if already initialized
            if (currentValue !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return currentValue as T
            }

            // The initializer may already be null because a winning thread cleared it; the code
            // then falls through and reads the published value.
            val localInitializer = initializer
            if (localInitializer != null) {
                // Attempt initialization
                val temp = localInitializer()
                // The CAS succeeds only while the field still holds UNINITIALIZED_VALUE. Only the
                // winner drops the initializer, which lets it be collected.
                if (VALUE_UPDATER.compareAndSet(this, currentValue, temp)) {
                    // Success
                    initializer = null
                    return temp
                }
            }
            // Some other thread has initialized
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    /**
     * Checks initialization first, so printing never triggers the initializer.
     */
    override fun toString(): String =
        if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Java serialization replaces this object with the computed value, which forces
     * initialization.
     */
    private fun writeReplace(): Any = SerializedValue(value)

    /**
     * The updater binds to the field by the name _value, so the field must keep that name and stay
     * volatile, or newUpdater throws.
     */
    companion object {
        /** Updater for [_value] field */
        val VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater<SafeLazyImpl<*>, Any?>(
            SafeLazyImpl::class.java,
            Any::class.java,
            "_value"
        )
    }
}
