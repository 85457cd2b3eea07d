package unnamed

/**
 * A sequence over [sequence] that filters its elements with [predicate];
 * [keepMatching] tells the iterator how matches are treated.
 */
class FilteredSequence<T>(
    public val sequence: ElementSequence2<T>,
    public val keepMatching: Boolean,
    public val predicate: Function1<T, Boolean>
) : ElementSequence2<T> {

    /**
     * Each call returns a new iterator, so iteration state is never shared between callers.
     */
    override fun iterator(): Iterator<T> = FilteredIterator(this)
}
