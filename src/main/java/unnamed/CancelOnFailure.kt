/*
 * Cancels the signal only when the completion handler receives a non-null cause.
 */
package unnamed

import android.os.CancellationSignal

import kotlin.jvm.internal.Lambda

class CancelOnFailure(private val signal: CancellationSignal) :
        Lambda<Unit>(1), Function1<Throwable?, Unit> {
    public override fun invoke(cause: Throwable?): Unit {
            if (cause != null) {
                signal.cancel()
            }
        }
}
