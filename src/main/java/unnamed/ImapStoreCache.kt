/*
 * Caches up to three connected IMAP stores by account id so that repeated calls reuse a live
 * connection. openStore returns a cached store that is still connected. Otherwise it discards any
 * dead entry, evicts least recently used entries, and connects a new store configured by
 * createSessionProperties. It then makes sure closeIdleStores is running in the background.
 * openStore and the pruning pass both lock this object around the map.
 */
package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import com.garnolio.kimiclaw.api.email.model.EmailProvider
import java.util.Properties
import javax.mail.MessagingException
import javax.mail.Session
import javax.mail.Store
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ImapStoreCache {
    // Access-ordered, so the first entry is the least recently used one
    internal val storeCache = LinkedHashMap<String, StoreConnection>(4, 0.75f, true)
    private var keepAliveJob: Job? = null

    /**
     * Only a store that still reports a connection is closed, and any exception is swallowed, so a
     * failing close never stops eviction or pruning.
     */
    internal fun closeStore(store: Store) {
        try {
            if (store.isConnected) {
                store.close()
            }
        } catch (e: Exception) {
            e.message
        }
    }

    internal fun createSessionProperties(account: EmailAccount): Properties {
        val protocol = if (account.ssl) "imaps" else "imap"
        val props = Properties().apply {
            setProperty("mail.store.protocol", protocol)
            setProperty("mail.$protocol.host", account.imapHost)
            setProperty("mail.$protocol.port", "${account.imapPort}")
            // JavaMail reads these values as milliseconds: 15 seconds to connect and 30 seconds
            // for socket reads.
            setProperty("mail.$protocol.connectiontimeout", "15000")
            setProperty("mail.$protocol.timeout", "30000")
            if (account.ssl) {
                setProperty("mail.$protocol.ssl.enable", "true")
                setProperty("mail.$protocol.ssl.checkserveridentity", "true")
            }
        }

        when (account.provider) {
            // For these three providers, authentication is limited to LOGIN and PLAIN; every other
            // provider keeps the library default.
            EmailProvider.QQ, EmailProvider.NETEASE_163, EmailProvider.NETEASE_126 -> {
                props.setProperty("mail.$protocol.auth.mechanisms", "LOGIN PLAIN")
            }
            else -> {}
        }

        return props
    }

    @Synchronized
    @Throws(MessagingException::class)
    fun openStore(account: EmailAccount): Store {
        // Reading from the access-ordered map moves this entry to the tail, marking it most
        // recently used even when it turns out to be dead.
        val existing = storeCache[account.id]
        if (existing != null && existing.store.isConnected) {
            existing.lastUsed = System.currentTimeMillis()
            return existing.store
        }

        // Clean up dead connection
        if (existing != null) {
            closeStore(existing.store)
            storeCache.remove(account.id)
        }

        // Evict LRU if cache is full
        while (storeCache.size >= 3) {
            val oldest = storeCache.entries.first()
            closeStore(oldest.value.store)
            storeCache.remove(oldest.key)
        }

        // Create new connection
        val session = Session.getInstance(createSessionProperties(account))
        val protocol = if (account.ssl) "imaps" else "imap"
        val store = session.getStore(protocol)
        // If connect throws, nothing is cached for this account, but any evictions above have
        // already happened.
        store.connect(account.imapHost, account.imapPort, account.email, account.password)

        storeCache[account.id] = StoreConnection(store)

        // Start the background job if not running
        if (keepAliveJob == null || !keepAliveJob!!.isActive) {
            keepAliveJob = AppContextHolder.scope.launch { closeIdleStores() }
        }

        return store
    }

    /**
     * Runs while stores are cached: every minute it closes and drops the stores that have lost
     * their connection or have not been used for five minutes, and ends once the cache is empty.
     */
    private suspend fun closeIdleStores() {
        while (true) {
            delay(60_000L)
            synchronized(this) {
                val now = System.currentTimeMillis()
                val it = storeCache.values.iterator()
                while (it.hasNext()) {
                    val conn = it.next()
                    if (!conn.store.isConnected || now - conn.lastUsed > 5 * 60_000L) {
                        closeStore(conn.store)
                        it.remove()
                    }
                }
                if (storeCache.isEmpty()) return
            }
        }
    }
}
