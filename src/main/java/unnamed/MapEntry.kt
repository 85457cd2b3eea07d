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
        if (key != other.key) {
            return false
        }
        if (value != other.value) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null key or value hashes as 0; key hash 2 with value hash 5 gives 2 xor 5 = 7.
        return (key?.hashCode() ?: 0) xor (value?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "MapEntry(key=$key, value=$value)"
    }
}
