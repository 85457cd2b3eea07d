/*
 * Stand-ins for the non-public library classes PlatformHelper's parts implement or call: androidx.window's
 * internal BoundsHelper (WindowBoundsCalculator, its fallback), Compose ui-text's internal PlatformTypefaces and
 * typeface-style helper (FontStyles), Compose ui's internal NodeCoordinator.HitTestSource, LayoutNode, NodeChain
 * and HitTestResult, Okio's private AsyncTimeout list (WatchdogNode, on the Timeout copy here) and Watchdog thread (WatchdogThread), and
 * the library filter, variant-source and indexed-strategy types it names (RequestFilter, FilterTarget,
 * VariantSource, IndexedStrategy). Each holds only what the named files (PlatformHelper) call.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

interface WindowBoundsCalculator {
    fun currentWindowBounds(activity: Activity): Rect
    fun maximumWindowBounds(context: Context): Rect

    companion object {
        const val TAG = "BoundsHelper"
    }
}

object WindowBoundsCalculators {
    /** The display's size, for when the window configuration cannot be read. */
    @JvmField
    val FALLBACK: WindowBoundsCalculator = object : WindowBoundsCalculator {
        override fun currentWindowBounds(activity: Activity): Rect =
            Rect().also { activity.windowManager.defaultDisplay.getRectSize(it) }

        override fun maximumWindowBounds(context: Context): Rect = PlatformHelper.WINDOW_BOUNDS.maximumWindowBounds(context)
    }
}

interface PlatformTypefaces {
    fun createDefault(weight: FontWeight, style: Int): Typeface
    fun createNamed(family: GenericFontFamily, weight: FontWeight, style: Int): Typeface
}

object FontStyles {
    /** Typeface style for a weight and a style (1 is italic): bold from W600 up. */
    fun toTypefaceStyle(weight: FontWeight, style: Int): Int {
        val bold = weight >= FontWeight.W600
        val italic = style == 1
        return if (bold && italic) Typeface.BOLD_ITALIC else if (bold) Typeface.BOLD else if (italic) Typeface.ITALIC else Typeface.NORMAL
    }
}

interface HitTestSource {
    fun nodeKind(): Int
    fun shouldHitTestChildren(node: LayoutNode): Boolean
    fun childHitTest(node: LayoutNode, pointerPosition: Long, result: HitTestResult, pointerType: Int, isInLayer: Boolean)
}

interface LayoutNode {
    val nodes: NodeChain
    fun semanticsConfig(): SemanticsConfiguration?
}

interface NodeChain {
    val outerCoordinator: NodeCoordinator
}

interface HitTestResult

open class WatchdogNode : Timeout() {
    @JvmField
    var next: WatchdogNode? = null

    @JvmField
    var timeoutAt = 0L

    @JvmField
    var state = 0

    companion object {
        @JvmField
        var head: WatchdogNode? = null

        private val lock = ReentrantLock()

        @JvmField
        val condition: Condition = lock.newCondition()

        const val IDLE_TIMEOUT_MILLIS = 60_000L

        @JvmField
        val IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS)
    }
}

class WatchdogThread(name: String) : Thread(name)

interface RequestFilter {
    fun accepts(target: FilterTarget): Boolean
}

interface FilterTarget

interface VariantSource

class IndexedStrategy(index: Int)
