package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount

suspend fun moveEmailsToFolder(
    account: EmailAccount,
    sourceFolder: String?,
    targetFolder: String?,
    uids: List<Long>
): Boolean {
    // A null folder throws NullPointerException here, before any work is moved to the IO
    // dispatcher.
    val source = sourceFolder!!
    val target = targetFolder!!
    return withContext(Dispatchers.IO) {
        moveEmailsWorker(account, source, target, uids)
    }
}
