/*
 * Extends CompactArrayMap with the MutableMap interface, a copy constructor and bulk key
 * operations. The key, value and entry views are each created on first access, cached, and reused
 * afterwards, and each one wraps this map. The copy constructor and putAll both reserve capacity
 * before inserting.
 */
package unnamed

/**
 * Mutable map on top of [CompactArrayMap] that caches its key, value and entry views.
 */
public class ArrayMapCopy<K : Any, V> : CompactArrayMap<K, V>, MutableMap<K, V?> {

    public constructor(capacity: Int) : super(capacity)

    public constructor(map: CompactArrayMap<out K, V>) : super(0) {
        val count = map.mapSize
        ensureCapacity(mapSize + count)
        // Right after super(0), mapSize is 0, so the bulk-copy branch runs. The backing array
        // holds two slots per entry, hence count shl 1: three entries copy six slots.
        if (mapSize == 0) {
            // Empty target: copy the backing arrays directly
            if (count > 0) {
                map.hashes.copyInto(hashes, 0, 0, count)
                System.arraycopy(map.array, 0, array, 0, count shl 1)
                mapSize = count
            }
        } else {
            for (i in 0 until count) {
                put(map.keyAt(i), map.valueAt(i))
            }
        }
    }

    //// Mutable

    public override fun putAll(from: Map<out K, V?>) {
        // Reserved capacity assumes no key overlap; duplicate keys just leave spare room.
        val newSize = mapSize + from.size
        ensureCapacity(newSize)
        for ((key, value) in from) {
            put(key, value)
        }
    }

    //// Interface implementations

    var keySetCache: KeySet<K, V>? = null
    var valuesCache: ValueCollection<K, V>? = null
    var entrySetCache: EntrySet<K, V>? = null

    public override val keys: MutableSet<K>
        get() {
            return keySetCache ?: KeySet(this).also { keySetCache = it }
        }

    public override val values: MutableCollection<V?>
        get() {
            return valuesCache ?: ValueCollection(this).also { valuesCache = it }
        }

    public override val entries: MutableSet<MutableMap.MutableEntry<K, V?>>
        get() {
            return entrySetCache ?: EntrySet(this).also { entrySetCache = it }
        }

    //// Utility methods for sets

    public fun containsAllKeys(keys: Collection<K>): Boolean {
        // An empty collection returns true.
        return keys.all { key -> super<CompactArrayMap>.containsKey(key) }
    }

    /**
     * Returns true only if at least one key was removed, which it detects by comparing the size
     * before and after.
     */
    public fun removeAllKeys(keys: Collection<K>): Boolean {
        val start = mapSize
        for (k in keys) super<CompactArrayMap>.remove(k)
        return start != mapSize
    }
}
