package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import java.util.Date
import java.util.Properties
import javax.mail.Folder
import javax.mail.Message
import javax.mail.Session
import javax.mail.Transport
import javax.mail.UIDFolder
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends a message through the account's SMTP server on the IO dispatcher. Port 465 uses SSL from
 * the start; other ports use STARTTLS when the account uses SSL. When the replied-to message is
 * given (UID and folder), its Message-ID goes into In-Reply-To and References. Returns true once
 * the server has accepted the message; failures throw.
 */
suspend fun SendEmailTask(
    account: EmailAccount,
    inReplyToUid: Long?,
    subject: String,
    bodyText: String,
    bodyHtml: String?,
    inReplyToFolder: String?,
    to: List<String>,
    cc: List<String>,
    attachments: List<String>
): Boolean = withContext(Dispatchers.IO) {
    val props = Properties().apply {
        setProperty("mail.transport.protocol", "smtp")
        setProperty("mail.smtp.host", account.smtpHost)
        setProperty("mail.smtp.port", "${account.smtpPort}")
        setProperty("mail.smtp.auth", "true")
        setProperty("mail.smtp.connectiontimeout", "15000")
        setProperty("mail.smtp.timeout", "30000")
        if (account.smtpPort == 465) {
            setProperty("mail.smtp.ssl.enable", "true")
        } else if (account.ssl) {
            setProperty("mail.smtp.starttls.enable", "true")
        }
    }
    val message = MimeMessage(Session.getInstance(props)).apply {
        setFrom(InternetAddress(account.email, account.displayName))
        for (addr in to) addRecipient(Message.RecipientType.TO, InternetAddress(addr))
        for (addr in cc) addRecipient(Message.RecipientType.CC, InternetAddress(addr))
        setSubject(subject, "UTF-8")
        if (attachments.isEmpty() && bodyHtml == null) {
            setText(bodyText, "UTF-8")
        } else {
            setContent(MailUtils.buildMultipart(bodyText, attachments, bodyHtml))
        }
        sentDate = Date()
    }
    if (inReplyToUid != null && inReplyToFolder != null) {
        val source = ImapStoreCache.openStore(account).getFolder(inReplyToFolder)
        try {
            source.open(Folder.READ_ONLY)
            val msgId = (source as UIDFolder).getMessageByUID(inReplyToUid)?.getHeader("Message-ID")?.firstOrNull()
            if (msgId != null) {
                message.setHeader("In-Reply-To", msgId)
                message.setHeader("References", msgId)
            }
        } finally {
            MailUtils.closeFolder(source)
        }
    }
    Transport.send(message, account.email, account.password)
    true
}
