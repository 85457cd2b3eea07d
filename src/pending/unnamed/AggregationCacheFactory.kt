/*
 * Deferred factory: each invocation builds a new AggregationHandler on the given looper, around a
 * WebViewMonitorCacheHandler named "applog-aggregation-" followed by appId.
 */
package unnamed

import android.content.Context
import android.os.Looper
import kotlin.jvm.internal.Lambda

class AggregationCacheFactory(
  val context: Context,
  val looper: Looper,
  val appId: String
) : Lambda<Any?>(0), Function0<Any?> {
  override operator fun invoke(): Any? {
    return AggregationHandler(WebViewMonitorCacheHandler(this.context, StringBuilder().append("applog-aggregation-").append(this.appId).toString()), this.looper)
  }
}
