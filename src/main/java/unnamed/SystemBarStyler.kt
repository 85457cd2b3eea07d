/*
 * Styles a window edge to edge. Content is drawn behind the system bars, and each bar color comes
 * from its style resolved against that bar's dark-content flag. Bar appearance is set to light
 * exactly when dark content is off.
 */
package unnamed

import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

open class SystemBarStyler : BaseSystemBarStyler() {
    override fun applyStyle(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusBarDarkContentEnabled: Boolean,
        navigationBarDarkContentEnabled: Boolean,
    ) {
        // Turning off decor fitting lets content draw under the bars, so the colors set next show
        // over it.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor =
            statusBarStyle.resolve(statusBarDarkContentEnabled)
        window.navigationBarColor =
            navigationBarStyle.resolve(navigationBarDarkContentEnabled)
        configureWindow(window)
        // Navigation bar contrast enforcement is on only when the navigation style's mode is 0.
        window.setNavigationBarContrastEnforced(
            navigationBarStyle.mode == 0
        )
        // The compat controller picks its implementation by API level (35 and up, 30 to 34, or the
        // legacy path below 30).
        val insetsController = WindowInsetsControllerCompat(window, view)
        insetsController.isAppearanceLightStatusBars = !statusBarDarkContentEnabled
        insetsController.isAppearanceLightNavigationBars = !navigationBarDarkContentEnabled
    }
}
