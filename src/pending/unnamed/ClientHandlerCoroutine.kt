package unnamed

/**
 * Wraps each raw frame with the client's engine before calling the handler.
 */
public fun clientHandlerCoroutine(client: NetworkClient, handler: suspend (StreamFrameWrapper, StreamContext) -> Any?): suspend (StreamFrame, StreamContext) -> Any? =
    { frame, context -> handler(StreamFrameWrapper(frame, client.engine), context) }
