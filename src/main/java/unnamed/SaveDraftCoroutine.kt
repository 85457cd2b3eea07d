/*
 * Builds a MIME message from the account and compose fields, marks it as a draft and appends it to
 * the account's drafts folder over IMAP. When both a reply UID and a reply folder are given, it
 * opens that folder read-only and copies the original's Message-ID into In-Reply-To and
 * References. The drafts folder is found by name in the store's full folder list, with "Drafts" as
 * the fallback, and is created if it does not exist. The only return is true; any mail error
 * propagates as an exception.
 */
package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import javax.mail.Flags
import javax.mail.Folder
import javax.mail.Message
import javax.mail.Session
import javax.mail.UIDFolder
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeMessage
import unnamed.MailUtils.buildMultipart
import unnamed.MailUtils.closeFolder

suspend fun saveDraft(
    account: EmailAccount,
    to: List<String>,
    cc: List<String>,
    subject: String,
    body: String,
    attachmentPaths: List<String>,
    inReplyToUid: Long?,
    inReplyToFolder: String?
): Boolean {
    val store = ImapStoreCache.openStore(account)

    val props = ImapStoreCache.createSessionProperties(account)
    val session = Session.getInstance(props)
    val message = MimeMessage(session).apply {
        setFrom(InternetAddress(account.email, account.displayName))
        for (addr in to) {
            addRecipient(Message.RecipientType.TO, InternetAddress(addr))
        }
        for (addr in cc) {
            addRecipient(Message.RecipientType.CC, InternetAddress(addr))
        }
        this.setSubject(subject, "UTF-8")
        this.setFlag(Flags.Flag.DRAFT, true)
        // With no attachments the body is sent as plain UTF-8 text. Otherwise buildMultipart
        // combines the body with the attachment files.
        if (attachmentPaths.isEmpty()) {
            this.setText(body, "UTF-8")
        } else {
            this.setContent(buildMultipart(body, attachmentPaths, null))
        }
        if (inReplyToUid != null && inReplyToFolder != null) {
            val sourceFolder = store.getFolder(inReplyToFolder)
            try {
                sourceFolder.open(Folder.READ_ONLY)
                val originalMsg = (sourceFolder as UIDFolder).getMessageByUID(inReplyToUid)
                if (originalMsg != null) {
                    val msgId = originalMsg.getHeader("Message-ID")?.firstOrNull()
                    if (msgId != null) {
                        this.setHeader("In-Reply-To", msgId)
                        this.setHeader("References", msgId)
                    }
                }
            } finally {
                // Closing in finally releases the source folder even if the UID lookup throws.
                closeFolder(sourceFolder)
            }
        }
    }

    // The "*" pattern lists every level of the hierarchy. A folder matches when its full name or
    // its leaf name equals any candidate, ignoring case, so "INBOX.Drafts" matches through its
    // name "Drafts".
    val allFolders = ImapStoreCache.openStore(account).defaultFolder.list("*")
    val draftFolderName = allFolders.firstOrNull { folderInfo ->
        listOf("Drafts", "Draft", "草稿箱", "草稿").any {
            it.equals(folderInfo.fullName, ignoreCase = true) ||
            it.equals(folderInfo.name, ignoreCase = true)
        }
    }?.fullName ?: "Drafts"

    val folder = store.getFolder(draftFolderName)
    try {
        if (!folder.exists()) {
            folder.create(Folder.HOLDS_MESSAGES)
        }
        folder.open(Folder.READ_WRITE)
        folder.appendMessages(arrayOf(message))
        return true
    } finally {
        closeFolder(folder)
    }
}
