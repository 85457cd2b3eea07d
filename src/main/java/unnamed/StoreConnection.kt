package unnamed

import javax.mail.Store

/** A store held by [ImapStoreCache], with the time it was last handed out. */
class StoreConnection(val store: Store) {
    var lastUsed: Long = System.currentTimeMillis()
}
