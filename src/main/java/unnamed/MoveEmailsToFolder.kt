/*
 * Moves messages by uid between two folders of an account on Dispatchers.IO, returning
 * moveMessages' Int.
 */
package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun moveEmailsToFolder(
    account: EmailAccount,
    sourceFolder: String?,
    targetFolder: String?,
    uids: List<Long>
): Int {
    // A null folder name throws NullPointerException here, before switching to IO.
    val source = sourceFolder!!
    val target = targetFolder!!
    return withContext(Dispatchers.IO) {
        moveMessages(account, source, target, uids)
    }
}
