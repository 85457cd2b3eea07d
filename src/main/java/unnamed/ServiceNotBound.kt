/*
 * Service error carrying a message, compared by that message.
 */
package unnamed

data class ServiceNotBound(
    val message: String
) : ServiceException()
