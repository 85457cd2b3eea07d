package unnamed

class MapEntry<K, V>(@JvmField val entryKey: K, @JvmField val entryValue: V) : Map.Entry<K, V> {
    override val key: K
        get() = entryKey

    override val value: V
        get() = entryValue

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Any Map.Entry with an equal key and value is equal, whatever its type.
        if (other !is Map.Entry<*, *>) {
            return false
        }
        val y = other as Map.Entry<*, *>
        if (key != y.key) {
            return false
        }
        if (value != y.value) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var i = key?.hashCode() ?: 0
        // A null key or value hashes as 0; key hash 2 with value hash 5 gives 2 xor 5 = 7.
        return i xor (value?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "MapEntry(key=$key, value=$value)"
    }
}
