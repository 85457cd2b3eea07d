/*
 * A view model that gives a back stack entry a stable UUID, kept in its saved state under a fixed
 * key, so the same id is read back once that state is restored. When the view model is cleared, it
 * asks the weakly referenced SaveableStateHolder to drop the state stored under that id.
 */
package unnamed

import java.lang.ref.WeakReference
import java.util.UUID

class BackStackEntryKeyHolder(savedStateHandle: StateHolder) : CloseableViewModel() {
  /**
   * Must be assigned before onCleared runs, or the lateinit read there throws.
   */
  lateinit var saveableStateHolderRef: WeakReference<SaveableStateHolder>

  val key: String = "SaveableStateHolder_BackStackEntryKey"

  val entryId: UUID

  init {
    val store = savedStateHandle.impl
    var value: Any?
    try {
      // A flow registered for the key takes precedence, and a null flow value falls back to the
      // regular map.
      val flow = store.flows.get("SaveableStateHolder_BackStackEntryKey") as MutableFlow?
      if (flow != null) {
        value = (flow as ValueFlow).value
        if (value == null) {
          value = store.regular.get("SaveableStateHolder_BackStackEntryKey")
        }
      } else {
        value = store.regular.get("SaveableStateHolder_BackStackEntryKey")
      }
    } catch (e: ClassCastException) {
      // a stored value of the wrong type is dropped everywhere
      store.regular.remove("SaveableStateHolder_BackStackEntryKey")
      store.providers.remove("SaveableStateHolder_BackStackEntryKey")
      store.flows.remove("SaveableStateHolder_BackStackEntryKey")
      value = null
    }
    val stored = value as UUID?
    val uuid: UUID
    // No stored id: a fresh random UUID is checked against the classes saved state accepts, pushed
    // to any live value already bound to the key, and then written to the store.
    if (stored == null) {
      uuid = UUID.randomUUID()
      val entryKey = this.key
      val allowed = SavedStateReader.acceptedClasses
      if (!allowed.any { (it as Class<*>).isInstance(uuid) }) {
        throw IllegalArgumentException("Can't put value with type " + uuid.javaClass + " into saved state")
      }
      val _reference = savedStateHandle.entries.get(entryKey)
      if (_reference is MutableLiveValue) {
        _reference.update(uuid)
      }
      store.set(uuid, entryKey)
    } else {
      uuid = stored
    }
    this.entryId = uuid
  }

  override fun onCleared() {
    // The holder may already have been collected, in which case no state is removed.
    val holder = this.saveableStateHolderRef.get()
    if (holder != null) {
      holder.removeState(this.entryId)
    }
    this.saveableStateHolderRef.clear()
  }
}
