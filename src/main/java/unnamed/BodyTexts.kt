package unnamed

/** The first plain-text and the first HTML body found in a message, either of which may be absent. */
data class BodyTexts(val plainText: String?, val htmlText: String?)
