/*
 * Runs one of two onboarding click actions, chosen by the public constructor that built it: the
 * navigator-first constructor sets kind 0 and the callback-first one sets kind 1. Kind 0 reads
 * authState as ClawAuthData and calls onAuthorized only when the bot id and token are non-empty
 * and the token equals the one TokenStore holds under "kimi-claw"; otherwise it calls
 * navigator.show(true). Kind 1 reads authState as a Boolean and records a start time and a click
 * event before it branches.
 */
package unnamed

import android.os.SystemClock
import com.garnolio.kimiclaw.model.ClawAuthData

class ClawOnboardingAction private constructor(
    val kind: Int,
    val navigator: OnboardingNavigator,
    val onAuthorized: () -> Unit,
    val authState: ReadableState,
) : () -> Unit {

    constructor(
        navigator: OnboardingNavigator,
        onAuthorized: () -> Unit,
        authState: ReadableState,
    ) : this(0, navigator, onAuthorized, authState)

    constructor(
        onAuthorized: () -> Unit,
        navigator: OnboardingNavigator,
        authState: ReadableState,
    ) : this(1, navigator, onAuthorized, authState)

    override fun invoke() {
        when (kind) {
            0 -> {
                val botId = (authState.value as ClawAuthData?)?.bot?.botId
                val botToken = (authState.value as ClawAuthData?)?.bot?.botToken
                // Continue only when the stored "kimi-claw" token matches the bot token
                if (!botId.isNullOrEmpty() && !botToken.isNullOrEmpty()) {
                    val stored = TokenStore.readToken("kimi-claw")
                    // A result that is not TokenFound compares against null, and botToken is
                    // non-empty here, so such a result never matches.
                    if (botToken == (if (stored is TokenFound) stored.token else null)) {
                        onAuthorized()
                        return
                    }
                }
                navigator.show(true)
            }
            else -> {
                // The cast throws if authState does not hold a non-null Boolean in this mode; both
                // branches record the same time and event and differ only in the final call.
                if (authState.value as Boolean) {
                    AnalyticsTracker2.pendingStartTimes.put("msh_android_claw_onboarding_complete", SystemClock.elapsedRealtime())
                    AnalyticsTracker.trackEvent("msh_android_claw_get_started_click", null)
                    onAuthorized()
                } else {
                    AnalyticsTracker2.pendingStartTimes.put("msh_android_claw_onboarding_complete", SystemClock.elapsedRealtime())
                    AnalyticsTracker.trackEvent("msh_android_claw_get_started_click", null)
                    navigator.show(true)
                }
            }
        }
    }
}
