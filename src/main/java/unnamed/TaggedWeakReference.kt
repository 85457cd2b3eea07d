/*
 * A weak reference to a Call, plus a strongly held tag.
 */
package unnamed

import java.lang.ref.WeakReference

class TaggedWeakReference(referent: Call, val tag: Any?) :
    WeakReference<Call>(referent)
