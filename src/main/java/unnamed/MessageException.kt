/*
 * A Throwable that holds only a message; because it is not an Exception, catch (e: Exception) does
 * not catch it.
 */
package unnamed

class MessageException(
    message: String
) : Throwable(
    message
)
