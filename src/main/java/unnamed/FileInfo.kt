/*
 * Holds an inode string together with a size in a value type.
 */
package unnamed

data class FileInfo(
    val inode: String,
    val size: Long
)
