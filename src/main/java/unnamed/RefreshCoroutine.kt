package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow

suspend fun RefreshCoroutine(owner: UpdateChecker, force: Boolean) {
    val appContext = owner.context().applicationContext

    // The time is captured before the fetch starts and handed to the collector.
    val now = System.currentTimeMillis()
    // Throws before any fetch if there is no application context.
    appContext!!

    // The fetch runs on the IO dispatcher; results are handed to the collector.
    ComposeUtils.flowOn(flow(FetchBlock(2, null)), Dispatchers.IO)
        .collect(UpdateCollector(owner, now))
}
