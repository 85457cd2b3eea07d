/*
 * Registers the app's navigation routes on a NavGraphBuilder, mapping each route string to a
 * screen composable. The caller passes the models, service, context, callbacks and
 * NavHostController once, and each route lambda captures only what its screen needs. Routes with
 * path placeholders declare typed arguments. Several routes hand their content to ComposableRoute,
 * built from the controller and an integer whose meaning lives in that class. The logcat and both
 * skills routes go back by popping the back stack.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.garnolio.kimiclaw.KimiClawService

/**
 * Extension to set up navigation graph for the main app.
 */
fun NavGraphBuilder.setupMainNavigation(
    clawService: KimiClawService,
    appModel: AppModel,
    statusModel: StatusModel,
    actionModel: ActionModel,
    onSetupResult: (Any?, Any?) -> Any?,
    taskModel: TaskModel,
    context: Context,
    onSetupAction: () -> Any?,
    navController: NavHostController,
    onDashboardAction: () -> Any?,
    onDashboardSecondaryAction: () -> Any?,
    onDashboardExtraAction: () -> Any?,
    onSettingsAction: () -> Any?,
    onSettingsSelect: (Any?) -> Any?,
    onSettingsSecondaryAction: () -> Any?,
) {
    // Route: Setup screen
    composable("setup") {
        // Arguments are positional, so a change to SetupScreen's parameter order must be matched
        // here.
        SetupScreen(
            clawService,
            appModel,
            statusModel,
            actionModel,
            onSetupResult,
            taskModel,
            context,
            onSetupAction,
            navController
        )
    }

    // Route: Dashboard
    composable("dashboard") {
        // The three NavigationAction objects share the controller and differ only by the integers
        // 4, 5 and 6. The one-argument lambda ignores its argument and runs the secondary
        // dashboard action. The composer and 0 are passed explicitly as the final two arguments.
        MainScreen(appModel, statusModel, NavigationAction(navController, 4), NavigationAction(navController, 5),
            NavigationAction(navController, 6), onDashboardAction, onDashboardSecondaryAction, onDashboardExtraAction,
            onSetupAction, { _: Any? -> onDashboardSecondaryAction() }, currentComposer, 0)
    }

    // Route: Logcat
    composable("logcat") {
        // Back pops the controller's back stack. The Boolean result of popBackStack is discarded,
        // so when nothing can be popped the screen simply stays.
        LogcatScreen(
            canNavigateGoback = true,
            onNavigateBack = { navController.popBackStack() }
        )
    }

    // Route: Settings
    composable("settings") {
        // Unlike the dashboard, settings receives the controller itself rather than prebuilt
        // navigation actions.
        SettingsScreen(
            appModel,
            statusModel,
            navController,
            onSettingsAction,
            onSettingsSelect,
            onSettingsSecondaryAction
        )
    }

    // Route: Dashboard shown in a WebView
    composable("webview_dashboard", content = ComposableRoute(navController, 3).content)

    // Route: ClawHub Skills Market
    composable("clawhub_skills") {
        // Both skills routes render the same screen. Only the mode string differs, here "clawhub".
        SkillsScreen(
            modifier = Modifier,
            clawService = clawService,
            onNavigateBack = { navController.popBackStack() },
            mode = "clawhub"
        )
    }

    // Route: SkillHub Skills Market
    composable("skillhub_skills") {
        // Identical to the clawhub route except for mode "skillhub".
        SkillsScreen(
            modifier = Modifier,
            clawService = clawService,
            onNavigateBack = { navController.popBackStack() },
            mode = "skillhub"
        )
    }

    // Route: Feedback – accepts source parameter
    composable(
        route = "feedback/{source}",
        arguments = listOf(
            navArgument("source") { type = NavType.StringType }
        ),
        content = ComposableRoute(navController, 4).content,
    )

    // Route: Markdown Viewer – accepts assetFileName and title
    composable(
        route = "markdown/{assetFileName}/{title}",
        arguments = listOf(
            navArgument("assetFileName") { type = NavType.StringType },
            navArgument("title") { type = NavType.StringType }
        ),
        content = ComposableRoute(navController, 0).content,
    )

    // Route: Web Viewer – accepts url and title
    composable(
        route = "web/{url}/{title}",
        arguments = listOf(
            navArgument("url") { type = NavType.StringType },
            navArgument("title") { type = NavType.StringType }
        ),
        content = ComposableRoute(navController, 1).content,
    )

    // Route: Image Preview – accepts images (comma-separated resource ids) and initialIndex
    composable(
        route = "image_preview/{images}/{initialIndex}",
        arguments = listOf(
            navArgument("images") { type = NavType.StringType },
            navArgument("initialIndex") {
                // The route lambda reads it as an Int; a missing index is 0.
                type = NavType.IntType
                defaultValue = 0
            }
        ),
        enterTransition = { fadeIn(animationSpec = tween(200)) },
        exitTransition = { fadeOut(animationSpec = tween(200)) },
        popEnterTransition = { fadeIn(animationSpec = tween(200)) },
        popExitTransition = { fadeOut(animationSpec = tween(200)) },
        content = ComposableRoute(navController, 2).content,
    )
}
