package unnamed

import kotlin.jvm.internal.Ref

internal class StateEffectHandler(
    val source: x50,
    val holder: Ref.ObjectRef<Ce?>,
    val action: (x50) -> Ce?,
) : o50 {
    override fun b(source: q50, event: e50) {
        // the second and fifth event kinds start and end the effect
        when (event.ordinal) {
            1 -> {
                holder.element = action(this.source)
            }

            4 -> {
                // Ending without a prior start does nothing, because holder is still null.
                holder.element?.a()
                holder.element = null
            }

            else -> {}
        }
    }
}
