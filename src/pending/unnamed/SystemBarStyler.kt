package unnamed

import android.os.Build
import android.view.View
import android.view.Window

open class SystemBarStyler : BaseSystemBarStyler() {
    override fun applyStyle(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusBarDarkContentEnabled: Boolean,
        navigationBarDarkContentEnabled: Boolean,
    ) {
        WindowHelper.setDecorFitsSystemWindows(window, false)
        window.statusBarColor =
            statusBarStyle.resolve(statusBarDarkContentEnabled)
        window.navigationBarColor =
            navigationBarStyle.resolve(navigationBarDarkContentEnabled)
        configureWindow(window)
        // Contrast enforcement is on only when the navigation style's mode is 0.
        window.setNavigationBarContrastEnforced(
            navigationBarStyle.mode == 0
        )
        val keyboardController = ViewKeyboardController(view)
        val sdk = Build.VERSION.SDK_INT
        // The controller is chosen by API level: 35 and up, 30 to 34, or the legacy path below 30.
        val insetsController: InsetsControllerImpl = if (sdk >= 35) {
            InsetsControllerApi35(window, keyboardController)
        } else if (sdk >= 30) {
            InsetsControllerApi30(window, keyboardController)
        } else {
            InsetsControllerLegacy(window, keyboardController)
        }
        insetsController.isAppearanceLightStatusBars = !statusBarDarkContentEnabled
        insetsController.isAppearanceLightNavigationBars = !navigationBarDarkContentEnabled
    }
}
