@file:Suppress("UNCHECKED_CAST", "ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavigatorState
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.NavHost

// Navigation-compose under the names the compiler-output files give it.

typealias Gf0 = NavBackStackEntry
typealias f8 = AnimatedContentScope
typealias mq = ComposeNavigator.Destination
typealias NavController2 = NavHostController
typealias AppNavController = NavHostController
typealias AppNavGraph = NavGraph
typealias ContentAlignment = Alignment
typealias ContextElement2 = Modifier

/** The entry's destination. */
val NavBackStackEntry.b: NavDestination get() = destination

/** A composable destination's content, (scope, entry, composer, changed) after the Compose compiler. */
val ComposeNavigator.Destination.j: Function4<Any?, Any?, Any?, Any?, Any?>
    get() = content as Function4<Any?, Any?, Any?, Any?, Any?>

/** Unit's instance. */
object fV0 {
    @JvmField val a: Unit = Unit
}

object RecomposeFlags {
    fun updateChangedFlags(flags: Int): Int = ComposeFlags.updateChangedFlags(flags)
}

private typealias Transition<T> = AnimatedContentTransitionScope<NavBackStackEntry>.() -> T

private fun defaultEnter(): Transition<EnterTransition> = { fadeIn(animationSpec = tween(700)) }
private fun defaultExit(): Transition<ExitTransition> = { fadeOut(animationSpec = tween(700)) }

/**
 * NavHost over a route graph built by builder. A bit set in defaults (at the parameter's place:
 * 2 modifier, 3 contentAlignment, 4 route, 5-8 transitions, 9 sizeTransform) keeps NavHost's
 * default for it.
 */
fun x31.n(navController: NavHostController, startDestination: String, modifier: Modifier?, contentAlignment: Alignment?,
          route: String?, enterTransition: Any?, exitTransition: Any?, popEnterTransition: Any?, popExitTransition: Any?,
          sizeTransform: Any?, builder: Any, composer: Composer, changed: Int, changed1: Int, defaults: Int) {
    fun set(bit: Int) = defaults and (1 shl bit) == 0
    val enter = if (set(5)) enterTransition as Transition<EnterTransition> else defaultEnter()
    val exit = if (set(6)) exitTransition as Transition<ExitTransition> else defaultExit()
    emit(composer) {
        NavHost(
            navController, startDestination,
            modifier = if (set(2) && modifier != null) modifier else Modifier,
            contentAlignment = if (set(3) && contentAlignment != null) contentAlignment else Alignment.TopStart,
            route = if (set(4)) route else null,
            enterTransition = enter,
            exitTransition = exit,
            popEnterTransition = if (set(7)) popEnterTransition as Transition<EnterTransition> else enter,
            popExitTransition = if (set(8)) popExitTransition as Transition<ExitTransition> else exit,
            sizeTransform = if (set(9)) sizeTransform as Transition<SizeTransform?>? else null,
            builder = builder as NavGraphBuilder.() -> Unit,
        )
    }
}

object PermissionChecker {
    fun navHost(navController: NavHostController, startDestination: String, modifier: Modifier?, contentAlignment: Alignment?,
                route: String?, enterTransition: Any?, exitTransition: Any?, popEnterTransition: Any?, popExitTransition: Any?,
                sizeTransform: Any?, builder: Any, composer: Composer, changed: Int, changed1: Int, defaults: Int) =
        x31.n(navController, startDestination, modifier, contentAlignment, route, enterTransition, exitTransition,
            popEnterTransition, popExitTransition, sizeTransform, builder, composer, changed, changed1, defaults)
}

/**
 * NavHost over a graph. A bit set in defaults (2 modifier, 3 contentAlignment, 4-7 transitions,
 * 8 sizeTransform) keeps NavHost's default for it.
 */
object NavHostScreen {
    fun navHost(navController: NavHostController, graph: NavGraph, modifier: Modifier?, contentAlignment: Alignment?,
                enterTransition: Any?, exitTransition: Any?, popEnterTransition: Any?, popExitTransition: Any?,
                sizeTransform: Any?, composer: Composer, changed: Int, defaults: Int) {
        fun set(bit: Int) = defaults and (1 shl bit) == 0
        val enter = if (set(4)) enterTransition as Transition<EnterTransition> else defaultEnter()
        val exit = if (set(5)) exitTransition as Transition<ExitTransition> else defaultExit()
        emit(composer) {
            NavHost(
                navController, graph,
                modifier = if (set(2) && modifier != null) modifier else Modifier,
                contentAlignment = if (set(3) && contentAlignment != null) contentAlignment else Alignment.TopStart,
                enterTransition = enter,
                exitTransition = exit,
                popEnterTransition = if (set(6)) popEnterTransition as Transition<EnterTransition> else enter,
                popExitTransition = if (set(7)) popExitTransition as Transition<ExitTransition> else exit,
                sizeTransform = if (set(8)) sizeTransform as Transition<SizeTransform?>? else null,
            )
        }
    }
}

/** Navigation's back stack entry, deep link, dialog navigator and navigator state as the copies name them. */
typealias BackStackEntry = NavBackStackEntry
typealias DeepLink = NavDeepLink
typealias DialogNavigator = androidx.navigation.compose.DialogNavigator
typealias NavStateController = NavigatorState

/** A deep link's argument names (for a route's deep link, the keys its route declares). */
val NavDeepLink.argumentNames: List<String> get() = argumentsNames
val NavDeepLink.keys: List<String> get() = argumentsNames

/** A deep link's URI pattern. */
val NavDeepLink.uri: String? get() = uriPattern

/** A compiled composable lambda of four arguments (receiver, argument, composer, changed). */
typealias ComposableFunction4 = Function4<Any, Any, Any, Any, Any>

/** A compiled route lambda as the destination content it is. */
val ComposableRoute.content get() = this as @androidx.compose.runtime.Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

/** NavHost's size transform scope over entries, its transform, and the composable and dialog destinations. */
typealias TransitionTarget = AnimatedContentTransitionScope<NavBackStackEntry>
typealias SizeTransformSpec = SizeTransform
typealias ComposableDestination = ComposeNavigator.Destination
typealias DialogDestination = androidx.navigation.compose.DialogNavigator.Destination
fun AnimatedContentTransitionScope<*>.targetState(): Any? = targetState

/** A destination and the graphs it is nested in. */
object Destinations {
    fun hierarchy(destination: NavDestination): Sequence<NavDestination> = destination.hierarchy
}
