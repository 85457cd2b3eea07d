/*
 * Defers a ResourceLoader.load call with a fixed config, context and id until the lambda is
 * invoked.
 */
package unnamed

import android.content.Context

class ContextResourceLambda(val config: ResourceConfig, val context: Context, val id: String) : Function0<Any?> {
    override fun invoke(): Any? {
        return ResourceLoader.load(config, context, id)
    }
}
