package unnamed

/** A channel login that could not go on, e.g. because the login QR code could not be fetched. */
class ChannelLoginException(message: String?, cause: Throwable?) : Exception(message, cause)
