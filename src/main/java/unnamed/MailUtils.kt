/*
 * Turns JavaMail messages into the app's detail and summary models, builds outgoing multipart
 * bodies, and changes message flags by UID. Reading works by recursive walks of the MIME tree:
 * extractBodies and extractPlainText pick the body text, collectAttachments and hasAttachment look
 * at the leaf parts, and formatAddress renders the address lists. toEmailDetail and toEmailSummary
 * cast the folder to UIDFolder, so a folder without UID support fails with ClassCastException.
 * Outgoing attachment paths are mapped into the Debian rootfs and dropped unless their canonical
 * path stays inside it. setMessagesFlags opens its folder itself and closes it in a finally block.
 */
package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import com.garnolio.kimiclaw.api.email.model.EmailAttachment
import com.garnolio.kimiclaw.api.email.model.EmailDetail
import com.garnolio.kimiclaw.api.email.model.EmailSummary
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.activation.DataHandler
import javax.activation.FileDataSource
import javax.mail.BodyPart
import javax.mail.Flags
import javax.mail.Folder
import javax.mail.Message
import javax.mail.Multipart
import javax.mail.Part
import javax.mail.UIDFolder
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMultipart
import javax.mail.internet.MimeUtility

/** 发送/读取邮件的辅助方法集合 */
object MailUtils {

    /**
     * The pattern gives ISO 8601 with a zone offset in the device's default zone, for example
     * "+08:00", or "Z" at offset zero.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).apply {
        timeZone = TimeZone.getDefault()
    }

    val attachmentsDir = File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian/tmp/email_attachments")

    private val rootfsDir = File("/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian")

    /** 判断文件在解析 ".." 与符号链接后是否仍位于 debian rootfs 之内 */
    private fun isInsideRootfs(file: File): Boolean {
        // Canonical forms resolve "..", "." and symlinks on both sides, so the prefix test
        // compares real locations; Path.startsWith matches whole name segments, so a sibling such
        // as "debian2" does not count as inside.
        val base = rootfsDir.canonicalFile
        val target = file.canonicalFile
        return target.toPath().startsWith(base.toPath())
    }

    /** 构造 multipart 消息 */
    fun buildMultipart(text: String, attachmentPaths: List<String>, htmlText: String?): MimeMultipart {
        // The tree is mixed, holding first the body part, which is either plain text or an
        // alternative of plain text and HTML, and then one part per attachment.
        val mixed = MimeMultipart("mixed")
        val bodyPart = MimeBodyPart()
        if (htmlText != null) {
            val alt = MimeMultipart("alternative")
            val t = MimeBodyPart(); t.setText(text, "UTF-8"); alt.addBodyPart(t)
            val h = MimeBodyPart(); h.setContent(htmlText, "text/html; charset=UTF-8"); alt.addBodyPart(h)
            bodyPart.setContent(alt)
        } else {
            bodyPart.setText(text, "UTF-8")
        }
        // 直接 add 到 mixed
        mixed.addBodyPart(bodyPart)
        for (path in attachmentPaths) {
            // 绝对路径映射到 proot 的 debian rootfs 下
            val mapped = if (path.startsWith("/")) "/data/data/com.garnolio.kimiclaw/files/usr/var/lib/proot-distro/installed-rootfs/debian$path" else path
            val file = File(mapped)
            // Paths that escape through "..", such as "/../../x", or through symlinks are skipped
            // without an error, as are files that do not exist.
            if (!isInsideRootfs(file)) continue
            if (!file.exists()) continue
            val attachPart = MimeBodyPart()
            val ds = FileDataSource(file)
            attachPart.dataHandler = DataHandler(ds)
            // encodeText returns an ASCII name unchanged and encodes any other name with UTF-8.
            attachPart.fileName = MimeUtility.encodeText(file.name, "UTF-8", null)
            mixed.addBodyPart(attachPart)
        }
        return mixed
    }

    fun toEmailDetail(message: Message, folder: Folder): EmailDetail {
        val uid = (folder as UIDFolder).getUID(message)
        // A null or empty sender array gives "", and an address that is not an InternetAddress
        // becomes an empty entry.
        val from = message.from?.takeIf { it.isNotEmpty() }?.joinToString(", ") { formatAddress(it.let { it as? InternetAddress }) } ?: ""
        val toList = (message.getRecipients(Message.RecipientType.TO) ?: emptyArray()).map { formatAddress(it as? InternetAddress) }
        val ccList = (message.getRecipients(Message.RecipientType.CC) ?: emptyArray()).map { formatAddress(it as? InternetAddress) }
        val subject = message.subject?.let { MimeUtility.decodeText(it) } ?: "(无主题)"
        val dateStr = message.sentDate?.let { dateFormat.format(it) } ?: ""
        // 提取正文和附件
        val uv = extractBodies(message)
        val atts = ArrayList<EmailAttachment>()
        collectAttachments(message, atts)
        return EmailDetail(
            uid = uid,
            from = from,
            to = toList,
            cc = ccList,
            subject = subject,
            date = dateStr,
            bodyText = uv.plainText?.take(50000),
            bodyHtml = uv.htmlText?.take(100000),
            attachments = atts,
        )
    }

    fun toEmailSummary(message: Message, folder: Folder): EmailSummary {
        val uid = (folder as UIDFolder).getUID(message)
        val from = message.from?.takeIf { it.isNotEmpty() }?.joinToString(", ") { formatAddress(it.let { it as? InternetAddress }) } ?: ""
        val toList = (message.getRecipients(Message.RecipientType.TO) ?: emptyArray()).map { formatAddress(it as? InternetAddress) }
        val subject = message.subject?.let { MimeUtility.decodeText(it) } ?: "(无主题)"
        val dateStr = message.sentDate?.let { dateFormat.format(it) } ?: ""
        // Unlike collectAttachments, hasAttachment counts only parts whose disposition is
        // "attachment", so a named inline part can appear in the detail while hasAtt is false.
        val seen = message.flags.contains(Flags.Flag.SEEN)
        val hasAtt = hasAttachment(message)
        // Any failure while reading content gives an empty preview, so one broken message does not
        // stop the summary.
        val preview = try { extractPlainText(message)?.take(200) ?: "" } catch (_: Exception) { "" }
        return EmailSummary(uid, from, toList, subject, dateStr, preview, seen, hasAtt)
    }

    /** 打开文件夹，按 UID 设置邮件标志后关闭文件夹 */
    fun setMessagesFlags(
        account: EmailAccount,
        folderName: String,
        uids: List<Number>,
        flag: Flags,
        add: Boolean,
    ): Int {
        val folder = ImapStoreCache.openStore(account).getFolder(folderName)
        return try {
            folder.open(Folder.READ_WRITE)
            val uf = folder as UIDFolder
            // UIDs with no matching message are dropped. The return value is the number found, not
            // the number requested.
            val messages = uids.mapNotNull { uf.getMessageByUID(it.toLong()) }.toTypedArray()
            // This return still runs the finally block, so the folder is closed.
            if (messages.isEmpty()) return 0
            folder.setFlags(messages, flag, add)
            messages.size
        } finally { closeFolder(folder) }
    }

    // ===== 正文提取 =====

    fun extractBodies(part: Part): BodyTexts {
        // A missing content type becomes "", which matches no branch and yields two nulls.
        val contentType = part.contentType?.lowercase().orEmpty()
        if (contentType.startsWith("text/plain")) {
            return BodyTexts(part.content as? String, null)
        }
        if (contentType.startsWith("text/html")) {
            return BodyTexts(null, part.content as? String)
        }
        if (contentType.startsWith("multipart/")) {
            val multipart = part.content as? Multipart ?: return BodyTexts(null, null)
            var plain: String? = null
            var html: String? = null
            for (i in 0 until multipart.count) {
                val bp = multipart.getBodyPart(i)
                val r = extractBodies(bp)
                // The first plain text and the first HTML found, depth first in document order,
                // are kept. A text/plain part is taken whatever its disposition. In an alternative
                // holding plain and HTML, both come from that alternative.
                if (r.plainText != null && plain == null) plain = r.plainText
                if (r.htmlText != null && html == null) html = r.htmlText
            }
            return BodyTexts(plain, html)
        }
        return BodyTexts(null, null)
    }

    fun extractPlainText(part: Part): String? {
        val contentType = part.contentType?.lowercase().orEmpty()
        if (contentType.startsWith("text/plain")) {
            return part.content as? String
        }
        if (contentType.startsWith("text/html")) {
            val html = part.content as? String ?: return null
            // Tags are replaced by spaces, then whitespace runs are collapsed, so
            // "<p>Hi</p><b>x</b>" becomes "Hi x".
            return html.replace(Regex("<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim()
        }
        if (contentType.startsWith("multipart/")) {
            val multipart = part.content as? Multipart ?: return null
            for (i in 0 until multipart.count) {
                val text = extractPlainText(multipart.getBodyPart(i))
                // An empty string is not null, so an empty first text part ends the search.
                if (text != null) return text
            }
        }
        return null
    }

    // ===== 附件遍历 =====

    /** 从 MimeMessage 树中收集附件 Part */
    fun collectAttachmentParts(part: Part, out: ArrayList<Part>) {
        val contentType = part.contentType?.lowercase().orEmpty()
        if (contentType.startsWith("multipart/")) {
            val multipart = part.content as? Multipart ?: return
            for (i in 0 until multipart.count) {
                collectAttachmentParts(multipart.getBodyPart(i), out)
            }
            return
        }
        // 此 Part 是附件或带文件名的部分
        val disp = part.disposition
        // Containers are never added, only leaves. A leaf counts if its disposition is
        // "attachment" in any case, or if it is a BodyPart with a file name. A top-level Message
        // is not a BodyPart, so only its disposition counts.
        if ("attachment".equals(disp, ignoreCase = true) || part is BodyPart && part.fileName != null) {
            out.add(part)
        }
    }

    fun collectAttachments(part: Part, out: ArrayList<EmailAttachment>) {
        val contentType = part.contentType?.lowercase().orEmpty()
        if (contentType.startsWith("multipart/")) {
            val multipart = part.content as? Multipart ?: return
            for (i in 0 until multipart.count) {
                collectAttachments(multipart.getBodyPart(i), out)
            }
            return
        }
        val disp = part.disposition
        if ("attachment".equals(disp, ignoreCase = true) || part is BodyPart && part.fileName != null) {
            val fileName = try {
                // A missing name or a failed decode gives "unknown".
                MimeUtility.decodeText(part.fileName ?: "unknown") ?: "unknown"
            } catch (_: Exception) { "unknown" }
            // Parameters are dropped, so "application/pdf; name=a.pdf" becomes "application/pdf".
            val mime = part.contentType?.substringBefore(';')?.trim() ?: "application/octet-stream"
            // getSize returns -1 when the size is unknown, which is stored as 0.
            val sz = part.size.toLong().coerceAtLeast(0).toLong()
            out.add(EmailAttachment(fileName, mime, sz))
        }
    }

    fun hasAttachment(part: Part): Boolean {
        val contentType = part.contentType?.lowercase().orEmpty()
        // The disposition is checked before any descent, and the walk stops at the first match.
        if ("attachment".equals(part.disposition, ignoreCase = true)) return true
        if (contentType.startsWith("multipart/")) {
            val multipart = part.content as? Multipart ?: return false
            for (i in 0 until multipart.count) {
                if (hasAttachment(multipart.getBodyPart(i))) return true
            }
        }
        return false
    }

    fun formatAddress(addr: javax.mail.internet.InternetAddress?): String {
        addr ?: return ""
        val personal = addr.personal
        // A blank display name falls back to the bare address, and a null address to "".
        return if (!personal.isNullOrBlank()) "$personal <${addr.address}>" else addr.address ?: ""
    }

    fun closeFolder(folder: Folder?) {
        // close(false) closes without expunging deleted messages. A folder that is not open is
        // left alone, and errors while closing are ignored.
        try { if (folder != null && folder.isOpen) folder.close(false) } catch (e: Exception) { e.message }
    }
}
