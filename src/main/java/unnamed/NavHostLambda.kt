/*
 * Holds every argument of one navHost call so the call can be replayed later with a new Composer.
 * invoke ignores its own Int argument and rebuilds the changed masks from the captured ones.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import kotlin.jvm.internal.Lambda

// Restarts the composable with the captured arguments when its scope recomposes.
class NavHostLambda(
    val navController: NavController2,
    val startDestination: String,
    val modifier: ContextElement2,
    val contentAlignment: Alignment,
    val route: String,
    val enterTransition: Function1<Any?, Any?>,
    val exitTransition: Function1<Any?, Any?>,
    val popEnterTransition: Function1<Any?, Any?>,
    val popExitTransition: Function1<Any?, Any?>,
    val sizeTransform: Function1<Any?, Any?>,
    val builder: Function1<Any?, Any?>,
    val changed: Int,
    val changed1: Int,
    val default: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        // ORs 1 into changed on every replay, then passes both changed masks through
        // updateChangedFlags. default is passed exactly as captured.
        PermissionChecker.navHost(navController, startDestination, modifier, contentAlignment, route, enterTransition, exitTransition, popEnterTransition, popExitTransition, sizeTransform, builder, composer, RecomposeFlags.updateChangedFlags(changed or 1), RecomposeFlags.updateChangedFlags(changed1), default)
    }
}
