/*
 * Searches one IMAP folder of the account for a query and returns one page of message summaries
 * with the total match count. The folder is opened read-only from a store supplied by
 * ImapStoreCache, matches are reversed and sliced by page, and only that page's header data is
 * fetched before conversion.
 */
package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import com.garnolio.kimiclaw.api.email.model.EmailSummary
import javax.mail.FetchProfile
import javax.mail.Folder
import javax.mail.Message
import javax.mail.search.BodyTerm
import javax.mail.search.FromStringTerm
import javax.mail.search.OrTerm
import javax.mail.search.SearchTerm
import javax.mail.search.StringTerm
import javax.mail.search.SubjectTerm

internal suspend fun searchEmails(
    account: EmailAccount,
    folderName: String,
    searchIn: String,
    query: String,
    page: Int,
    pageSize: Int
): Pair<List<EmailSummary>, Int> {
    val folder = ImapStoreCache.openStore(account).getFolder(folderName)
    try {
        folder.open(Folder.READ_ONLY)
        // searchIn is matched case-insensitively; any other value matches the query in subject,
        // sender or body.
        val term: SearchTerm = when (searchIn.lowercase()) {
            "subject" -> SubjectTerm(query)
            "from" -> FromStringTerm(query)
            "body" -> BodyTerm(query)
            else -> OrTerm(arrayOf<StringTerm>(SubjectTerm(query), FromStringTerm(query), BodyTerm(query)))
        }
        val results = folder.search(term)
        // total counts every match before paging, so callers can work out the number of pages.
        val total = results.size
        // Newest messages first
        val ordered = if (results.isEmpty()) emptyList<Message>() else results.asList().reversed()
        // page is 1-based: page 3 with pageSize 20 skips 40 matches and keeps the next 20.
        val messages = ordered
            .drop((page - 1) * pageSize)
            .take(pageSize)
        if (messages.isNotEmpty()) {
            // Fetching envelope, flags and content info in one batch lets the summaries read them
            // without one server round trip per message.
            folder.fetch(messages.toTypedArray(), FetchProfile().apply {
                add(FetchProfile.Item.ENVELOPE)
                add(FetchProfile.Item.FLAGS)
                add(FetchProfile.Item.CONTENT_INFO)
            })
        }
        // Messages that fail to convert are skipped
        val summaries = messages.mapNotNull { msg ->
            try {
                MailUtils.toEmailSummary(msg, folder)
            } catch (e: Exception) {
                null
            }
        }
        return summaries to total
    } finally {
        // The folder is closed even when the search, fetch or conversion throws.
        MailUtils.closeFolder(folder)
    }
}
