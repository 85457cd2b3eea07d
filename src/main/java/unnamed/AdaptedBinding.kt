/*
 * Implements a two-argument adapted function reference whose `kind` picks what it does with its
 * bound receiver. Kind 0 composes a ComposableLambda, and any other kind launches a coroutine for
 * a ScopedNode.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.AdaptedFunctionReference

import kotlinx.coroutines.launch

class AdaptedBinding(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : AdaptedFunctionReference(arity, boundReceiver, owner, name, signature, flags),
    Function2<Any?, Any?, Any?> {
    public override fun invoke(o: Any?, o1: Any?): Any? {
        // For kind 0, the receiver must be a ComposableLambda, `o` must be a Composer2 and `o1`
        // must be a Number, which is narrowed to Int. A different type throws ClassCastException.
        when (kind) {
            0 -> {
                val qq: Composer2 = o as Composer2
                val intValue = (o1 as Number).toInt()
                (receiver as ComposableLambda).compose(qq, intValue)
                return Unit
            }

            else -> {
                val value: Long = (o as LongBox).value
                o1 as Continuation<*>
                val target: ScopedNode = receiver as ScopedNode
                // The LongValueTask is only launched on the host's scope and is not awaited, so
                // invoke returns Unit before the task runs.
                target.host.coroutineScope().launch(
                    block = LongValueTask(target, value, null)
                )
                return Unit
            }
        }

    }
}
