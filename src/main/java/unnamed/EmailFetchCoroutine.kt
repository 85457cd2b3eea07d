/*
 * Loads one message's detail for an account, folder and UID by running EmailDetailContinuation on
 * the IO dispatcher, then returns its result to the calling coroutine.
 */
package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import com.garnolio.kimiclaw.api.email.model.EmailDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmailFetchCoroutine(
    private val account: EmailAccount,
    private val folder: String?,
    private val uid: Long
) : suspend (CoroutineScope) -> EmailDetail {
    override suspend fun invoke(scope: CoroutineScope): EmailDetail {
        val dateFormat = MailUtils.dateFormat
        // A null folder throws NullPointerException here, before any switch to the IO dispatcher.
        val checkedFolder = folder!!
        val ioDispatcher = Dispatchers.IO
        return withContext(ioDispatcher) { EmailDetailContinuation(account, checkedFolder, uid).run() }
    }
}
