/*
 * Forwards the four lh0 callbacks to a handler chosen by callback.d. callback.e is cast to the
 * type that case expects: H0, LO, MainActivity, Wf0 or zB. Only case 0 answers a(), c() and d();
 * every other case acts only in b(). A d value with a mismatched e type throws ClassCastException.
 * setEnabled keeps its own flag but hands f() a combined value.
 */
package unnamed

import com.garnolio.kimiclaw.MainActivity

class BackHandlerCallback(
    onBackPressedCallback: xe,
    info: Rj0
) : lh0(info, onBackPressedCallback.b) {

    @JvmField
    val callback: xe = onBackPressedCallback

    @JvmField
    var enabled: Boolean = true

    fun setEnabled(value: Boolean) {
        // f receives enabled AND callback.b, so setEnabled(true) while callback.b is false still
        // passes false.
        enabled = value
        f(value && callback.b)
    }

    override fun a() {
        val callback = this.callback
        when (callback.d) {
            0 -> (callback.e as H0).t()
            else -> {}
        }
    }

    override fun b() {
        val callback = this.callback
        when (callback.d) {
            0 -> (callback.e as H0).u()
            1 -> {
                val manager = callback.e as LO
                manager.x(true)
                if (manager.h.b) {
                    manager.L()
                } else {
                    manager.g.b().a()
                }
            }
            // moveTaskToBack(true) moves the whole task to the background, even when this activity
            // is not the task root, instead of finishing it.
            2 -> (callback.e as MainActivity).moveTaskToBack(true)
            3 -> (callback.e as Wf0).m()
            else -> (callback.e as zB).invoke(callback)
        }
    }

    override fun c(event: jh0) {
        val backEvent = ve(event)
        val callback = this.callback
        when (callback.d) {
            0 -> (callback.e as H0).v(backEvent)
            else -> {}
        }
    }

    override fun d(event: jh0) {
        val backEvent = ve(event)
        val callback = this.callback
        when (callback.d) {
            0 -> (callback.e as H0).w()
            else -> {}
        }
    }
}
