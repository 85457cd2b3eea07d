package unnamed

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.layout.Placeable as RealPlaceable
import androidx.compose.ui.platform.PlatformTextInputSession
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.unit.IntSize

// Names the copies of Compose runtime, ui, foundation and animation code give that library's
// public classes, one a line.

typealias ImageVector = androidx.compose.ui.graphics.vector.ImageVector
typealias TextIntrinsics = ParagraphIntrinsics
typealias FrameClock = MonotonicFrameClock
typealias SizeAnimationSpec = FiniteAnimationSpec<IntSize>
typealias FocusRequester = androidx.compose.ui.focus.FocusRequester
typealias TouchHost = android.view.View
typealias InputViewHost = PlatformTextInputSession
typealias StateProducerScope = ProduceStateScope<Any?>
typealias Placeable = RealPlaceable
typealias pq0 = RealPlaceable
typealias PlaceableScope = RealPlaceable.PlacementScope
typealias UnaryFunction = Function1<Any?, Any?>
