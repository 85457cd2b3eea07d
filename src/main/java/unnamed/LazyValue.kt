/*
 * Computes its value on the first read, stores it and drops the initializer; later reads return
 * the stored value. If the initializer throws, the value stays unset and the next read tries
 * again.
 */
package unnamed

import java.io.Serializable

class LazyValue(initializer: () -> Any?) : Lazy<Any?>, Serializable {
    private var initializer: (() -> Any?)? = initializer
    private var _value: Any? = UNINITIALIZED_VALUE

    /**
     * Java serialization writes a SerializedValue, which forces initialization first.
     */
    private fun writeReplace(): Any = SerializedValue(value)

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override val value: Any?
        get() {
            if (_value === UNINITIALIZED_VALUE) {
                _value = initializer!!()
                initializer = null
            }
            return _value
        }

    override fun toString(): String =
        if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
