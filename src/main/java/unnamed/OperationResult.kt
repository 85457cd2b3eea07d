/*
 * Carries a success flag and a message as an event. Equality and hashing use both fields, and
 * `toString` prints them under the name "Result".
 */
package unnamed

class OperationResult(
    val success: Boolean,
    val message: String,
) : Event2() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OperationResult) return false

        if (success != other.success) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = success.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String {
        return "Result(success=$success, message=$message)"
    }
}
