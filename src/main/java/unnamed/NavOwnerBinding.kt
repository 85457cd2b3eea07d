/*
 * Moves the navigator's shared lifecycle observer to the given LifecycleOwner when the effect
 * runs, so the observer is registered with at most one owner at a time.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Lambda

class NavOwnerBinding(
    private val navController: AppNavigator,
    private val lifecycleOwner: LifecycleOwner
) : Lambda<Any>(1), Function1<DisposableEffectScope, Any> {
    public override fun invoke(event: DisposableEffectScope): Any {
        // 切换生命周期所有者：观察者从旧所有者移除，再注册到新所有者
        val owner = lifecycleOwner
        // If the owner is unchanged, nothing is re-registered. This keeps repeated runs from
        // adding the same observer twice.
        if (owner != navController.currentLifecycleOwner) {
            val previous = navController.currentLifecycleOwner
            val observer = navController.lifecycleObserver
            if (previous != null) {
                // The observer is detached from the previous owner before `currentLifecycleOwner`
                // is reassigned. Otherwise the old owner's reference would be lost while the
                // observer is still attached to it.
                previous.lifecycle?.removeObserver(observer)
            }
            navController.currentLifecycleOwner = owner
            owner.lifecycle.addObserver(observer)
        }
        return Subscription(3, null, null)
    }
}
