/*
 * Opens the account's store through ImapStoreCache, opens the named folder read-only, fetches one
 * message by UID and converts it with MailUtils. The folder is closed in the finally block whether
 * the lookup succeeds or throws.
 */
package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import com.garnolio.kimiclaw.api.email.model.EmailDetail
import javax.mail.Folder
import javax.mail.UIDFolder

// Loads a single message by its UID from the given folder.
class EmailDetailContinuation(
    val account: EmailAccount,
    val folderName: String,
    val uid: Long
) {

    suspend fun run(): EmailDetail {

        val st = ImapStoreCache.openStore(account)
        val f = st.getFolder(folderName)
        try {
            f.open(Folder.READ_ONLY)
            // This cast throws ClassCastException for a folder type that does not implement
            // UIDFolder.
            val uf = f as UIDFolder
            // getMessageByUID returns null when no message has this UID, and that case becomes an
            // IllegalArgumentException.
            val m = uf.getMessageByUID(uid)
                ?: throw IllegalArgumentException(
                "Email not found: uid=$uid in $folderName"
            )
            return MailUtils.toEmailDetail(m, f)
        } finally {
            MailUtils.closeFolder(f)
        }
    }
}
