/*
 * Illegal-state exception whose constructors build a message from a response and its cached text,
 * a concurrent task name, or a given string.
 */
package unnamed

open class BadResponseException : IllegalStateException {
  constructor(response: ResponseData, cachedResponseText: String) : super("Bad response: $response. Text: \"$cachedResponseText\"")

  constructor(taskName: String, e: Throwable) : super("Concurrent $taskName attempts", e)

  constructor(s: String) : super(s)

  constructor(s: String, e: Throwable, marker: Int) : super(s, e)
}
