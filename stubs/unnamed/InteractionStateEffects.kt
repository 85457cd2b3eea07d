package unnamed

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
 * Stand-ins for Compose foundation's private LaunchedEffect lambdas of collectIsPressedAsState,
 * collectIsHoveredAsState, collectIsFocusedAsState and collectIsDraggedAsState: each collects the
 * source's interactions into its state, true while one is on. They hold only what
 * PressFeedbackModifier calls: made with (source, state, completion), invoked with the effect's scope.
 */

private fun collectFlag(scope: Any?, source: InteractionSource, state: MutableState<Any?>, on: (Interaction) -> Interaction?, off: (Interaction) -> Interaction?) =
    (scope as CoroutineScope).launch {
        val active = mutableListOf<Interaction>()
        source.interactions.collect { interaction ->
            on(interaction)?.let { active.add(it) }
            off(interaction)?.let { active.remove(it) }
            state.value = active.isNotEmpty()
        }
    }

class PressedStateEffect(val source: InteractionSource, val state: MutableState<Any?>, completion: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, completion: Any?): Any? = collectFlag(scope, source, state,
        { it as? PressInteraction.Press }, { (it as? PressInteraction.Release)?.press ?: (it as? PressInteraction.Cancel)?.press })
}

class HoveredStateEffect(val source: InteractionSource, val state: MutableState<Any?>, completion: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, completion: Any?): Any? = collectFlag(scope, source, state,
        { it as? HoverInteraction.Enter }, { (it as? HoverInteraction.Exit)?.enter })
}

class FocusedStateEffect(val source: InteractionSource, val state: MutableState<Any?>, completion: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, completion: Any?): Any? = collectFlag(scope, source, state,
        { it as? FocusInteraction.Focus }, { (it as? FocusInteraction.Unfocus)?.focus })
}

class DraggedStateEffect(val source: InteractionSource, val state: MutableState<Any?>, completion: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, completion: Any?): Any? = collectFlag(scope, source, state,
        { it as? DragInteraction.Start }, { (it as? DragInteraction.Stop)?.start ?: (it as? DragInteraction.Cancel)?.start })
}
