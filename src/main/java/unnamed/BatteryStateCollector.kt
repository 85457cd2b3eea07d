/*
 * Watches a Boolean flow and reports a battery permission grant on each true-to-false change,
 * keeping the previous value in the shared Ref between emissions.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

public class BatteryStateCollector(private val lastValue: Ref.BooleanRef): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (lastValue.element && !value) {
            AnalyticsTracker2.trackPermissionGrant("battery", if (OnboardingState.completed) "dashboard" else "onboarding")
        }
        lastValue.element = value
    }
}
