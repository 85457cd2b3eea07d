package unnamed

/** What the gateway reports to the screen: a toast, or a failed operation. */
sealed class ServiceException
