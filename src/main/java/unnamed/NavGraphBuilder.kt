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
        MainScreen(appModel, statusModel, NavigationAction(navController, 4), NavigationAction(navController, 5),
            NavigationAction(navController, 6), onDashboardAction, onDashboardSecondaryAction, onDashboardExtraAction,
            onSetupAction, { _: Any? -> onDashboardSecondaryAction() }, currentComposer, 0)
    }

    // Route: Logcat
    composable("logcat") {
        // Back always pops the stack, so this route must not be the start destination.
        LogcatScreen(
            canNavigateGoback = true,
            onNavigateBack = { navController.popBackStack() }
        )
    }

    // Route: Settings
    composable("settings") {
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
    composable("webview_dashboard") {
        DashboardWebViewScreen(appModel, navController)
    }

    // Route: ClawHub Skills Market
    composable("clawhub_skills") {
        // Same screen as the SkillHub route; only mode differs.
        SkillsScreen(
            modifier = Modifier,
            clawService = clawService,
            onNavigateBack = { navController.popBackStack() },
            mode = "clawhub"
        )
    }

    // Route: SkillHub Skills Market
    composable("skillhub_skills") {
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
        )
    ) { backStackEntry ->
        val source = backStackEntry.arguments?.getString("source") ?: "unknown"
        FeedbackScreen(
            source = source,
            onNavigateBack = { navController.popBackStack() }
        )
    }

    // Route: Markdown Viewer – accepts assetFileName and title
    composable(
        route = "markdown/{assetFileName}/{title}",
        arguments = listOf(
            navArgument("assetFileName") { type = NavType.StringType },
            navArgument("title") { type = NavType.StringType }
        )
    ) { backStackEntry ->
        val assetFileName = backStackEntry.arguments?.getString("assetFileName") ?: "licenses.md"
        // Unlike assetFileName, the title is URL-decoded, so callers must encode it. An unencoded
        // "/" would split the route, "+" decodes to a space, and a "%" not followed by two hex
        // digits makes decode throw.
        val title = java.net.URLDecoder.decode(backStackEntry.arguments?.getString("title") ?: "Document", "UTF-8")
        MarkdownViewerScreen(
            assetFileName = assetFileName,
            title = title,
            onNavigateBack = { navController.popBackStack() }
        )
    }

    // Route: Web Viewer – accepts url and title
    composable(
        route = "web/{url}/{title}",
        arguments = listOf(
            navArgument("url") { type = NavType.StringType },
            navArgument("title") { type = NavType.StringType }
        )
    ) { backStackEntry ->
        val encodedUrl = backStackEntry.arguments?.getString("url") ?: ""
        // The URL contains "/" and ":", so callers must encode it; "%2F" decodes back to "/". A
        // missing argument yields an empty URL.
        val url = java.net.URLDecoder.decode(encodedUrl, "UTF-8")
        val title = java.net.URLDecoder.decode(backStackEntry.arguments?.getString("title") ?: "Page", "UTF-8")
        WebViewerScreen(
            url = url,
            title = title,
            onNavigateBack = { navController.popBackStack() }
        )
    }

    // Route: Image Preview – accepts images (comma-separated) and initialIndex
    composable(
        route = "image_preview/{images}/{initialIndex}",
        arguments = listOf(
            navArgument("images") { type = NavType.StringType },
            navArgument("initialIndex") {
                // Declared as a string with default "0" and parsed below, so a missing or bad
                // index never fails route matching.
                type = NavType.StringType
                defaultValue = "0"
            }
        ),
        enterTransition = { fadeIn(animationSpec = tween(200)) },
        exitTransition = { fadeOut(animationSpec = tween(200)) },
        popEnterTransition = { fadeIn(animationSpec = tween(200)) },
        popExitTransition = { fadeOut(animationSpec = tween(200)) },
    ) { backStackEntry ->
        val imagesStr = backStackEntry.arguments?.getString("images") ?: ""
        // Splits before decoding, so an encoded comma stays inside one URL. For example, "a%2Cb,c"
        // gives ["a,b", "c"]. An empty string yields one empty entry.
        val imageUrls = imagesStr.split(",").map { java.net.URLDecoder.decode(it, "UTF-8") }
        // A non-numeric index falls back to 0. No range check against imageUrls is done here.
        val initialIndex = backStackEntry.arguments?.getString("initialIndex")?.toIntOrNull() ?: 0
        ImagePreviewScreen(
            imageUrls = imageUrls,
            initialIndex = initialIndex,
            onNavigateBack = { navController.popBackStack() }
        )
    }
}
