package unnamed

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.layout.Placeable as RealPlaceable
import androidx.compose.ui.platform.PlatformTextInputSession
import androidx.compose.ui.relocation.bringIntoView as realBringIntoView
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.unit.IntSize

// Names the copies of Compose runtime, ui, foundation and animation code give that library's
// public classes, one a line; below them the few members those libraries keep internal that the
// copies call, written from the libraries' own.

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
typealias AnimationScaleObserver = android.database.ContentObserver
typealias TextStyleSpec = androidx.compose.ui.text.TextStyle
typealias DrawCanvas = androidx.compose.ui.graphics.Canvas
typealias StructureCompat = androidx.core.view.ViewStructureCompat
typealias ListState = androidx.compose.foundation.lazy.LazyListState
typealias PressStart = androidx.compose.foundation.interaction.PressInteraction.Press
typealias PressEnd = androidx.compose.foundation.interaction.PressInteraction.Release
typealias DataSource = androidx.compose.foundation.interaction.MutableInteractionSource
typealias TimestampValue = androidx.compose.ui.geometry.Offset

/** material3's default type scale, whose styles the Typography copy starts from. */
val DefaultTextStyles = androidx.compose.material3.Typography()

/** Size's equality and text for its packed value. */
object Sizes {
    fun areEqual(first: Long, second: Long): Boolean = first == second
    fun describe(packed: Long): String = androidx.compose.ui.geometry.Size(packed).toString()
}

/** LazyListState.scrollToItem under the name its callers use. */
suspend fun ListState.scrollToIndex(index: Int) = scrollToItem(index)

/** The kinds of content capture event (the ui module's own enum, internal there). */
enum class ContentCaptureEventType { VIEW_APPEAR, VIEW_DISAPPEAR }
typealias DrawStyle = androidx.compose.ui.graphics.drawscope.DrawStyle
typealias PackedOffset = androidx.compose.ui.unit.IntSize

/** Color's equality on its packed value. */
fun Long.equalsValue(other: Long): Boolean = this == other

/** A position in the composition's slot table (the runtime's own Anchor, internal there). */
class Anchor(@JvmField var location: Int)

/** ui-text's failed requirement (internal there). */
object Preconditions {
    fun fail(message: String): Nothing = throw IllegalArgumentException(message)
}

/**
 * How far an ellipsized left-to-right line that starts left of 0 must move right so that its
 * ellipsis shows (ui-text's IndentationFixSpan helper, internal there).
 */
fun android.text.Layout.ellipsizedLeftPadding(line: Int, paint: android.graphics.Paint): Float {
    val lineLeft = getLineLeft(line)
    if (getEllipsisCount(line) <= 0 || getParagraphDirection(line) != android.text.Layout.DIR_LEFT_TO_RIGHT || lineLeft >= 0f) return 0f
    val horizontal = getPrimaryHorizontal(getLineStart(line) + getEllipsisStart(line))
    val length = horizontal - lineLeft + paint.measureText("\u2026")
    val free = width - length
    return Math.abs(lineLeft) + if (getParagraphAlignment(line) == android.text.Layout.Alignment.ALIGN_CENTER) free / 2 else free
}

/** The same for a right-to-left line that ends past the layout's width (moves it left). */
fun android.text.Layout.ellipsizedRightPadding(line: Int, paint: android.graphics.Paint): Float {
    val lineRight = getLineRight(line)
    if (getEllipsisCount(line) <= 0 || getParagraphDirection(line) != android.text.Layout.DIR_RIGHT_TO_LEFT || width >= lineRight) return 0f
    val horizontal = getPrimaryHorizontal(getLineStart(line) + getEllipsisStart(line))
    val length = lineRight - horizontal + paint.measureText("\u2026")
    val free = width - length
    return width - lineRight - if (getParagraphAlignment(line) == android.text.Layout.Alignment.ALIGN_CENTER) free / 2 else free
}

/** androidx.core's TypedArrayUtils.hasAttribute. */
object Ku0 {
    fun s(parser: org.xmlpull.v1.XmlPullParser, name: String): Boolean =
        androidx.core.content.res.TypedArrayUtils.hasAttribute(parser, name)
}

/** The bring-into-view responder node, as the DelegatableNode the public bringIntoView takes. */
typealias ViewResponderNode = androidx.compose.ui.node.DelegatableNode

/** ui's DelegatableNode.bringIntoView, with the bounds block untyped as the copies keep it. */
suspend fun bringIntoView(node: ViewResponderNode, bounds: () -> Any?) =
    node.realBringIntoView { bounds() as androidx.compose.ui.geometry.Rect? }
