/*
 * Mutable map entry handed out while iterating a persistent map builder; setValue writes through
 * to the builder and keeps the iterator usable afterwards.
 */
package unnamed

import java.util.NoSuchElementException

class MapEntryRef(
  val map: EntryIterator2,
  k: Any?,
  v: Any?
) : ReadOnlyEntry(0, k, v), MutableMap.MutableEntry<Any?, Any?> {
  var value2: Any? = v

  override val value: Any?
    get() {
      return this.value2
    }

  override fun setValue(newValue: Any?): Any? {
    val oldValue = this.value2
    this.value2 = newValue
    val m = this.map.delegate
    val builder = m.builder
    val k = this.key
    // If the key has already left the builder, only this entry's local value changes.
    if (!builder.containsKey(k)) {
      return oldValue
    } else {
      // While iteration still has entries ahead, the current key is read before put so the
      // iterator can find its place again.
      if (m.hasNextEntry) {
        if (!m.hasNextEntry) {
          throw NoSuchElementException()
        }

        val node = m.path[m.pathIndex]
        val currentKey = node.buffer[node.index]
        builder.put(k, newValue)

        val keyHash: Int
        // A null key hashes to 0.
        if (currentKey != null) {
          keyHash = currentKey.hashCode()
        } else {
          keyHash = 0
        }

        // the builder may have restructured, so the path is rebuilt to the current key
        m.resetPath(keyHash, builder.root, currentKey, 0)
      } else {
        builder.put(k, newValue)
      }

      // Syncing the expected modification count stops the iterator from treating this write as a
      // concurrent change.
      m.expectedModCount = builder.modCount
      return oldValue
    }
  }
}
