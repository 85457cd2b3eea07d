/*
 * Registers, under the expect-success key, a handler that returns the given flag.
 */
package unnamed

internal fun RequestBuilder.expectationContinuation(expectSuccess: Boolean) {
    handler.register(ResponseKeys.expectSuccessKey, { expectSuccess })
}
