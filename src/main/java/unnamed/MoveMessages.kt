package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import javax.mail.Flags
import javax.mail.Folder
import javax.mail.UIDFolder

/**
 * Moves the messages with the given UIDs from one folder to another: copies them, then flags them
 * deleted and expunges the source folder. UIDs with no message are skipped; returns the number
 * moved.
 */
fun moveMessages(account: EmailAccount, sourceFolder: String, targetFolder: String, uids: List<Long>): Int {
    val store = ImapStoreCache.openStore(account)
    val folder = store.getFolder(sourceFolder)
    try {
        folder.open(Folder.READ_WRITE)
        val messages = uids.mapNotNull { (folder as UIDFolder).getMessageByUID(it) }.toTypedArray()
        if (messages.isEmpty()) return 0
        folder.copyMessages(messages, store.getFolder(targetFolder))
        folder.setFlags(messages, Flags(Flags.Flag.DELETED), true)
        folder.expunge()
        return messages.size
    } finally {
        MailUtils.closeFolder(folder)
    }
}
