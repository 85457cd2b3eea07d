/*
 * Pairs a back-press callback with an optional lifecycle owner, with equality and hash based on
 * both fields and toString using the OnBackPressedCallbackInfo label.
 */
package unnamed

class OnBackPressedCallbackHolder(
    val callback: OnBackPressedCallback,
    val owner: LifecycleOwner?
) : BackHandlerEntry() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnBackPressedCallbackHolder) return false

        if (callback != other.callback) return false
        if (owner != other.owner) return false

        return true
    }

    override fun hashCode(): Int {
        var result = callback.hashCode()
        // A null owner contributes 0, so the hash is 31 times the callback's hash.
        result = 31 * result + (owner?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OnBackPressedCallbackInfo(callback=$callback, owner=$owner)"
    }
}
