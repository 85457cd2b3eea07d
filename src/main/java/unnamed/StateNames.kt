package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Compose's state holders under the names the callers give them; they read and write `.value`
// untyped and cast it.
typealias ReadableState = State<Any?>
typealias DismissCallback = MutableState<Any?>
