/*
 * Deletes messages by UID from an IMAP folder. If a trash folder is found and differs from the
 * source folder, the messages are moved there. Otherwise they are flagged deleted and expunged in
 * place, so deleting from the trash itself is permanent.
 */
package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import javax.mail.Flags
import javax.mail.Folder
import javax.mail.UIDFolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageDeleter(
    private val account: EmailAccount,
    private val folderName: String,
    private val uids: List<Long>
) {
    suspend fun deleteMessages(): Int {
        val trashFolder = findTrashFolder()
        if (trashFolder != null && folderName != trashFolder) {
            return moveToTrash(trashFolder)
        }

        val folder = ImapStoreCache.openStore(account).getFolder(folderName)
        try {
            folder.open(Folder.READ_WRITE)
            val uidFolder = folder as UIDFolder
            // UIDs with no matching message are skipped, so the returned count can be smaller than
            // the size of uids.
            val messages = uids
                .mapNotNull { uid -> uidFolder.getMessageByUID(uid) }
                .toTypedArray()
            if (messages.isEmpty()) {
                return 0
            }
            folder.setFlags(messages, Flags(Flags.Flag.DELETED), true)
            folder.expunge()
            return messages.size
        } finally {
            // This runs even when opening, flagging or expunging throws.
            MailUtils.closeFolder(folder)
        }
    }

    private suspend fun findTrashFolder(): String? {
        val store = ImapStoreCache.openStore(account)
        // Lists every folder of the store and returns the first whose full or short name equals a
        // known trash name, ignoring case.
        val folders = store.defaultFolder.list("*")
        val trashNames = listOf("Trash", "Deleted Messages", "Deleted Items", "已删除", "废件箱", "Deleted")
        return folders.find { folder ->
            trashNames.any { name ->
                folder.fullName.equals(name, ignoreCase = true) ||
                    folder.name.equals(name, ignoreCase = true)
            }
        }?.fullName
    }

    private suspend fun moveToTrash(trashFolder: String): Int {
        return withContext(Dispatchers.IO) {
            moveMessages(account, folderName, trashFolder, uids)
        }
    }

}
