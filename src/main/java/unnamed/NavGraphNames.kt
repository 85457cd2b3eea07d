package unnamed

import androidx.compose.material3.SnackbarHostState

// The models the main navigation graph hands its screens, under the names setupMainNavigation gives them.

typealias AppModel = MainViewModel
typealias StatusModel = AutoStartViewModel
typealias ActionModel = KimiAuthViewModel
typealias TaskModel = SnackbarHostState

/** Shows or hides what the onboarding asks for next (the Kimi sign-in). */
fun interface OnboardingNavigator {
    fun show(visible: Boolean)
}
