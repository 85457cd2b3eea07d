/*
 * Exception type that carries a message, compared and hashed by that message alone, so two
 * instances with equal text are equal.
 */
package unnamed

class ShowToast(val message: String) : ServiceException() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ShowToast) {
            return false
        }
        return message == other.message
    }

    override fun hashCode(): Int = message.hashCode()

    override fun toString(): String {
        return StringBuilders.appendWithSuffix(StringBuilder("ShowToast(message="), message, ')')
    }
}
