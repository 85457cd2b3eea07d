package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Telephony
import androidx.core.content.ContextCompat
import com.garnolio.kimiclaw.api.sms.model.SmsMessage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Commands for SMS/MMS, picked by the `sms_cmd` field: list_conversations, list_messages,
 * mark_read and save_mms_part. Every reply has status "success" or "error".
 */
object SmsCommands {

    suspend fun handleCommand(json: JSONObject): JSONObject {
        val cmd = json.optString("sms_cmd")
        if (cmd.isEmpty()) {
            return errorResponse(cmd, "Missing 'sms_cmd' field")
        }
        if (ContextCompat.checkSelfPermission(AppContextHolder.context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            return errorResponse(cmd, "READ_SMS permission not granted. Please grant SMS permission in system settings.")
        }
        return try {
            withContext(Dispatchers.IO) {
                when (cmd) {
                    "list_conversations" -> listConversations(json)
                    "list_messages" -> listMessages(json)
                    "mark_read" -> markRead(json)
                    "save_mms_part" -> saveMmsPart(json)
                    else -> errorResponse(cmd, "Unknown sms command: $cmd")
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorResponse(cmd, e.message ?: "Unknown error")
        }
    }

    suspend fun listConversations(json: JSONObject): JSONObject {
        val page = json.optInt("page", 1).coerceAtLeast(1)
        val pageSize = json.optInt("page_size", 20).coerceIn(1, 100)
        val (conversations, total) = loadConversations(page, pageSize)
        val arr = JSONArray()
        for (c in conversations) {
            arr.put(JSONObject().apply {
                put("thread_id", c.threadId)
                put("address", c.address)
                put("contact_name", c.contactName ?: JSONObject.NULL)
                put("snippet", c.snippet)
                put("date", c.date)
                put("message_count", c.messageCount)
                put("unread_count", c.unreadCount)
            })
        }
        return JsonBuilder.build("status", "success", "sms_cmd", "list_conversations").apply {
            put("page", page)
            put("page_size", pageSize)
            put("total", total)
            put("conversations", arr)
        }
    }

    /** Newest first; a thread_id limits the list to that conversation. */
    fun listMessages(json: JSONObject): JSONObject {
        val page = json.optInt("page", 1).coerceAtLeast(1)
        val pageSize = json.optInt("page_size", 20).coerceIn(1, 100)
        val threadId = json.optLong("thread_id", -1L)
        val selection = if (threadId >= 0) "thread_id = ?" else null
        val args = if (threadId >= 0) arrayOf(threadId.toString()) else null
        val total = SmsState.countMessages(Telephony.Sms.CONTENT_URI, selection, args)
        val messages = SmsState.queryMessages(selection, args, "date DESC LIMIT $pageSize OFFSET ${(page - 1) * pageSize}")
        val arr = JSONArray()
        for (m in messages) {
            m as SmsMessage
            arr.put(JSONObject().apply {
                put("message_id", m.messageId)
                put("thread_id", m.threadId)
                put("address", m.address)
                put("contact_name", m.contactName ?: JSONObject.NULL)
                put("body", m.body)
                put("date", m.date)
                put("type", m.type)
                put("read", m.isRead)
                put("is_mms", m.isMms)
            })
        }
        return JsonBuilder.build("status", "success", "sms_cmd", "list_messages").apply {
            put("page", page)
            put("page_size", pageSize)
            put("total", total)
            put("messages", arr)
        }
    }

    /** Sets the messages in message_ids read (or unread with "read": false). */
    suspend fun markRead(json: JSONObject): JSONObject {
        val ids = json.optJSONArray("message_ids")
        if (ids == null || ids.length() == 0) {
            return errorResponse("mark_read", "Missing required field: message_ids")
        }
        val messageIds = (0 until ids.length()).map { ids.getLong(it) }
        val updated = MarkSmsReadCoroutine(messageIds, json.optBoolean("read", true)).run()
        return JsonBuilder.build("status", "success", "sms_cmd", "mark_read").apply {
            put("updated", updated)
        }
    }

    /** Copies one MMS part into the attachments folder Debian sees as /tmp/sms_attachments. */
    suspend fun saveMmsPart(json: JSONObject): JSONObject {
        val partId = json.optLong("part_id", -1L)
        val messageId = json.optLong("message_id", -1L)
        if (partId < 0 || messageId < 0) {
            return errorResponse("save_mms_part", "Missing required fields: part_id, message_id")
        }
        val path = saveMmsPart(partId, messageId)
        return JsonBuilder.build("status", "success", "sms_cmd", "save_mms_part").apply {
            put("file_path", path)
        }
    }

    fun errorResponse(cmd: String, message: String): JSONObject =
        JsonBuilder.build("status", "error", "sms_cmd", cmd).apply {
            put("message", message)
        }
}
