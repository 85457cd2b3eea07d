package unnamed

/**
 * Pairs a result callback with the contract that produces its output type O.
 */
class CallbackContract<I, O>(
  @JvmField val callback: ResultCallback<O>,
  @JvmField val contract: SharedUtils<I, O>
)
