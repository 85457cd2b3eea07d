package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** Stores a finished command's output and result, then notifies the current callback. */
internal fun commandResultHandler(
    key: String,
    outputText: MutableState<String>,
    isRunning: MutableState<Boolean>,
    isSuccess: MutableState<Boolean?>,
    callbackRef: MutableState<CommandCallback?>,
): (String, Boolean) -> Unit = { output, success ->
    outputText.value = output
    isRunning.value = false
    isSuccess.value = success
    callbackRef.value?.onResult(key, success)
}

/** Lays out [content] and the action slot in a box that passes its minimum constraints on. */
internal fun listeningBox(
    modifier: Modifier,
    state: MutableState<Any?>,
    content: @Composable () -> Unit,
    slot: ActionSlot,
    onAction: () -> Unit,
): @Composable () -> Unit = {
    val listener: (Any?) -> Unit = remember { { value -> state.value = value } }
    Box(modifier.withListener(listener), propagateMinConstraints = true) {
        content()
        // Box draws children in order, so the slot is drawn over the content. Both receive the
        // box's minimum constraints.
        slot.Content(onAction)
    }
}
