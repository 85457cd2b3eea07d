/*
 * Returns a value chosen by kind. Kind 0 calls reportFullyDrawn, and kind 1 wraps a kind-0
 * initializer in a ReportQueue. Kind 2 creates a SavedStateHolder and passes it to u, and kind 3
 * builds a ViewModelFactory from the application, the activity and the intent extras. Any other
 * kind builds a dispatcher.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper

class ActivityInitializer(
    private val activity: yp,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                activity.reportFullyDrawn()
                return Unit
            }
            1 -> {
                return ActivityInitializer(activity, 0).let {
                    ReportQueue(activity.f, it)
                }
            }
            2 -> {
                val holder = SavedStateHolder()
                activity.c().u(holder)
                return holder
            }
            3 -> {
                return ViewModelFactory(
                    activity.application,
                    activity,
                    activity.intent?.extras,
                )
            }
            else -> {
                val dispatcher =
                    Uj0(op(activity, 0))
                // Only on API 33 and later: off the main thread a StreamDrainer is posted to the
                // main looper, while on it a BackInvokedRegistration goes straight to
                // activity.a.a. The dispatcher is returned in every case.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        Handler(Looper.getMainLooper()).post(
                            StreamDrainer(11, activity, dispatcher),
                        )
                    } else {
                        activity.a.a(
                            BackInvokedRegistration(dispatcher, activity),
                        )
                    }
                }
                return dispatcher
            }
        }
    }
}
