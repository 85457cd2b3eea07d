package unnamed

/**
 * Folds an element into the accumulated modifier; factory-based elements are
 * materialized with the composer first.
 */
class ModifierCombiner(private val composer: UiComposer) : TwoArgFunction {

    override fun invoke(acc: Any?, element: Any?): Any? {
        val accumulated = acc as UiModifier
        val delegate = element as UiModifierElement
        val normalized: UiModifier = when (delegate) {
            is FactoryModifier -> {
                val factory = delegate.factory as ThreeArgFunction
                // The factory builds from the empty modifier, not the accumulated one. Its
                // materialized result is then appended after the accumulated chain, keeping fold
                // order.
                val factoryResult = factory.invoke(EmptyModifier.instance, composer, 0) as UiModifier
                SharedUtils.materialize(composer, factoryResult)
            }
            else -> delegate
        }
        return accumulated.then(normalized)
    }
}
