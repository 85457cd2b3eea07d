package unnamed

import androidx.compose.foundation.gestures.ScrollScope
import kotlin.jvm.internal.Ref

/**
 * Runs [AnimateValueLambda] in a scroll at default priority and returns the value it accumulated.
 */
suspend fun ScrollHost.awaitFloat(value: Float, animationSpec: AnimationSpecType): Float {
    val result = Ref.FloatRef()
    scroll(ScrollPriority.Default, AnimateValueLambda(value, animationSpec, result, null) as suspend ScrollScope.() -> Unit)
    // This is read after scroll returns. It stays 0f if AnimateValueLambda never stores a value.
    return result.element
}
