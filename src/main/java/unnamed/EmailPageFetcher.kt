package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import com.garnolio.kimiclaw.api.email.model.EmailSummary
import javax.mail.FetchProfile
import javax.mail.Folder
import unnamed.MailUtils.closeFolder
import unnamed.MailUtils.toEmailSummary

internal suspend fun emailPageFetcher(
    account: EmailAccount,
    folderName: String,
    page: Int,
    pageSize: Int
): Pair<List<EmailSummary>, Int> {
    val store = ImapStoreCache.openStore(account)
    val folder = store.getFolder(folderName)
    try {
        folder.open(Folder.READ_ONLY)
        val total = folder.messageCount
        if (total == 0) {
            return Pair<List<EmailSummary>, Int>(emptyList(), 0)
        }

        // IMAP uses 1-based message numbers, and the newest (highest number) messages are at the end.
        // To get page `page` (1-based) with `pageSize` newest-first:
        //   newest index = total - (page - 1) * pageSize
        //   oldest index = newest - pageSize + 1
        val newestIndex = total - (page - 1) * pageSize
        // Example, total 45 and pageSize 20: page 1 is 26..45, page 3 is 1..5 (clamped), and page
        // 4 has newestIndex -15.
        val oldestIndex = maxOf(1, newestIndex - pageSize + 1)

        // A page past the end returns an empty list but still reports the real total.
        if (newestIndex < 1) {
            return Pair<List<EmailSummary>, Int>(emptyList(), total)
        }

        val messages = folder.getMessages(oldestIndex, newestIndex)

        val fp = FetchProfile()
        fp.add(FetchProfile.Item.ENVELOPE)
        fp.add(FetchProfile.Item.FLAGS)
        fp.add(FetchProfile.Item.CONTENT_INFO)
        // Prefetches envelope, flags and content info for the whole range in one call instead of
        // per message.
        folder.fetch(messages, fp)

        // Reverse so newest first.
        val reversed = messages.toList().reversed()

        // Messages that fail to convert are dropped, so a page can be shorter than pageSize.
        val summaries = reversed.mapNotNull { message ->
            try {
                toEmailSummary(message, folder)
            } catch (e: Exception) {
                e.message
                null
            }
        }
        return Pair(summaries, total)
    } finally {
        // Runs on every exit, including the early returns.
        closeFolder(folder)
    }
}
