package unnamed

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.CancellableContinuation

// Stand-ins for the library internals that TaskRunner's library kinds (2, 3, 4, 5, 10, 12, 13; no
// caller here) name. Each holds only what TaskRunner calls; nothing here is driven by the libraries.

/** Compose runtime's ComposerImpl private state (kind 4): not reachable through the public Composer. */
class WriterState(var snapshot: Snapshot?, var active: Boolean)
class Listener
class Token
val Composer.writerState: WriterState get() = throw UnsupportedOperationException("ComposerImpl's private state")
var Composer.listener: Listener?
    get() = throw UnsupportedOperationException("ComposerImpl's private state")
    set(value) = throw UnsupportedOperationException("ComposerImpl's private state")
var Composer.pendingOffsets: Any?
    get() = throw UnsupportedOperationException("ComposerImpl's private state")
    set(value) = throw UnsupportedOperationException("ComposerImpl's private state")
var Composer.pendingNodes: Any?
    get() = throw UnsupportedOperationException("ComposerImpl's private state")
    set(value) = throw UnsupportedOperationException("ComposerImpl's private state")
fun Composer.composeContent(content: Any?, invalidations: Any?): Nothing = throw UnsupportedOperationException("ComposerImpl's private state")

/** Compose runtime's internal counter of the snapshot state observer (kind 2). */
class StateCounter(val state: java.util.concurrent.atomic.AtomicInteger)

/** foundation's internal BringIntoView scroller of ContentInViewNode (kind 3). */
class BringIntoViewScroller(val viewportSize: Long) {
    fun scrollOffset(bounds: Rect, viewportSize: Long, offset: Long): Long = throw UnsupportedOperationException()
}
class BringIntoViewNode(val scroller: BringIntoViewScroller) {
    companion object {
        fun boundsOf(node: BringIntoViewNode, coordinates: Coordinates, provider: BoundsProvider): Rect? = throw UnsupportedOperationException()
    }
}

/** foundation's internal ContentInViewNode, its request queue and requests (kind 5). */
class ObjectVector(var content: Array<Any?>, var size: Int) {
    fun removeAt(index: Int): Any? = throw UnsupportedOperationException()
}
class BringIntoViewRequest(val currentBounds: () -> Any?, val continuation: CancellableContinuation<Unit>)
class BringIntoViewRequests(val items: Any?)
class ScrollDelta(var amount: Float)
class Scoped(val requests: BringIntoViewRequests, var trackingFocus: Boolean, val focusedBounds: () -> Any?) {
    companion object {
        fun isVisible(node: Scoped, bounds: Rect, offset: Long, size: Long, defaults: Int): Boolean = throw UnsupportedOperationException()
        fun scrollAmount(node: Scoped, spec: ScrollSpec, offset: Long): Float = throw UnsupportedOperationException()
    }
}

/** foundation's internal lazy list item provider pieces (kind 10). */
class ItemContent
class ItemScope
class KeyIndexMap(range: IntRange, content: ItemContent)
class ItemProvider(state: ListState, content: ItemContent, scope: ItemScope, keyIndexMap: KeyIndexMap)
class ListScrollPosition(val rangeState: Any?)
val ListState.scrollPosition: ListScrollPosition get() = throw UnsupportedOperationException("LazyListState's private scroll position")

/** Compose runtime's internal SlotWriter and the tooling's group list (kind 12). */
class SlotWriter(val currentGroup: Int) {
    fun advanceBy(amount: Int): Unit = throw UnsupportedOperationException()
    fun anchorIndex(anchor: Anchor): Int = anchor.location
}
class GroupEntry(val index: Int, val data: Any?, val parent: Int?)
class GroupEntries(val entries: List<Any?>)
interface GroupSource {
    fun entriesFor(parent: Int?): List<Any?>
}
object GroupCollector {
    fun collect(writer: SlotWriter, data: Any?, group: Int, parent: Any?): List<Any?> = throw UnsupportedOperationException()
}

/** foundation's internal TextLinkScope (kind 13), until the pending SpanItemsHolder.kt comes in; AndroidUriHandler's private context. */
class SpanItemsHolder
class ContextUriOpener(val context: Context)
