/*
 * Opens the named IMAP folder read-only on a store from ImapStoreCache, finds one message by UID,
 * and collects its attachment parts in the order MailUtils.collectAttachmentParts adds them. It
 * then writes the part at attachmentIndex into MailUtils.attachmentsDir under a sanitized,
 * UID-prefixed name. The finally block closes the folder whether the lookup, the index check or
 * the copy succeeds or throws. The store itself is not closed here.
 */
package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import java.io.File
import javax.mail.Folder
import javax.mail.Part
import javax.mail.UIDFolder
import javax.mail.internet.MimeUtility

/**
 * Saves one attachment of a message to the attachment directory and returns the saved file's path.
 */
class AttachmentSaveCoroutine(
    private val account: EmailAccount,
    private val folderName: String,
    private val uid: Long,
    private val attachmentIndex: Int,
) {
    fun run(): String {
        val store = ImapStoreCache.openStore(account)
        val folder = store.getFolder(folderName)

        try {
            folder.open(Folder.READ_ONLY)
            // The cast throws ClassCastException if the folder does not implement UIDFolder. A UID
            // with no message becomes an IllegalArgumentException.
            val message = (folder as UIDFolder).getMessageByUID(uid)
                ?: throw IllegalArgumentException("Email not found: uid=$uid")

            val parts = ArrayList<Part>()
            MailUtils.collectAttachmentParts(message, parts)

            // The index is zero-based against the collected parts: with 3 parts, indexes 0 to 2
            // pass, and 3 fails with "total: 3".
            if (attachmentIndex < 0 || attachmentIndex >= parts.size) {
                throw IllegalArgumentException("Attachment index $attachmentIndex out of range (total: ${parts.size})")
            }

            val part = parts[attachmentIndex]
            // Both a missing file name and a decoding failure fall back to the same name, for
            // example "attachment_2".
            val fileName = try {
                part.fileName?.let { MimeUtility.decodeText(it) } ?: "attachment_$attachmentIndex"
            } catch (e: Exception) {
                "attachment_$attachmentIndex"
            }

            val attachDir = MailUtils.attachmentsDir
            // This creates the directory and any missing parents before the first write.
            if (!attachDir.exists()) attachDir.mkdirs()

            // Every character outside the allowed class becomes an underscore, and the UID prefix
            // separates equal names from different messages. For example, uid 42 and "report
            // (1).pdf" give "42_report__1_.pdf". Saving the same attachment again overwrites that
            // file.
            val safeFileName = "${uid}_${Regex("[^a-zA-Z0-9._\\-\\u4e00-\\u9fff]").replace(fileName, "_")}"
            val outFile = File(attachDir, safeFileName)

            // Both streams are closed by use, even when the copy throws.
            part.inputStream.use { input ->
                outFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }

            // The returned string joins a fixed directory prefix with the sanitized name.
            return "/tmp/email_attachments/$safeFileName"
        } finally {
            MailUtils.closeFolder(folder)
        }
    }
}
