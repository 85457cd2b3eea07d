/*
 * Pairs a LazyDeferredHolder with a mutable callback, initially null, and an ip instance of its
 * own.
 */
package unnamed

class ResponseHolder(@JvmField val config: LazyDeferredHolder) {
    @JvmField
    var callback: FX? = null

    @JvmField
    val savedResponse: ip = ip()
}
