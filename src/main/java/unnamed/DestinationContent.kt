/*
 * When the low two bits of the second argument equal 2 and the composer's B() returns true, invoke
 * calls S(). Otherwise it runs j from currentEntry.b with thisAnimatedContent, currentEntry and
 * the composer, and it returns fV0.a.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class DestinationContent(@JvmField val currentEntry: Gf0, @JvmField val thisAnimatedContent: f8) : Lambda<Any?>(2), wP {
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Qq
        if (((o1 as Number).toInt() and 3) == 2 && (composer as Yq).B()) {
            (composer as Yq).S()
        } else {
            val baseRecType = currentEntry.b as mq
            baseRecType.j.invoke(thisAnimatedContent, currentEntry, composer, 0)
        }
        return fV0.a
    }
}
