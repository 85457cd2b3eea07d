/*
 * A lifecycle observer whose kind picks its behaviour. Kind 0 stores e.a() in the Wf0's r and,
 * only when c is non-null, forwards the event to each Gf0 from jo.b1(g). Any other kind sets Tz0.h
 * to true on ON_START and to false on ON_STOP, ignoring all other events.
 */
package unnamed

class LifecycleObserverAdapter(@JvmField val first: Any?, @JvmField val kind: Int) : o50 {
    override fun onStateChanged(q: q50, e: e50) {
        when (kind) {
            0 -> {
                val controller = this.first as Wf0
                controller.r = e.a()
                if (controller.c != null) {
                    for (entry: Gf0 in jo.b1(controller.g)) {
                        entry.handleLifecycleEvent(e)
                    }
                }
            }
            else -> {
                val tracker = this.first as Tz0
                if (e == e50.ON_START) {
                    tracker.h = true
                } else if (e == e50.ON_STOP) {
                    tracker.h = false
                }
            }
        }
    }
}
