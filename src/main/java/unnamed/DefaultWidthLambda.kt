/*
 * Every call builds the same gH.b result whatever scope is passed; instance holds one shared
 * object.
 */
package unnamed

class DefaultWidthLambda : Function1<v8, Any?> {

    override fun invoke(scope: v8): Any? {
        return gH.b(pO0.Q(700, null, 6), 2)
    }

    companion object {
        val instance = DefaultWidthLambda()
    }
}
