/*
 * Routes a JSON request keyed by `email_cmd` to account, folder and message operations, and turns
 * each outcome into a JSON reply carrying `status` and `email_cmd`. Accounts live in MMKV as
 * serialized JSON under `acct:<id>`, with a comma-joined id index under `account_ids`; `storage`,
 * `accountIds` and `account` are the only readers of that layout. Each command that needs an
 * account resolves it from `account_id` first and returns an account error before any network
 * work. Network calls run inside `withTimeoutOrNull` (60 000 ms, or 120 000 ms for search), and a
 * timeout becomes an error reply rather than an exception. `add_account` writes nothing until the
 * connection check passes, and `remove_account` closes any cached IMAP store before deleting the
 * stored entries.
 */
package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import com.garnolio.kimiclaw.api.email.model.EmailProvider
import com.garnolio.kimiclaw.api.email.model.EmailSummary
import com.tencent.mmkv.MMKV
import javax.mail.Flags
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject

/**
 * Email command layer.
 * Dispatches on the `email_cmd` field to concrete email operations.
 *
 * ## Supported Commands
 *
 * - `add_account` - Add a new email account after verifying the connection.
 *   Required: `email`, `password`. Optional: `provider` (default "CUSTOM"), `display_name`, `imap_host`, `imap_port`, `ssl`, `smtp_host`, `smtp_port`.
 * - `remove_account` - Remove a stored account.
 *   Required: `account_id`.
 * - `list_accounts` - List all accounts with details (provider, host).
 *   Password is masked as `xx****x` (first 2 + `****` + last 1 chars); passwords of 4 chars or fewer become `****`.
 * - `test_connection` - Check that an account can connect.
 *   Required: `account_id`.
 * - `list_folders` - List folders for an account.
 *   Required: `account_id`.
 * - `list_emails` - List email summaries in a folder.
 *   Required: `account_id`. Optional: `folder` (default "INBOX"), `page` (1-based, default 1), `page_size` (default 20, max 100).
 *   Returns: `total` (total count), `count` (current page count).
 * - `search_emails` - Search emails with query.
 *   Required: `account_id`, `query`. Optional: `folder` (default "INBOX"), `search_in` (default "all"), `page` (1-based, default 1), `page_size` (default 20, max 100).
 *   Returns: `total` (total count), `count` (current page count).
 * - `get_email` - Get full email detail including body and attachment list.
 *   Required: `account_id`, `uid`. Optional: `folder`.
 * - `draft_reply` - Save an email draft to the account's Drafts folder.
 *   Required: `account_id`, `to`.
 *   Optional: `cc`, `subject`, `body_text`, `in_reply_to_uid`, `in_reply_to_folder`, `attachments`.
 * - `send_email` - Send an email via SMTP.
 *   Required: `account_id`, `to`.
 *   Optional: `cc`, `subject`, `body_text`, `body_html`, `in_reply_to_uid`, `in_reply_to_folder`, `attachments`.
 * - `move_email` - Move emails between folders.
 *   Required: `account_id`, `target_folder`, `uids`. Optional: `folder`.
 * - `flag` / `unflag` - Set or clear the flag on emails.
 *   Required: `account_id`, `uids`. Optional: `folder`.
 * - `mark_read` / `mark_unread` - Mark emails as read or unread.
 *   Required: `account_id`, `uids`. Optional: `folder`.
 * - `create_folder` - Create a new folder.
 *   Required: `account_id`, `folder_name`.
 * - `delete_email` - Delete emails.
 *   Required: `account_id`, `uids`. Optional: `folder`.
 * - `download_attachment` - Download an email attachment.
 *   Required: `account_id`, `uid`. Optional: `folder` (default "INBOX"), `attachment_index` (default 0).
 *   Returns: `file_path` (path to downloaded file).
 *
 * ## Account ID
 * `account_id` is a **required** field for all operations except `list_accounts` and `add_account`.
 */
object EmailCommands {

    /**
     * Single entry point: every branch, including the unknown-command branch, returns a reply
     * object, and other exceptions are converted in the catch blocks below.
     */
    suspend fun execute(params: JSONObject): JSONObject {
        // `optString` yields "" when the key is absent, so a missing command and an empty one are
        // handled alike and the error reply carries an empty command name.
        val cmd = params.optString("email_cmd")
        if (cmd.isEmpty()) {
            return errorResult(cmd, "Missing 'email_cmd' field")
        }
        return try {
            when (cmd) {
                "add_account" -> this.addAccount(params)
                "remove_account" -> this.removeAccount(params)
                "list_accounts" -> this.listAccounts()
                "list_folders" -> this.listFolders(params)
                "list_emails" -> this.listEmails(params)
                "search_emails" -> this.searchEmails(params)
                "get_email" -> this.getEmail(params)
                "draft_reply" -> this.draftReply(params)
                "send_email" -> this.sendEmail(params)
                "move_email" -> this.moveEmail(params)
                "flag" -> this.setFlagged(params, true)
                "unflag" -> this.setFlagged(params, false)
                "create_folder" -> this.createFolder(params)
                "delete_email" -> this.deleteEmail(params)
                "download_attachment" -> this.downloadAttachment(params)
                "test_connection" -> testConnection(params)
                "mark_read" -> setReadState(params, "mark_read", true)
                "mark_unread" -> setReadState(params, "mark_unread", false)
                else -> errorResult(cmd, "Unknown email command: ${cmd}")
            }
        } catch (e: CancellationException) {
            // Rethrown before the broad catch because `CancellationException` is itself an
            // `Exception`; catching it there would turn a cancelled coroutine into an ordinary
            // error reply and break structured cancellation.
            throw e
        } catch (e: Exception) {
            // Every other exception from a command comes back as an error result instead of
            // propagating to the caller.
            errorResult(cmd, this.describeError(e))
        }
    }

    /** Translate known exception messages into user-friendly Chinese descriptions. */
    fun describeError(e: Exception): String {
        // A null message falls back to "Unknown error", which matches none of the patterns below
        // and is returned unchanged.
        val msg = e.message ?: "Unknown error"
        // The checks run top to bottom and the first match wins, so a message containing both
        // "LOGIN failed" and "SSL" gets the authentication text. All matches are case-insensitive
        // substrings, so any message mentioning "ssl" or "tls" anywhere gets the handshake text.
        return when {
            msg.contains("Authentication failed", ignoreCase = true) || msg.contains("LOGIN failed", ignoreCase = true) ->
                "认证失败：用户名或密码（授权码）错误。"
            msg.contains("Connection refused", ignoreCase = true) ->
                "连接被拒绝：请检查 IMAP 服务器地址和端口。"
            msg.contains("Connection timed out", ignoreCase = true) || msg.contains("SocketTimeoutException", ignoreCase = true) ->
                "连接超时：网络不可达或服务器无响应。"
            msg.contains("SSL", ignoreCase = true) || msg.contains("TLS", ignoreCase = true) ->
                "SSL/TLS 握手失败：请检查加密配置。"
            else -> msg
        }
    }

    // ==================== Account management ====================

    suspend fun testConnection(params: JSONObject): JSONObject {
        // `getAccount` returns null both for a blank id and for an unknown or unreadable one, and
        // `accountError` tells these cases apart from the raw `account_id`.
        val account = getAccount(params) ?: return accountError("test_connection", params)
        // Comparing with `== true` folds the null from a timeout into failure, so a check that
        // runs past 60 000 ms is reported the same way as a refused login.
        val ok = withTimeoutOrNull(60_000L) {
            TestConnectionCheck(account)
        } == true
        return if (ok) {
            JsonBuilder.build("status", "success", "email_cmd", "test_connection").apply {
                put("connected", true)
            }
        } else {
            errorResult("test_connection", "Connection failed for ${account.email}")
        }
    }

    suspend fun addAccount(params: JSONObject): JSONObject {
        val email = params.optString("email")
        val password = params.optString("password")
        // With no `provider` the account is CUSTOM. With no `display_name` the email address is
        // used.
        val providerStr = params.optString("provider", "CUSTOM")
        val displayName = params.optString("display_name", email)
        val imapHost = params.optString("imap_host", "")
        // Zero and the empty host act as "not given" markers. They are turned into null when the
        // account is built below.
        val imapPort = params.optInt("imap_port", 0)
        val useSsl = params.optBoolean("ssl", true)
        // SMTP settings follow the same rules as the IMAP ones; without them the provider's defaults apply.
        val smtpHost = params.optString("smtp_host", "")
        val smtpPort = params.optInt("smtp_port", 0)

        // `isBlank` rejects whitespace-only values too, so " " is not accepted as a password.
        if (email.isBlank() || password.isBlank()) {
            return errorResult("add_account", "Missing required fields: email, password")
        }

        val provider = try {
            // Upper-casing makes the name case-insensitive, so "gmail" resolves to GMAIL. An
            // unknown name makes `valueOf` throw `IllegalArgumentException`, and the reply then
            // lists every supported constant.
            EmailProvider.valueOf(providerStr.uppercase())
        } catch (e: IllegalArgumentException) {
            return errorResult("add_account", "Unknown provider: $providerStr. Supported: ${EmailProvider.entries.joinToString()}")
        }

        // Blank hosts become null and non-positive ports become null. For example, `imap_port` -5
        // or 0 both reach `create` as null.
        val account = EmailAccount.create(
            email = email,
            password = password,
            provider = provider,
            displayName = displayName,
            imapHost = imapHost.ifBlank { null },
            imapPort = imapPort.takeIf { it > 0 },
            ssl = useSsl,
            smtpHost = smtpHost.ifBlank { null },
            smtpPort = smtpPort.takeIf { it > 0 }
        )

        // Verify connectivity before persisting
        val verified = withTimeoutOrNull(60_000L) {
            TestConnectionCheck(account)
        } == true
        if (!verified) {
            // This `when` is an expression with no `else`, so it must cover every `EmailProvider`
            // constant; adding a constant stops compilation until it gets a hint here.
            val hint = when (provider) {
                EmailProvider.GMAIL -> " Gmail 需要使用「应用专用密码」而非登录密码。请在 Google 账号安全设置中生成应用专用密码。"
                EmailProvider.QQ -> " QQ 邮箱需要使用「授权码」而非 QQ 密码。请在 QQ 邮箱设置 → 账户 → POP3/IMAP 服务中生成授权码。"
                EmailProvider.NETEASE_163, EmailProvider.NETEASE_126 -> " 网易邮箱需要使用「客户端授权密码」而非登录密码。请在邮箱设置 → POP3/SMTP/IMAP 中开启服务并设置授权密码。"
                EmailProvider.OUTLOOK -> " 请确认 Outlook 账号已启用 IMAP 访问。如果启用了两步验证，请使用应用密码。"
                EmailProvider.CUSTOM -> " 请检查 IMAP 主机、端口、SSL 配置是否正确。"
            }
            return errorResult("add_account", "Connection failed for ${email}.$hint")
        }

        // A missing store is only detected after the connection check has passed, so a verified
        // account can still fail to save.
        val mmkv = storage ?: return errorResult("add_account", "Failed to save account")
        // A serialization exception is mapped to "" and then to the same save failure as a missing
        // store.
        val json = try { JsonFormat.serializer.encodeToString(EmailAccount.serializer(), account) } catch (e: Exception) { "" }
        if (json.isEmpty()) return errorResult("add_account", "Failed to save account")
        try {
            // The account entry is written before the index. `getAccount` reads `acct:<id>`
            // directly, while `list_accounts` and `remove_account` only see ids present in the
            // index.
            mmkv.encode("acct:${account.id}", json)
            // `accountIds` re-reads the stored index. `toMutableSet` keeps insertion order and
            // drops duplicates, so "a,b" plus c becomes "a,b,c", and re-adding b leaves "a,b".
            val ids = accountIds.toMutableSet()
            ids.add(account.id)
            mmkv.encode("account_ids", ids.joinToString(","))
        } catch (e: Exception) {
            return errorResult("add_account", "Failed to save account")
        }
        return JsonBuilder.build("status", "success", "email_cmd", "add_account").apply {
            put("account_id", account.id)
            put("message", "Account added and connection verified: ${account.email}")
        }
    }

    fun removeAccount(params: JSONObject): JSONObject {
        val accountId = params.optString("account_id")
        if (accountId.isBlank()) return errorResult("remove_account", "Missing required field: account_id")
        // Only indexed ids can be removed, so an `acct:` entry missing from the index cannot be
        // deleted through this command.
        if (accountId !in accountIds) return errorResult("remove_account", "Account not found: $accountId")

        // Close cached connection if any
        synchronized(ImapStoreCache) {
            val cached = ImapStoreCache.storeCache.remove(accountId)
            if (cached != null) {
                ImapStoreCache.closeStore(cached.store)
            }
        }

        // Without a store the entries are left as they are, yet the command still returns success.
        val mmkv = storage
        if (mmkv != null) {
            try {
                mmkv.removeValueForKey("acct:$accountId")
                val ids = accountIds.toMutableSet()
                ids.remove(accountId)
                // When the last id goes, the key is deleted rather than written as "".
                // `accountIds` treats an absent key and an empty one the same way.
                if (ids.isEmpty()) {
                    mmkv.removeValueForKey("account_ids")
                } else {
                    mmkv.encode("account_ids", ids.joinToString(","))
                }
            } catch (e: Exception) {
                // Storage cleanup is best-effort; the command still reports success
            }
        }
        return JsonBuilder.build("status", "success", "email_cmd", "remove_account").apply {
            put("account_id", accountId)
        }
    }

    fun listAccounts(): JSONObject {
        // Ids whose entry is missing or fails to decode are skipped, so `count` can be smaller
        // than the number of indexed ids.
        val accounts = accountIds.mapNotNull { account(it) }
        // Mask password for display: xx****x (2 prefix + 4 stars + 1 suffix)
        val masked = accounts.map { acct ->
            val pwd = acct.password
            // Example: "abcdef" (6 chars) becomes "ab****f", while "abcd" (4 chars) becomes
            // "****". A 5-char password keeps 3 of its characters visible.
            val maskedPwd = if (pwd.length > 4)
                pwd.take(2) + "****" + pwd.takeLast(1)
            else
                "****"
            // Only the copy carries the masked value, and nothing is written back, so storage
            // keeps the real password.
            acct.copy(password = maskedPwd)
        }
        val accountsArray = JSONArray()
        for (a in masked) {
            accountsArray.put(JSONObject().apply {
                put("id", a.id)
                put("email", a.email)
                put("provider", a.provider.name)
                put("display_name", a.displayName)
                put("imap_host", a.imapHost)
                put("password", a.password)
            })
        }
        return JsonBuilder.build("status", "success", "email_cmd", "list_accounts").apply {
            put("count", masked.size)
            put("accounts", accountsArray)
        }
    }

    // ==================== Folder operations ====================

    suspend fun listFolders(params: JSONObject): JSONObject {
        val account = getAccount(params) ?: return accountError("list_folders", params)
        // The name is qualified with the package so it resolves to the top-level
        // `listFolders(account)`. Inside this object, the unqualified name would resolve to this
        // member function instead.
        val folders = withTimeoutOrNull(60_000L) { withContext(Dispatchers.IO) { unnamed.listFolders(account) } }
            ?: return errorResult("list_folders", "Operation timed out")
        val foldersArray = JSONArray()
        for (f in folders) {
            foldersArray.put(JSONObject().apply {
                put("name", f.name)
                put("full_name", f.fullName)
                put("message_count", f.messageCount)
                put("unread_count", f.unreadCount)
            })
        }
        return JsonBuilder.build("status", "success", "email_cmd", "list_folders").apply {
            put("count", folders.size)
            put("folders", foldersArray)
        }
    }

    suspend fun createFolder(params: JSONObject): JSONObject {
        val account = getAccount(params) ?: return accountError("create_folder", params)
        val folderName = params.optString("folder_name")
        if (folderName.isBlank()) return errorResult("create_folder", "Missing required field: folder_name")
        // The Boolean from `ensure()` decides the reply status. A timeout gives a null, which is
        // reported separately.
        val ok = withTimeoutOrNull(60_000L) { withContext(Dispatchers.IO) { EnsureFolderExists(account, folderName).ensure() } }
            ?: return errorResult("create_folder", "Operation timed out")
        // A false result yields status "error" without a `message` field, unlike replies built by
        // `errorResult`.
        return JSONObject().apply {
            put("status", if (ok) "success" else "error")
            put("email_cmd", "create_folder")
            put("folder_name", folderName)
        }
    }

    // ==================== Email operations ====================

    suspend fun listEmails(params: JSONObject): JSONObject {
        val account = getAccount(params) ?: return accountError("list_emails", params)
        val folder = params.optString("folder", "INBOX")
        // Paging is clamped instead of rejected. For example, `page` -3 becomes 1, `page_size` 500
        // becomes 100 and `page_size` 0 becomes 1.
        val page = params.optInt("page", 1).coerceAtLeast(1)
        val pageSize = params.optInt("page_size", 20).coerceIn(1, 100)

        // The result is a pair: `first` is the page of summaries and `second` the total used for
        // `total`.
        val result = withTimeoutOrNull(60_000L) { loadEmailPage(account, folder, page, pageSize) }
            ?: return errorResult("list_emails", "Operation timed out")
        val emails = result.first
        val total = result.second
        val emailsArray = JSONArray()
        for (email in emails) {
            emailsArray.put(this.summaryToJson(email))
        }
        return JsonBuilder.build("status", "success", "email_cmd", "list_emails").apply {
            put("folder", folder)
            put("page", page)
            put("page_size", pageSize)
            put("total", total)
            // `count` is the number of summaries actually returned on this page, whereas `total`
            // comes from the loader's second value.
            put("count", emails.size)
            put("emails", emailsArray)
        }
    }

    suspend fun getEmail(params: JSONObject): JSONObject {
        val account = getAccount(params) ?: return accountError("get_email", params)
        val folder = params.optString("folder", "INBOX")
        // The default of -1 makes an absent `uid` fail the check below. Any negative value is also
        // rejected, while 0 is accepted.
        val uid = params.optLong("uid", -1)
        if (uid < 0) return errorResult("get_email", "Missing required field: uid")

        // Inside `withTimeoutOrNull` the receiver `this` is the timeout's `CoroutineScope`, and
        // that scope is what the fetch object is invoked with.
        val detail = withTimeoutOrNull(60_000L) { EmailFetchCoroutine(account, folder, uid)(this) }
            ?: return errorResult("get_email", "Operation timed out")
        val attArray = JSONArray()
        for (a in detail.attachments) {
            attArray.put(JSONObject().apply {
                put("filename", a.filename)
                put("content_type", a.contentType)
                put("size", a.size)
            })
        }
        return JsonBuilder.build("status", "success", "email_cmd", "get_email").apply {
            put("uid", detail.uid)
            put("from", detail.from)
            put("to", JSONArray(detail.to))
            put("cc", JSONArray(detail.cc))
            put("subject", detail.subject)
            put("date", detail.date)
            // Null bodies become "", so both body keys are always present in the reply.
            put("body_text", detail.bodyText ?: "")
            put("body_html", detail.bodyHtml ?: "")
            put("attachments", attArray)
        }
    }

    suspend fun searchEmails(params: JSONObject): JSONObject {
        val account = getAccount(params) ?: return accountError("search_emails", params)
        val folder = params.optString("folder", "INBOX")
        val query = params.optString("query")
        val searchIn = params.optString("search_in", "all")
        val page = params.optInt("page", 1).coerceAtLeast(1)
        val pageSize = params.optInt("page_size", 20).coerceIn(1, 100)

        // The query is checked only after the account and paging have been parsed, so an unknown
        // account is reported before a missing query.
        if (query.isBlank()) return errorResult("search_emails", "Missing required field: query")
        // Search gets twice the usual timeout, and its timeout message differs from the other
        // commands. The qualified name avoids calling this member, as in `listFolders`.
        val result = withTimeoutOrNull(120_000L) { withContext(Dispatchers.IO) { unnamed.searchEmails(account, folder, searchIn, query, page, pageSize) } }
            ?: return errorResult("search_emails", "Search timed out")
        val emails = result.first
        val total = result.second
        val emailsArray = JSONArray()
        for (email in emails) {
            emailsArray.put(this.summaryToJson(email))
        }
        return JsonBuilder.build("status", "success", "email_cmd", "search_emails").apply {
            put("folder", folder)
            put("query", query)
            put("search_in", searchIn)
            put("page", page)
            put("page_size", pageSize)
            put("total", total)
            put("count", emails.size)
            put("emails", emailsArray)
        }
    }

    /**
     * Save an email draft to the account's Drafts folder.
     */
    suspend fun draftReply(params: JSONObject): JSONObject {
        val account = getAccount(params) ?: return accountError("draft_reply", params)
        val to = getStringList("to", params)
        val cc = getStringList("cc", params)
        val subject = params.optString("subject", "")
        val bodyText = params.optString("body_text", "")

        // `has` separates an absent key from a value of 0. A present but non-numeric value falls
        // back to 0 through `optLong`.
        val inReplyToUid = if (params.has("in_reply_to_uid")) params.optLong("in_reply_to_uid") else null
        // A blank folder is passed as null, in the same way as the null reply uid when no reply is
        // given.
        val inReplyToFolder = params.optString("in_reply_to_folder").let { if (it.isBlank()) null else it }
        val attachments = getStringList("attachments", params)

        // `getStringList` drops blank entries, so `to: ["", " "]` counts as empty and is rejected
        // here.
        if (to.isEmpty()) return errorResult("draft_reply", "Missing required field: to (array of email addresses)")

        // A false result from saving gives status "error" with a failure message, while a timeout
        // returns through `errorResult`.
        val ok = withTimeoutOrNull(60_000L) {
            saveEmailDraftAsync(account, to, cc, subject, bodyText, inReplyToUid, inReplyToFolder, attachments)
        } ?: return errorResult("draft_reply", "Operation timed out")
        return JSONObject().apply {
            put("status", if (ok) "success" else "error")
            put("email_cmd", "draft_reply")
            put("message", if (ok) "Draft saved to Drafts folder" else "Failed to save draft")
        }
    }

    suspend fun sendEmail(params: JSONObject): JSONObject {
        val account = getAccount(params) ?: return accountError("send_email", params)
        val to = getStringList("to", params)
        val cc = getStringList("cc", params)
        val subject = params.optString("subject", "")
        val bodyText = params.optString("body_text", "")
        // A blank HTML body becomes null, leaving only `body_text` for the message.
        val bodyHtml = params.optString("body_html").let { if (it.isBlank()) null else it }
        val inReplyToUid = if (params.has("in_reply_to_uid")) params.optLong("in_reply_to_uid") else null
        val inReplyToFolder = params.optString("in_reply_to_folder").let { if (it.isBlank()) null else it }
        val attachments = getStringList("attachments", params)

        if (to.isEmpty()) {
            return errorResult("send_email", "Missing required field: to (array of email addresses)")
        }
        // The SMTP host is checked after the recipients and before any network call, so a missing
        // host fails fast.
        if (account.smtpHost.isBlank()) {
            return errorResult("send_email", "SMTP not configured for this account. Re-add with SMTP settings.")
        }

        val ok = withTimeoutOrNull(60_000L) {
            // A false result is reported as status "error" with a failure message, while exceeding
            // 60 000 ms returns a timeout error.
            SendEmailTask(account, inReplyToUid, subject, bodyText, bodyHtml, inReplyToFolder, to, cc, attachments)
        } ?: return errorResult("send_email", "Operation timed out")
        return JSONObject().apply {
            put("status", if (ok) "success" else "error")
            put("email_cmd", "send_email")
            put("message", if (ok) "Email sent successfully" else "Failed to send email")
        }
    }

    suspend fun moveEmail(params: JSONObject): JSONObject {
        val account = getAccount(params) ?: return accountError("move_email", params)
        val fromFolder = params.optString("folder", "INBOX")
        val toFolder = params.optString("target_folder")
        if (toFolder.isBlank()) return errorResult("move_email", "Missing required field: target_folder")
        // `getUids` returns null for an absent or empty array. A non-numeric element makes
        // `getLong` throw, and `execute` turns that into an error reply.
        val uids = getUids(params)
            ?: return errorResult("move_email", "Missing or invalid 'uids' field")

        // The number returned by the mover is reported as `affected_count`, along with both folder
        // names.
        val count = withTimeoutOrNull(60_000L) { moveEmailsToFolder(account, fromFolder, toFolder, uids) }
            ?: return errorResult("move_email", "Operation timed out")
        return JsonBuilder.build("status", "success", "email_cmd", "move_email").apply {
            put("affected_count", count)
            put("source_folder", fromFolder)
            put("target_folder", toFolder)
        }
    }

    suspend fun setFlagged(params: JSONObject, flagged: Boolean): JSONObject {
        val cmdName = if (flagged) "flag" else "unflag"
        val account = getAccount(params) ?: return accountError(cmdName, params)
        val folder = params.optString("folder", "INBOX")
        val uids = getUids(params)
            ?: return errorResult(cmdName, "Missing or invalid 'uids' field (array of numbers)")
        // The same `setMessagesFlags` call both sets and clears: `flagged` true adds FLAGGED and
        // false removes it. `setReadState` uses it the same way for SEEN.
        val count = withTimeoutOrNull(60_000L) { withContext(Dispatchers.IO) { MailUtils.setMessagesFlags(account, folder, uids, Flags(Flags.Flag.FLAGGED), flagged) } }
            ?: return errorResult(cmdName, "Operation timed out")
        return JsonBuilder.build("status", "success", "email_cmd", cmdName).apply {
            put("affected_count", count)
        }
    }

    suspend fun deleteEmail(params: JSONObject): JSONObject {
        val account = getAccount(params) ?: return accountError("delete_email", params)
        val folder = params.optString("folder", "INBOX")
        val uids = getUids(params)
            ?: return errorResult("delete_email", "Missing or invalid 'uids' field")
        // The deleter's return value is reported as `affected_count`. A timeout returns an error
        // instead.
        val count = withTimeoutOrNull(60_000L) { withContext(Dispatchers.IO) { MessageDeleter(account, folder, uids).deleteMessages() } }
            ?: return errorResult("delete_email", "Operation timed out")
        return JsonBuilder.build("status", "success", "email_cmd", "delete_email").apply {
            put("affected_count", count)
        }
    }

    /**
     * Download an email attachment and report the path of the saved file.
     */
    suspend fun downloadAttachment(params: JSONObject): JSONObject {
        val account = getAccount(params) ?: return accountError("download_attachment", params)
        val folder = params.optString("folder", "INBOX")
        val uid = params.optLong("uid", -1)
        // Index 0 selects the first attachment. The index is not range-checked here and is passed
        // on unchanged.
        val attachmentIndex = params.optInt("attachment_index", 0)

        if (uid < 0) return errorResult("download_attachment", "Missing required field: uid")

        // The saver returns the path of the written file, which is echoed in both `file_path` and
        // the message.
        val filePath = withTimeoutOrNull(60_000L) { withContext(Dispatchers.IO) { AttachmentSaveCoroutine(account, folder, uid, attachmentIndex).run() } }
            ?: return errorResult("download_attachment", "Operation timed out")
        return JsonBuilder.build("status", "success", "email_cmd", "download_attachment").apply {
            put("file_path", filePath)
            put("message", "Attachment downloaded to $filePath")
        }
    }

    // ==================== Helpers ====================

    /** The key-value store that holds the accounts: `acct:<id>` is an account's JSON, `account_ids` the ids joined by commas. */
    private val storage: MMKV?
        get() = KvStore.defaultKV

    /**
     * The index is read again on every access, so each use reflects the store at that moment. A
     * null store or missing key gives "", whose split `[""]` filters to an empty list, and "a,,b"
     * yields [a, b].
     */
    private val accountIds: List<String>
        get() = (storage?.decodeString("account_ids", "") ?: "").split(",").filter { it.isNotBlank() }

    /** The stored account with this id, or null when it is missing or cannot be read. */
    private fun account(id: String): EmailAccount? {
        // A null store, a missing key and undecodable JSON all end in null, so callers cannot tell
        // these cases apart.
        val json = storage?.decodeString("acct:$id", null) ?: return null
        return try { JsonFormat.serializer.decodeFromString(EmailAccount.serializer(), json) } catch (e: Exception) { null }
    }

    fun getAccount(params: JSONObject): EmailAccount? {
        val id = params.optString("account_id")
        // A blank id returns null without touching storage. `accountError` reports that case as a
        // missing field.
        if (id.isBlank()) return null
        return account(id)
    }

    /**
     * The ids are returned as `Long`s in array order. Duplicates are kept.
     */
    fun getUids(params: JSONObject): List<Long>? {
        val arr = params.optJSONArray("uids") ?: return null
        if (arr.length() == 0) return null
        // `getLong` throws for elements that cannot be read as numbers instead of skipping them.
        return (0 until arr.length()).map { arr.getLong(it) }
    }

    fun getStringList(key: String, params: JSONObject): List<String> {
        val arr = params.optJSONArray(key) ?: return emptyList()
        // An absent key gives an empty list. Blank entries are dropped, while other entries keep
        // their surrounding whitespace.
        return (0 until arr.length()).map { arr.getString(it) }.filter { it.isNotBlank() }
    }

    /**
     * The message depends only on whether `account_id` was given. An unreadable stored entry is
     * reported as "not found" just like an unknown id.
     */
    fun accountError(cmdName: String, params: JSONObject): JSONObject {
        val id = params.optString("account_id")
        return errorResult(
            cmdName,
            if (id.isBlank()) "Missing required field: account_id" else "Account not found: $id. Use 'list_accounts' to see available accounts."
        )
    }

    /**
     * Shared by `list_emails` and `search_emails`, so both return summaries with the same keys.
     */
    fun summaryToJson(e: EmailSummary): JSONObject {
        return JSONObject().apply {
            put("uid", e.uid)
            put("from", e.from)
            put("to", JSONArray(e.to))
            put("subject", e.subject)
            put("date", e.date)
            put("snippet", e.snippet)
            put("is_read", e.isRead)
            put("has_attachments", e.hasAttachments)
        }
    }

    /**
     * Mark emails as read or unread.
     * @param cmdName "mark_read" or "mark_unread"
     * @param markRead true for mark_read, false for mark_unread
     */
    suspend fun setReadState(params: JSONObject, cmdName: String, markRead: Boolean): JSONObject {
        val account = getAccount(params) ?: return accountError(cmdName, params)
        val folder = params.optString("folder", "INBOX")
        val uids = getUids(params)
            ?: return errorResult(cmdName, "Missing or invalid 'uids' field (array of numbers)")
        // The SEEN flag is set when `markRead` is true and cleared otherwise. The count of
        // affected messages comes back as `affected_count`.
        val count = withTimeoutOrNull(60_000L) { withContext(Dispatchers.IO) { MailUtils.setMessagesFlags(account, folder, uids, Flags(Flags.Flag.SEEN), markRead) } }
            ?: return errorResult(cmdName, "Operation timed out")
        return JsonBuilder.build("status", "success", "email_cmd", cmdName).apply {
            put("affected_count", count)
        }
    }

    /**
     * Every error reply has the same three keys, `status`, `email_cmd` and `message`, with
     * `status` fixed to "error".
     */
    fun errorResult(cmdName: String, message: String): JSONObject {
        return JsonBuilder.build("status", "error", "email_cmd", cmdName).apply {
            put("message", message)
        }
    }
}
