/*
 * Passes each emission of the holder's on flow to an InteractionCollector that holds isFocused.
 */
package unnamed

import androidx.compose.runtime.MutableState

internal suspend fun SharedFlowHolder.collectFocusState(isFocused: MutableState<Boolean>) {
    val focusInteractions = ArrayList<Any>()
    // 持续收集交互事件，直到协程被取消
    on.collect(InteractionCollector(focusInteractions, isFocused, 1))
}
