package unnamed

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Serialized form that rebuilds the combined value by folding its elements onto the empty one.
 */
class CombinedElements(private val elements: Array<CoroutineContext>) : Serializable {
    @Suppress("unused")
    private fun readResolve(): Any {

        var result: CoroutineContext = EmptyCoroutineContext
        for (element in elements) {
            result = result.plus(element)
        }
        return result
    }

    companion object {
        private const val serialVersionUID: Long = 0L
    }
}
