/*
 * Extracts one piece of a URL string on demand, chosen by part: 0 is the text between '?' and '#',
 * 1 runs from the first '/' after the scheme up to '#', 2 is the user, 3 is the password, and any
 * other value gives the text after '#'. The scheme prefix is skipped as the protocol name length
 * plus three.
 */
package unnamed

import kotlin.jvm.functions.Function0

class UrlPartGetter(val url: UrlData, val part: Int) : Function0<String?> {
  override fun invoke(): String? {
    val b: UrlData = url
    val result = when (part) {
      0 -> {
        val i: Int = TextSearch.indexOfChar('?', b.urlString, 0, 6) + 1
        if (i != 0) {
          val end: Int = TextSearch.indexOfChar('#', b.urlString, i, 4)
          val s2: String = if (end == -1) {
            b.urlString.substring(i)
          } else {
            b.urlString.substring(i, end)
          }
          s2
        } else {
          ""
        }
      }
      1 -> {
        val i: Int = TextSearch.indexOfChar('/', b.urlString, b.protocol.name.length + 3, 4)
        if (i != -1) {
          val end: Int = TextSearch.indexOfChar('#', b.urlString, i, 4)
          val s3: String = if (end == -1) {
            b.urlString.substring(i)
          } else {
            b.urlString.substring(i, end)
          }
          s3
        } else {
          ""
        }
      }
      2 -> {
        val user = b.user
        // A null user gives null and an empty user gives "" without reading urlString; otherwise
        // the result runs from after "://" up to the first ':' or '@'.
        if (user == null) {
          null
        } else if (user.length == 0) {
          ""
        } else {
          val i: Int = b.protocol.name.length + 3
          b.urlString.substring(i, TextSearch.indexOfAny(b.urlString, charArrayOf(':', '@'), i, false))
        }
      }
      3 -> {
        val password = b.password
        if (password == null) {
          null
        } else if (password.length == 0) {
          ""
        } else {
          // The password runs from just after the first ':' past the scheme up to the first '@'
          // anywhere in the string.
          val i: Int = b.protocol.name.length + 3
          b.urlString.substring(
            TextSearch.indexOfChar(':', b.urlString, i, 4) + 1,
            TextSearch.indexOfChar('@', b.urlString, 0, 6))
        }
      }
      else -> {
        // Everything after the first '#', or "" when there is none.
        val i: Int = TextSearch.indexOfChar('#', b.urlString, 0, 6) + 1
        if (i != 0) b.urlString.substring(i) else ""
      }
    }
    return result
  }
}
