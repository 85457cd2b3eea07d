package unnamed

/**
 * A ViewModel class that provides [addCloseable] to store resources that are
 * [closed automatically][AutoCloseable] when the view model is cleared.
 */
public abstract class CloseableViewModel {
    private val closeables: CloseableMap? = CloseableMap()

    /**
     * Adds a [closeable] under a [key], where it will be [AutoCloseable.close]d when the ViewModel
     * is [cleared][clear].
     *
     * If a closeable is added with the same key as an existing closeable, the old closeable will
     * be closed and replaced with the new closeable.
     *
     * If a ViewModel is already [cleared][clear] when [addCloseable] is called, the closeable
     * will be immediately closed.
     *
     * @param key Unique identifier in case you want to access this specific closeable elsewhere.
     * @param closeable The closeable that should be closed when the view model is cleared.
     */
    public fun addCloseable(key: String, closeable: AutoCloseable) {
        val map = closeables ?: return
        // Once cleared, new closeables are closed at once instead of stored.
        if (map.isCleared) {
            CloseableMap.closeResource(closeable)
            return
        }
        // put returns any replaced closeable, which is closed outside the lock.
        val oldCloseable: AutoCloseable? = synchronized(map.lock) {
            map.keyToCloseables.put(key, closeable)
        }
        CloseableMap.closeResource(oldCloseable)
    }

    /**
     * Called from [clear] after the closeables have been closed.
     */
    public open fun onCleared() {}

    /**
     * Closes all stored closeables the first time it is called, then calls [onCleared].
     */
    public fun clear() {
        val map = closeables
        // Setting isCleared first makes later calls skip closing; onCleared still runs on every
        // call.
        if (map != null && !map.isCleared) {
            map.isCleared = true
            synchronized(map.lock) {
                // Keyed closeables are closed but left in the map, so getCloseable still returns
                // them; only unkeyed ones are removed.
                for (closeable in map.keyToCloseables.values) {
                    CloseableMap.closeResource(closeable)
                }
                for (closeable in map.unkeyedCloseables) {
                    CloseableMap.closeResource(closeable)
                }
                map.unkeyedCloseables.clear()
            }
        }
        onCleared()
    }

    /**
     * Returns a closeable that was previously set via [addCloseable] using the same [key], or
     * `null` if no such closeable exists.
     *
     * @param key Tag used to identify the closeable.
     */
    public fun getCloseable(key: String): AutoCloseable? {
        val map = closeables ?: return null
        return synchronized(map.lock) {
            map.keyToCloseables[key]
        }
    }
}
