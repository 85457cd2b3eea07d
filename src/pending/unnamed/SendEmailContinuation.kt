package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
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
    val checkedSubject = subject!!
    val checkedBody = bodyText!!
    return withContext(IODispatcher.io) {
        EmailSender.send(
            account,
            inReplyToUid,
            checkedBody,
            inReplyToFolder,
            checkedSubject,
            attachments,
            to,
            cc
        )
    }
}
