/*
 * Pairs an activity result contract with the callback receiving its output.
 */
package unnamed

import androidx.activity.result.contract.ActivityResultContract

class CallbackContract<I, O>(
  @JvmField val callback: ResultCallback<O>,
  @JvmField val contract: ActivityResultContract<I, O>
)
