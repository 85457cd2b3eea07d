/*
 * One-argument callback that ignores its argument, reloads the source and returns Unit.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ReloadLambda(private val source: ReloadSource) : Lambda<Any?>(1), OneArgFunction {
    override fun invoke(event: Any?): Any? {
        CoroutineUtils.reload(source)
        return UnitValue.instance
    }
}
