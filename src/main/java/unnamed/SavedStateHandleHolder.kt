/*
 * A view model whose only state is the StateHolder passed to its constructor.
 */
package unnamed

class SavedStateHandleHolder(val handle: StateHolder) : CloseableViewModel()
