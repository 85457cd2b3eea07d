/*
 * Creates and caches one DeferredEntry on the first call, mapping the scope's current state to an
 * AnimationEntry that joins scope.animations; every call then installs the given mappers and
 * updates the entry with scope.elapsed().
 */
package unnamed

public class ScopedValueHolder(val scope: Observer, val source: WriterJob, name: String) {
    val cache = mutableStateOf(null)

    public fun getOrUpdate(spec: (Any?) -> Any?, valueByState: (Any?) -> Any?): DeferredEntry = ((cache.value as DeferredEntry?) ?: run {
        val initial = valueByState(scope.state.current())
        val target = valueByState(scope.state.current())
        val entry = AnimationEntry(scope, initial, ((source.toVector as (Any?) -> Any?)(target) as VectorState).apply {
            reset()
        }, source)
        DeferredEntry(this, entry, spec, valueByState).also {
            cache.value = it
            scope.animations.add(entry)
        }
    }).apply {
        valueMapper = valueByState
        specMapper = spec

        update(scope.elapsed())
    }
}
