/*
 * Error event that carries a message; equality, hash code and string form all depend on the
 * message alone, so two failures with the same text compare equal.
 */
package unnamed

data class GatewayOperationFailed(
    val message: String,
) : ServiceException() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GatewayOperationFailed) return false

        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String {
        return "GatewayOperationFailed(message=$message)"
    }
}
