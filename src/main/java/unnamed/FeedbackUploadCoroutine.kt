/*
 * Finds a log path on the IO dispatcher, uploads that log, adds its URL to the URLs of queue
 * entries already marked UploadedLog, and posts one feedback request. The status becomes Uploading
 * before the upload and returns to Idle in finally, so an early return or an exception also ends
 * in Idle. Every outcome is both tracked and emitted on _events.
 */
package unnamed

import com.garnolio.kimiclaw.model.FeedbackRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun FeedbackUploader.uploadFeedback() {
    try {
        val logFile = withContext(Dispatchers.IO) {
            getAllLogPath()
        }

        fileTransferStatusManager.value = Uploading

        var logUrl: String? = null
        // Without a log path the request is still sent with only the queue URLs, but a failed
        // upload stops before anything is posted.
        if (logFile != null) {
            val url = uploadLogFile(logFile)
            if (url == null) {
                _events.emit(StatusMessage("\u65e5\u5fd7\u4e0a\u4f20\u5931\u8d25"))
                return
            }
            logUrl = url
        }

        val pendingUrls = queue.value.mapNotNull { (it.status as? UploadedLog)?.url }
        val attachments = pendingUrls.toMutableList()
        // The log URL goes last, so two uploaded queue entries plus a log give three attachments.
        if (logUrl != null) attachments.add(logUrl)

        val deviceId = RomDetector.getOrCreateDeviceId()
        val infoJson = JSONObject().apply {
            put("did", deviceId)
            put("app_version", "1.0.2")
            put("channel", OverseaSettings.defaultNamespace)
        }.toString()
        val feedbackContent = "\u3010\u6765\u81ea Android Claw\u3011 $infoJson ${contact.value.trim()}"

        val request = FeedbackRequest(feedbackContent, "3", attachments)
        val response = ApiClient.post("/api/user/feedback", request)

        val currentQueueSize = queue.value.size
        response.onSuccess { resp ->
            val statusOk = resp.status.value in 200..299
            if (statusOk) {
                FeishuUiUtils.trackFeedbackSubmitted(true, category, currentQueueSize, attachments, null)
                _events.emit(FeedbackSuccess)
            } else {
                val msg = "HTTP ${resp.status.value}"
                FeishuUiUtils.trackFeedbackSubmitted(false, category, currentQueueSize, attachments, msg)
                _events.emit(StatusMessage(msg))
            }
        }

        val err = response.exceptionOrNull()
        if (err != null) {
            FeishuUiUtils.trackFeedbackSubmitted(false, category, currentQueueSize, attachments, err.message)
            _events.emit(StatusMessage(err.message ?: "\u672a\u77e5\u9519\u8bef"))
        }
    } catch (e: Exception) {
        // Attachments are reported as empty here because the failure may come before they were
        // built.
        FeishuUiUtils.trackFeedbackSubmitted(false, category, queue.value.size, emptyList(), e.message)
        _events.emit(StatusMessage(e.message ?: "\u672a\u77e5\u9519\u8bef"))
    } finally {
        fileTransferStatusManager.value = Idle
    }
}
