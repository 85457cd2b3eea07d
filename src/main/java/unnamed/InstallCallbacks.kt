package unnamed

/** A line of the install's output or error text. */
typealias TextCallback = (String) -> Unit

/** The install's end: whether it succeeded. */
typealias CompletionCallback = (Boolean) -> Unit
