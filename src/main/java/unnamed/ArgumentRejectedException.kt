/*
 * An IllegalArgumentException whose message is required and whose cause stays null.
 */
package unnamed

class ArgumentRejectedException(override val message: String) : IllegalArgumentException(message, null) {
    override val cause: Throwable? = null
}
