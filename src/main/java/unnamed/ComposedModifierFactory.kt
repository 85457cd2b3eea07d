/*
 * A three-argument function whose behavior is chosen by type. Type 0 treats the target as a
 * VisibilityScope and renders a ScreenSurface whose content is block wrapped in a composable
 * lambda. Any other type remembers a DataSource in the composer and passes it, with the modifier
 * and block, to ModifierFactory.create.
 */
package unnamed

class ComposedModifierFactory(
    val type: Int,
    val block: () -> Any?
) : (Any?, Any?, Any?) -> Any? {
    
    override fun invoke(target: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (type) {
            0 -> {
                target as VisibilityScope
                val composer = composerArg as Composer2
                (changedArg as Number).toInt()
                
                ScreenSurface.render(
                    null, null, 
                    UiHelpers.colorOf(4294374637L), 
                    0L, 0f, 0f, 
                    ComposableLambdas.composableLambda(-539642317, ScreenLambda(2, block), composer), 
                    composer, 12583296, 123
                )
                return Unit
            }
            else -> {
                val modifier = target as ContextElement2
                val composer = composerArg as ComposerImpl
                (changedArg as Number).toInt()
                
                composer.startReplaceableGroup(-363535367)
                composer.startReplaceableGroup(497239402)
                
                var rememberedValue = composer.rememberedValue()
                // The empty marker means nothing is stored yet, so the first composition creates a
                // FlowHolder and later recompositions reuse it.
                if (rememberedValue === ComposerEmpty.marker) {
                    rememberedValue = FlowHolder()
                    composer.updateRememberedValue(rememberedValue)
                }
                val source = rememberedValue as DataSource
                composer.end(false)
                
                val result = ModifierFactory.create(modifier, source, null, false, null, block, 28)
                // Closes the outer group opened at the start of this branch; each start call needs
                // a matching end.
                composer.end(false)
                return result
            }
        }
    }
}
