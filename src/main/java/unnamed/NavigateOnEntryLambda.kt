/*
 * Hands the navigator each back-stack entry along with the entries added since the previous call,
 * tracking progress in Ref cells shared with the caller.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import kotlin.jvm.internal.Ref

class NavigateOnEntryLambda(
  private val navigated: Ref.BooleanRef,
  private val entries: List<NavBackStackEntry>,
  private val lastNavigatedIndex: Ref.IntRef,
  private val navigator: AppNavigator,
  private val args: Bundle?
) : Function1<NavBackStackEntry, Unit> {
  override fun invoke(backStackEntry: NavBackStackEntry) {
    this.navigated.element = true
    // Example: lastNavigatedIndex 1 and an entry at index 3 give entries 1 to 3, then the index
    // becomes 4; an absent entry gives an empty list and leaves the index unchanged.
    val entrySinceLastNavigated: List<NavBackStackEntry> = if (entries.indexOf(backStackEntry) != -1) {
      entries.subList(lastNavigatedIndex.element, entries.indexOf(backStackEntry) + 1).also {
        lastNavigatedIndex.element = entries.indexOf(backStackEntry) + 1
      }
    } else {
      emptyList()
    }
    navigator.navigate(backStackEntry.destination, args, backStackEntry, entrySinceLastNavigated)
  }
}
