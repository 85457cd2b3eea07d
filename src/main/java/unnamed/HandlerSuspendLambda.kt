/*
 * Runs the handler on the scope's source and value, then emits any non-null FlowValue result.
 */
package unnamed

suspend fun FlowScope.handleWith(
    handler: suspend (Any?, Any?) -> Any?
, value: Any?) {
    val source = this.source
    val flowValue = handler.invoke(source, value) as FlowValue?
    flowValue?.let { this.emitValue(it) }
}
