package unnamed

/**
 * Wraps each raw frame with the client's coroutine context before calling the handler.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
public fun clientHandlerCoroutine(client: NetworkClient, handler: suspend (StreamFrameWrapper, StreamContext) -> Any?): suspend (StreamFrame, StreamContext) -> Any? =
    { frame, context -> handler(StreamFrameWrapper(frame, client.coroutineContext), context) }
