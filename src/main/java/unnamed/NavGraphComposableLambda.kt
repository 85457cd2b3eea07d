/*
 * Forwards every argument unchanged to the NavHost overload that takes an already built NavGraph,
 * adding no state or behaviour of its own.
 */
package unnamed

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

/**
 * The navController decides which back-stack entry is shown; each transition lambda runs in a
 * scope exposing the initial and target entries, with the pop variants used when popping back and
 * sizeTransform controlling how the content size animates.
 */
@Composable
internal fun NavGraphComposableLambda(
  navController: NavHostController,
  graph: NavGraph,
  modifier: Modifier,
  contentAlignment: Alignment,
  enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
  exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
  popEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
  popExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
  sizeTransform: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> SizeTransform?)?
) = NavHost(
  navController = navController,
  graph = graph,
  modifier = modifier,
  contentAlignment = contentAlignment,
  enterTransition = enterTransition,
  exitTransition = exitTransition,
  popEnterTransition = popEnterTransition,
  popExitTransition = popExitTransition,
  sizeTransform = sizeTransform
)
