package unnamed

/*
 * Stand-in for kotlin's internal MapBuilder (kotlin.collections.builders), the array-backed map behind
 * buildMap, and its key/value/entry iterators, which the library keeps internal. It holds only what the
 * copies ArrayMapEntry and MapValuesCollection call: keys and values in parallel arrays, removal by
 * index, and the check that the map is still being built.
 */
class EventParams {
    private var keys = arrayOfNulls<Any?>(8)
    private var values: Array<Any?>? = null
    var size = 0
        private set
    var isReadOnly = false

    fun getKeys(): Array<Any?> = keys
    fun getValues(): Array<Any?>? = values
    fun checkMutable() {
        if (isReadOnly) throw UnsupportedOperationException()
    }
    fun ensureMutable() = checkMutable()
    fun writableValues(): Array<Any?> = values ?: arrayOfNulls<Any?>(keys.size).also { values = it }
    fun isEmpty() = size == 0
    fun containsValue(value: Any?) = indexOfValue(value) >= 0
    fun indexOfValue(value: Any?): Int = (0 until size).firstOrNull { values?.get(it) == value } ?: -1

    fun put(key: Any?, value: Any?): Any? {
        checkMutable()
        val index = (0 until size).firstOrNull { keys[it] == key } ?: size.also {
            if (size == keys.size) keys = keys.copyOf(size * 2)
            size++
        }
        keys[index] = key
        val vals = writableValues().let { if (it.size < keys.size) it.copyOf(keys.size).also { grown -> values = grown } else it }
        return vals[index].also { vals[index] = value }
    }

    fun removeAtIndex(index: Int) {
        checkMutable()
        System.arraycopy(keys, index + 1, keys, index, size - index - 1)
        values?.let { System.arraycopy(it, index + 1, it, index, size - index - 1) }
        size--
        keys[size] = null
        values?.set(size, null)
    }

    fun clear() {
        checkMutable()
        keys.fill(null, 0, size)
        values?.fill(null, 0, size)
        size = 0
    }
}

/** MapBuilder's iterator: kind 0 keys, 1 entries (ArrayMapEntry), 2 values. */
class ValuesIterator(private val map: EventParams, private val kind: Int) : MutableIterator<Any> {
    private var index = 0
    private var last = -1
    override fun hasNext() = index < map.size
    override fun next(): Any {
        if (!hasNext()) throw NoSuchElementException()
        last = index++
        return when (kind) {
            0 -> map.getKeys()[last]
            1 -> ArrayMapEntry(map, last)
            else -> map.getValues()?.get(last)
        } as Any
    }
    override fun remove() {
        check(last >= 0) { "Call next() before removing element from the iterator." }
        map.removeAtIndex(last)
        index = last
        last = -1
    }
}
