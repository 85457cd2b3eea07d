/*
 * Names a coroutine through a context element stored under its own key; two instances are equal
 * and hash alike whenever their names match.
 */
package unnamed

class ContextName(val name: String) : AbstractContextElement(Key) {
    companion object {
        /**
         * Key for [ContextName] instance in the coroutine context.
         */
        @JvmField
        val Key = ContextElementKey(15)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContextName) return false
        return name == other.name
    }

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = "CoroutineName($name)"
}
