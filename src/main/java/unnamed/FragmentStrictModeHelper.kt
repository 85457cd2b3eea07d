package unnamed

import android.util.Log
import androidx.fragment.app.strictmode.FragmentStrictMode

/**
 * Fragment strict-mode helper: violations are logged under the FragmentManager tag when
 * FragmentLogging.isEnabled(3) holds, and reuse reports wrap the fragment and previous id in a
 * ReuseViolation, log it, then look up the policy.
 */
object FragmentStrictModeHelper {
    @JvmField
    val defaultPolicy: StrictPolicy = FragmentStrictMode.defaultPolicy

    @JvmStatic
    fun findTargetPolicy(fragment: HostedFragment?): StrictPolicy {
        var declaringFragment = fragment
        // Climbs each ancestor through parentFragment, calling parentManager on those that have a
        // host and are added.
        while (declaringFragment != null) {
            if (declaringFragment.host != null && declaringFragment.added) {
                declaringFragment.parentManager()
            }
            declaringFragment = declaringFragment.parentFragment
        }
        return defaultPolicy
    }

    @JvmStatic
    fun logViolation(violation: StrictModeViolation) {
        if (FragmentLogging.isEnabled(3)) {
            // Passing the violation as the throwable makes its stack trace part of the log entry.
            Log.d("FragmentManager", "StrictMode violation in ${violation.fragment().javaClass.name}", violation)
        }
    }

    @JvmStatic
    fun reportFragmentReuse(fragment: HostedFragment, previousFragmentId: String) {
        logViolation(ReuseViolation(fragment, previousFragmentId))
        val strictModePolicy = findTargetPolicy(fragment)
        strictModePolicy.javaClass
    }
}
