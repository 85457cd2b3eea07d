/*
 * Saves an email draft on the IO dispatcher and returns saveDraft's Boolean result. Recipients,
 * reply-to details and attachment paths are passed through by name.
 */
package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveEmailDraftAsync(
    account: EmailAccount,
    to: List<String>,
    cc: List<String>,
    subject: String?,
    bodyText: String?,
    inReplyToUid: Long?,
    inReplyToFolder: String?,
    attachments: List<String>
): Boolean {
    // Subject and body must not be null; if either is null, NullPointerException is thrown before
    // the switch to IO.
    val checkedSubject = subject!!
    val checkedBody = bodyText!!
    return withContext(Dispatchers.IO) {
        saveDraft(
            account,
            inReplyToUid = inReplyToUid,
            body = checkedBody,
            inReplyToFolder = inReplyToFolder,
            subject = checkedSubject,
            attachmentPaths = attachments,
            to = to,
            cc = cc
        )
    }
}
