package unnamed

import kotlinx.coroutines.delay

// The names the log sheet's and the web page's first-commit pieces (SearchLogCoroutine, AutoFollowCoroutine,
// ScrollToLastItem, PageRootContent, VideoPlayerLambda, ResultCoroutine) call, joined to the public API or the
// app's piece under another name.

suspend fun ArrayUtils.delayMillis(millis: Long) = delay(millis)
fun Bootstrap.singletonMap(pair: Pair2): Map<String, Any?> = mapOf(pair.first as String to pair.second)
