package unnamed

// Names the group L1 library copies brought in on branch libl1b give public library classes and members,
// one a line.

typealias ContextKey<E> = kotlin.coroutines.CoroutineContext.Key<E>
