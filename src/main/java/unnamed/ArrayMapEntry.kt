/*
 * A live entry view over one slot of an EventParams map. The key and value are read from the map's
 * arrays at the fixed index on every access, and setValue writes straight into the map's writable
 * values.
 */
package unnamed

class ArrayMapEntry(val map: EventParams, val index: Int) : MutableMap.MutableEntry<Any?, Any?> {
    override val key: Any?
        get() {
            return map.getKeys()[index]
        }

    override val value: Any?
        get() {
            // The `!!` means reading the value throws if the map has no values array yet.
            return map.getValues()!![index]
        }

    @Override
    override fun equals(other: Any?): Boolean {
        return other is Map.Entry<*, *> && other.key == key && other.value == value
    }

    @Override
    override fun hashCode(): Int {
        // A null key or value hashes as 0, and the two halves are XORed, as the Map.Entry contract
        // requires.
        val keyHash = if (key != null) key.hashCode() else 0
        val valueHash = if (value != null) value.hashCode() else 0
        return keyHash xor valueHash
    }

    @Override
    override fun setValue(newValue: Any?): Any? {
        // The mutability check runs before the values array is fetched or written.
        map.checkMutable()
        val values = map.writableValues()
        val oldValue = values[index]
        values[index] = newValue
        return oldValue
    }

    @Override
    override fun toString(): String {
        return "${key}=${value}"
    }
}
