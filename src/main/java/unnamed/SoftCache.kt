/*
 * Serves a softly held value, rebuilding it with the factory after collection; cachedRef must be
 * non-null before the first call.
 */
package unnamed

import java.lang.ref.SoftReference

public class SoftCache {
    @Volatile public var cachedRef: SoftReference<Any?>? = null

    @Synchronized public fun getOrCreate(factory: () -> Any?): Any? {
        val cached = cachedRef!!.get()

        return when {
            cached != null -> cached
            else -> factory().also { cachedRef = SoftReference(it) }
        }
    }
}
