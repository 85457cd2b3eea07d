/*
 * Composes one item of animated content: it remembers a ContentTransform from transitionSpec,
 * derives the item's exit transition, a visibility element and a layout modifier, and passes them
 * to pO0.b together with the item's enter transition and content. Every remembered value follows
 * one pattern: the composer's next slot is read, and it is rebuilt and stored back with h0 when
 * the slot holds the Pq.a sentinel or a tracked input has changed. When composer.P returns false,
 * only composer.S() runs.
 */
package unnamed

class AnimatedContentItem(
    private val thisAnimatedContent: Transition,
    private val stateForContent: Any?,
    private val transitionSpec: tP,
    private val rootScope: v8,
    private val currentlyVisible: lI0,
    private val content: yP,
) : wP {
    override operator fun invoke(c: Any?, flags: Any?): Any? {
        val intValue = (flags as Number).toInt()
        // skip is false only when the low two bits of flags equal 2, so flags 2 gives false while
        // flags 3 or 0 gives true; changed keeps just bit 0.
        val skip = (intValue and 3) != 2
        val changed = intValue and 1
        val composer = c as ComposerImpl
        if (composer.P(changed, skip)) {
            var rememberedTransform = composer.M()
            val empty = Pq.a
            if (rememberedTransform === empty) {
                // transitionSpec is called here only while the slot is empty, so the stored
                // transform is not rebuilt if the spec later changes.
                rememberedTransform = transitionSpec.invoke(rootScope) as ContentTransform
                composer.h0(rememberedTransform)
            }
            val contentTransform = rememberedTransform as ContentTransform

            val targetChanged = composer.g(thisAnimatedContent.f().c() == stateForContent)
            var rememberedExit = composer.M()
            if (targetChanged || rememberedExit === empty) {
                // The item matching the transition's current f().c() state gets ExitTransition.a;
                // any other item calls transitionSpec again and takes the b part of that
                // transform.
                rememberedExit = if (thisAnimatedContent.f().c() == stateForContent) {
                    ExitTransition.a
                } else {
                    (transitionSpec.invoke(rootScope) as ContentTransform).b
                }
                composer.h0(rememberedExit)
            }
            val exitTransition = rememberedExit as ExitTransition

            var rememberedElement = composer.M()
            if (rememberedElement === empty) {
                rememberedElement = h8(stateForContent == thisAnimatedContent.d.value)
                composer.h0(rememberedElement)
            }
            val visibilityElement = rememberedElement as h8

            val enterTransition: EnterTransition = contentTransform.a
            val modifierCompanion = Yc0.a
            val transformChanged = composer.h(contentTransform)
            var rememberedLayout = composer.M()
            if (transformChanged || rememberedLayout === empty) {
                rememberedLayout = U7(contentTransform)
                composer.h0(rememberedLayout)
            }
            val zOrderModifier: Modifier = x31.W(modifierCompanion, rememberedLayout as xP)
            val contentComposed = stateForContent == thisAnimatedContent.d.value
            // The element is built only once, so its a.value is rewritten on every pass to keep it
            // in step with whether this item is the d.value state.
            visibilityElement.a.value = contentComposed
            val contentModifier = zOrderModifier.then(visibilityElement)

            val stateChanged = composer.h(stateForContent)
            var rememberedVisible = composer.M()
            if (stateChanged || rememberedVisible === empty) {
                rememberedVisible = V7(stateForContent)
                composer.h0(rememberedVisible)
            }
            val visiblePredicate = rememberedVisible as tP

            val exitChanged = composer.f(exitTransition)
            var rememberedExitCheck = composer.M()
            if (exitChanged || rememberedExitCheck === empty) {
                rememberedExitCheck = W7(exitTransition)
                composer.h0(rememberedExitCheck)
            }

            pO0.b(
                thisAnimatedContent, visiblePredicate, contentModifier, enterTransition, exitTransition,
                rememberedExitCheck as wP,
                Wg.O(-143346359, Z7(currentlyVisible, stateForContent, rootScope, content), composer),
                composer, 12582912, 64
            )
        } else {
            composer.S()
        }
        return Unit
    }
}
