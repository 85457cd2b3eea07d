/*
 * Walks chars from first toward last by step, keeping positions as char codes, and stops after it
 * returns the code equal to last.
 */
package unnamed

internal class CharStepIterator(first: Char, last: Char, val step: Int) : CharIterator() {
    val last = last.code
    /**
     * The iterator is empty when step points away from last, e.g. 'c' to 'a' with step 1.
     */
    var hasRemaining = if (step > 0) first <= last else first >= last
    var next = if (hasRemaining) first.code else this.last

    override fun hasNext(): Boolean = hasRemaining

    override fun nextChar(): Char {
        val value = next
        if (value == last) {
            if (!hasRemaining) throw NoSuchElementException()
            hasRemaining = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
