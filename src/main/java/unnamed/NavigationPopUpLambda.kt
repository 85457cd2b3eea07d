package unnamed

/**
 * Calling it pops the back stack to popUpTo, saving the popped entries' state when saveState is set.
 */
class NavigationPopUpLambda(private val navController: NavStateController, private val popUpTo: BackStackEntry, private val saveState: Boolean) : Function0<Unit> {
  public override fun invoke() {
    navController.pop(popUpTo, saveState)
  }
}
