/*
 * Serializable two-value holder whose toString prints "(first, second)".
 */
package unnamed

import java.io.Serializable

data class Pair2(
    val first: Any?,
    val second: Any?
) : Serializable {

    override fun toString(): String {
        return "($first, $second)"
    }
}
