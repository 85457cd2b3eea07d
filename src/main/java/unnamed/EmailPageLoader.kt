/*
 * Loads one page of email summaries for an account and folder by running emailPageFetcher on the
 * IO dispatcher, then returns the pair that call produces.
 */
package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import com.garnolio.kimiclaw.api.email.model.EmailSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadEmailPage(
    account: EmailAccount,
    folder: String?,
    page: Int,
    pageSize: Int,
): Pair<List<EmailSummary>, Int> {
    val dateFormat = MailUtils.dateFormat
    // A null folder throws NullPointerException here, before any switch to the IO dispatcher.
    val folderName = folder!!
    val defaultDispatcher = Dispatchers.Default
    return withContext(
        Dispatchers.IO,
    ) { emailPageFetcher(account, folderName, page, pageSize) }
}
