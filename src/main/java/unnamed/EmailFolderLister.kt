package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import com.garnolio.kimiclaw.api.email.model.EmailFolder
import javax.mail.Folder

/**
 * Lists the folders of the given account that hold messages;
 * folders that fail to open are skipped.
 */
suspend fun listFolders(account: EmailAccount): List<EmailFolder> {
    val store = ImapStoreCache.openStore(account)
    // "*" matches folders at every depth, not only the top level.
    val javaFolders = store.getDefaultFolder().list("*")
    return javaFolders.mapNotNull { folder ->
        try {
            // Folders that hold only subfolders are dropped without being opened.
            if ((folder.type and Folder.HOLDS_MESSAGES) == 0) return@mapNotNull null
            folder.open(Folder.READ_ONLY)
            // Counts are read while the folder is open read-only.
            EmailFolder(
                name = folder.name,
                fullName = folder.fullName,
                messageCount = folder.messageCount,
                unreadCount = folder.unreadMessageCount
            ).also { folder.close(false) }
        } catch (e: Exception) {
            null
        }
    }
}
