/*
 * Ties back-press callbacks to lifecycle owners around a single handler read from handlerLazy.
 * addCallback attaches each callback and its cleanup observer to the owner's lifecycle.
 * registerOnBackInvokedCallbacks hooks the platform OnBackInvokedDispatcher into that handler
 * twice, with different values.
 */
package unnamed

import android.window.OnBackInvokedDispatcher

class OnBackPressedDispatcher(
    val fallbackOnBackPressed: Runnable?
) {
    val handlerLazy: EM0 = FontStyleUtil.Y(DispatchEvent(this, 21))

    fun getHandler(): Sj0 = handlerLazy.getValue() as Sj0

    fun addCallback(onBackPressedCallback: BackHandlerCallback, owner: q50) {
        val lifecycle = owner.i()
        // An owner that is already destroyed gets nothing registered, and the callback is ignored
        // without error.
        if ((lifecycle as s50).d == f50.DESTROYED) {
            return
        }
        val info = Rj0(onBackPressedCallback, owner)
        val callback = BackEventCallback(onBackPressedCallback, info)
        onBackPressedCallback.a.add(callback)
        callback.setEnabled(false)
        HandlerRegistry.t(getHandler().c, callback)
        val closeable = LifecycleCleanupObserver(callback, this, lifecycle)
        lifecycle.a(closeable)
        onBackPressedCallback.c.add(closeable)
    }

    fun registerOnBackInvokedCallbacks(invoker: OnBackInvokedDispatcher) {
        getHandler().c.v(Oj0(invoker, 0), 1)
        getHandler().c.v(Oj0(invoker, 1000000), 0)
    }
}
