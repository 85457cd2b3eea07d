/*
 * An IOException whose message is the file, then " -> other" when other is non-null, then ":
 * reason".
 */
package unnamed

import java.io.File
import java.io.IOException

open class FileOperationException(
    private val file: File,
    private val other: File?,
    private val reason: String
) : IOException(buildString {
    append(file.toString())
    if (other != null)
        append(" -> $other")
    append(": $reason")
})
