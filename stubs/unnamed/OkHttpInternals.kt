package unnamed

import okhttp3.internal.http2.Http2Writer

/*
 * Stand-in for OkHttp's Http2Connection (cT), whose frame writer (`E`) is internal and whose
 * currentPushRequests (`G`) is private. Only the fields DiscardingStream uses.
 */
class cT(@JvmField val E: Http2Writer, @JvmField val G: MutableSet<Int>)
