/*
 * Suspends while EventChannel.collect feeds the activity's service view-model events into an
 * ActivityEventHandler built around the same activity.
 */
package unnamed

import com.garnolio.kimiclaw.MainActivity

class ActivityFlowCollector(
    private val activity: MainActivity
) : suspend (CoroutineScope2) -> Unit {
    override suspend fun invoke(scope: CoroutineScope2) {
        val flags = MainActivity.NO_FLAGS
        val events = activity.serviceViewModel.events
        val handler = ActivityEventHandler(activity, 5)
        EventChannel.collect(events, handler)
    }
}
