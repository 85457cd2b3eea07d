package unnamed

import java.util.Arrays

/**
 * The capacity constructor sets mode 0, which appends freely and keeps duplicates. The no-arg
 * constructor sets mode 1, where add skips values already present. Only the first size slots are
 * meaningful.
 */
class LongList {
    var size: Int = 0
    val mode: Int

    var elements: LongArray? = null

    constructor() {
        this.mode = 1
    }

    constructor(capacity: Int) {
        this.mode = 0
        this.elements = LongArray(capacity)
    }

    fun add(value: Long) {
        when (mode) {
            0 -> {
                if (size == elements!!.size) {
                    // A full array doubles, e.g. size 4 gives a new length of 8.
                    val newSize = size * 2
                    elements = Arrays.copyOf(elements!!, newSize)
                }
                elements!![size++] = value
            }
            else -> {
                if (!contains(value)) {
                    val index = size
                    val arr = elements!!
                    val newArr = if (index >= arr.size) {
                        // Grows to at least index + 1 and normally doubles, e.g. 3 full slots
                        // become 6.
                        val newSize = Math.max(index + 1, arr.size * 2)
                        Arrays.copyOf(arr, newSize).also { elements = it }
                    } else {
                        arr
                    }
                    newArr[index] = value
                    if (index >= size) {
                        size++
                    }
                }
            }
        }
    }

    /**
     * Never checks for duplicates, in either mode. Capacity becomes max(double, needed), e.g.
     * length 4 with size 3 plus 5 values gives 8.
     */
    fun addAll(array: LongArray) {
        val newSize = size + array.size
        val arr = elements!!
        if (newSize > arr.size) {
            val newLen = Math.max(arr.size * 2, newSize)
            elements = Arrays.copyOf(arr, newLen)
        }
        System.arraycopy(array, 0, elements!!, size, array.size)
        size = newSize
    }

    /**
     * Scans only the first size slots. Stale values beyond size never match.
     */
    fun contains(value: Long): Boolean {
        val length = size
        for (i in 0 until length) {
            if (elements!![i] == value) {
                return true
            }
        }
        return false
    }

    fun get(index: Int): Long {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException(
                StringBuilder("Invalid index ").append(index).append(", size is ").append(size).toString()
            )
        }
        return elements!![index]
    }

    /**
     * Only the first match is removed, and later values shift left by one. A missing value leaves
     * the list unchanged. The vacated last slot keeps its old value but lies beyond size.
     */
    fun remove(value: Long) {
        val length = size
        for (i in 0 until length) {
            if (value == elements!![i]) {
                val limit = size - 1
                var j = i
                while (j < limit) {
                    val arr = elements!!
                    j++
                    arr[j - 1] = arr[j]
                }
                size--
                return
            }
        }
    }
}
