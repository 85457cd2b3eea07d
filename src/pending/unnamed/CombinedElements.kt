package unnamed

import java.io.Serializable

/**
 * Serialized form that rebuilds the combined value by folding its elements onto the empty one.
 */
class CombinedElements(private val elements: Array<ContextElement>) : Serializable {
    @Suppress("unused")
    private fun readResolve(): Any {

        var result: ContextElement = EmptyContext.instance
        for (element in elements) {
            result = result.plus(element)
        }
        return result
    }

    companion object {
        private const val serialVersionUID: Long = 0L
    }
}
