package unnamed

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

// TEMPORARY, for the navgraph branch only: SettingsScreen and FeedbackScreen are compiler output in
// KimiClawComposablesKt, which comes into the build on another branch. These two empty stand-ins
// only let setupMainNavigation compile here; drop this file at that merge.

fun FeedbackScreen(viewModel: FeedbackUploader, onBack: Function0<*>, composer: Qq, changed: Int) = Unit

@Composable
fun SettingsScreen(appModel: AppModel, statusModel: StatusModel, navController: NavHostController,
                   onSettingsAction: () -> Any?, onSettingsSelect: (Any?) -> Any?, onSettingsSecondaryAction: () -> Any?) = Unit
