package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Connects (or reuses the cached connection) to the account's IMAP server and reports whether the
 * store is connected. A failed login or connection throws, for the caller to report.
 */
suspend fun TestConnectionCheck(account: EmailAccount): Boolean = withContext(Dispatchers.IO) {
    ImapStoreCache.openStore(account).isConnected
}
