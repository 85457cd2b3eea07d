/*
 * Closure that re-runs NavHostScreen.navHost with the same navigation arguments it captured, so
 * the navigation host can be composed again later from only a composer and a flags value.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class NavHostContentLambda(
    private val navController: AppNavController,
    private val graph: AppNavGraph,
    private val modifier: UiModifier,
    private val contentAlignment: ContentAlignment,
    private val enterTransition: Function1<*, *>,
    private val exitTransition: Function1<*, *>,
    private val popEnterTransition: Function1<*, *>,
    private val popExitTransition: Function1<*, *>,
    private val sizeTransform: Function1<*, *>,
    private val changed: Int,
    private val defaultMask: Int,
) : Lambda<Unit>(2), Function2<ComposerHandle, Int, Unit> {
    /**
     * The captured changed bits have their lowest bit forced on and pass through
     * updateChangedFlags before the call; the changedArg parameter is not used.
     */
    override operator fun invoke(composer: ComposerHandle, changedArg: Int) {
        NavHostScreen.navHost(
            this.navController,
            this.graph,
            this.modifier,
            this.contentAlignment,
            this.enterTransition,
            this.exitTransition,
            this.popEnterTransition,
            this.popExitTransition,
            this.sizeTransform,
            composer,
            ComposeFlags.updateChangedFlags(this.changed or 1),
            this.defaultMask,
        )
    }
}
