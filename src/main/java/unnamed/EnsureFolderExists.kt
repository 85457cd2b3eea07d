/*
 * Returns true if the account's named IMAP folder exists or, only when absent, could be created to
 * hold messages.
 */
package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount

import javax.mail.Folder

public class EnsureFolderExists(private val account: EmailAccount, private val folderName: String) {
    public fun ensure(): Boolean {
        val folder = ImapStoreCache.openStore(account).getFolder(folderName)
        return folder.exists() || folder.create(Folder.HOLDS_MESSAGES)
    }
}
