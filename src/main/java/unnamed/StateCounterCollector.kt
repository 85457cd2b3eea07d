/*
 * Keeps three counters from a flow of events and mirrors whether each counter is above zero into
 * three flags on the target. Each event adjusts at most one counter; the flags are then compared
 * with count > 0, and only if one differs are all three rewritten and a redraw requested.
 */
package unnamed

import androidx.compose.ui.node.invalidateDraw
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref.IntRef

/**
 * Counts attach and detach events of three kinds and publishes the target
 * when one of its active flags changes.
 */
class StateCounterCollector(
    private val primaryCount: IntRef,
    private val secondaryCount: IntRef,
    private val tertiaryCount: IntRef,
    private val target: ScreenModel
) : FlowCollector<StateEvent> {
    override suspend fun emit(value: StateEvent) {
        when (value) {
            is PrimaryAttached -> primaryCount.element++
            is PrimaryDetached -> primaryCount.element--
            is PrimaryCancelled -> primaryCount.element--
            is SecondaryAttached -> secondaryCount.element++
            is SourceWrapper -> secondaryCount.element--
            is TertiaryAttached -> tertiaryCount.element++
            is TertiaryDetached -> tertiaryCount.element--
        }
        val wasPressed = target.isPrimaryActive
        val wasDragged = target.isSecondaryActive
        val wasLongPressed = target.isTertiaryActive
        // E.g. primaryCount going from 0 to 1 while isPrimaryActive is false publishes, but a
        // second attach from 1 to 2 does not.
        val publish = wasPressed != primaryCount.element > 0 ||
            wasDragged != secondaryCount.element > 0 ||
            wasLongPressed != tertiaryCount.element > 0

        if (publish) {
            target.isPrimaryActive = primaryCount.element > 0
            target.isSecondaryActive = secondaryCount.element > 0
            target.isTertiaryActive = tertiaryCount.element > 0
            target.invalidateDraw()
        }
    }
}
