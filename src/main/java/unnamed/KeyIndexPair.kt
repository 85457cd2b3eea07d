/*
 * Pairs a key with an index as a value: two pairs are equal when both match, and the hash is the
 * key's hash plus 31 times the index.
 */
package unnamed

class KeyIndexPair(
    val key: AppLaunchShareUtils,
    val index: Int
) : AppLaunchShareUtils() {
    override fun equals(other: Any?): Boolean {
        if (other !is KeyIndexPair) return false
        return other.key == key && other.index == index
    }

    override fun hashCode(): Int {
        return key.hashCode() + index * 31
    }
}
