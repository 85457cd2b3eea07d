/*
 * Runs one navigation step chosen by routeId when invoked as a Function0. Route 0 also closes the
 * onboarding timing held in AnalyticsTracker2.pendingStartTimes; other routes push a named route
 * or pop the back stack, and any id not listed, including negatives, pops one entry.
 */
package unnamed

import android.os.SystemClock
import com.garnolio.kimiclaw.R
import androidx.navigation.navOptions
import java.net.URLEncoder

class NavigationAction(
    val navigator: NavController2,
    val routeId: Int
) : Function0<Unit> {

    override fun invoke() {
        when (routeId) {
            0 -> {
                // Track onboarding complete.
                val startTime = AnalyticsTracker2.pendingStartTimes.remove("msh_android_claw_onboarding_complete")
                val durationMs = startTime?.let { SystemClock.elapsedRealtime() - it } ?: -1L
                AnalyticsTracker.trackEvent(
                    "msh_android_claw_onboarding_complete",
                    buildMap<String, Any> {
                        put("config_method", "kimi_app")
                        put("total_duration_ms", durationMs)
                    }
                )

                // Entries up to and including destination id 0 are popped before dashboard is
                // pushed.
                navigator.navigate(
                    "dashboard",
                    navOptions { popUpTo(0) { inclusive = true } }
                )
            }
            1 -> {
                navigator.navigate("feedback/setup")
            }
            2 -> {
                navigator.popBackStack()
            }
            3 -> {
                navigator.popBackStack()
            }
            4 -> {
                navigator.navigate("settings")
            }
            5 -> {
                navigator.navigate("logcat")
            }
            6 -> {
                navigator.navigate("webview_dashboard")
            }
            7 -> {
                navigator.popBackStack()
            }
            8 -> {
                navigator.popBackStack()
            }
            9 -> {
                navigator.popBackStack()
            }
            10 -> {
                navigator.navigate("clawhub_skills")
            }
            11 -> {
                navigator.navigate("skillhub_skills")
            }
            12 -> {
                // The URL and the localized title are each URL-encoded so their slashes and spaces
                // cannot split the web route's segments; URLEncoder turns / into %2F and spaces
                // into +.
                val title = AppContextHolder.getString(R.string.privacy_policy_title)
                navigator.navigate(
                    "web/${URLEncoder.encode("https://www.vendor.example/legal/privacy", "UTF-8")}/${URLEncoder.encode(title, "UTF-8")}"
                )
            }
            13 -> {
                val title = AppContextHolder.getString(R.string.terms_of_service_title)
                navigator.navigate(
                    "web/${URLEncoder.encode("https://www.vendor.example/legal/terms-of-service", "UTF-8")}/${URLEncoder.encode(title, "UTF-8")}"
                )
            }
            14 -> {
                navigator.navigate("feedback/settings")
            }
            15 -> {
                // The English help file is chosen only when the oversea override is on, otherwise
                // help.md is used, and both name and title become encoded route segments.
                val helpFile = if (OverseaSettings.isOverseaOverrideEnabled()) "help_en.md" else "help.md"
                val title = AppContextHolder.getString(R.string.settings_help)
                navigator.navigate("markdown/${URLEncoder.encode(helpFile, "UTF-8")}/${URLEncoder.encode(title, "UTF-8")}")
            }
            16 -> {
                navigator.popBackStack()
            }
            17 -> {
                navigator.popBackStack()
            }
            18 -> {
                navigator.popBackStack()
            }
            else -> {
                navigator.popBackStack()
            }
        }
    }
}
