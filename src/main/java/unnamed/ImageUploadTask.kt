/*
 * Uploads one image and reports the outcome to the uploader under the task's id. Reading the image
 * and sending its bytes each run on Dispatchers.IO. The HTTP status and the parsed body then
 * decide between UploadSuccess and UploadError.
 */
package unnamed

import com.garnolio.kimiclaw.model.UploadResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 单张图片的完整上传流程。
 *
 * ## 流程
 * 1. 在 IO 线程调用 [FeedbackUploader.prepareImage] 读取图片数据
 * 2. 在 IO 线程将字节发送到上传服务器
 * 3. 发送成功后解析响应中的 `objectName` / `url`，回传上传结果
 * 4. 任一步骤抛出异常时回传上传失败
 *
 * @param task 待上传的图片项
 * @param uploader 反馈上传器实例
 */
internal suspend fun upload(
    task: ImageItem,
    uploader: FeedbackUploader,
) {
    // Any exception from the steps below becomes an UploadError carrying its message, or a fixed
    // text when the message is null.
    try {
        // Phase 1: 读取图片数据（IO 线程）
        val (chunks, mimeType, fileName) = withContext(Dispatchers.IO) {
            uploader.prepareImage(task)
        }

        // Phase 2: 将字节发送到上传服务器（IO 线程）
        val response = withContext(Dispatchers.IO) {
            uploadBytes(chunks, mimeType, fileName)
        }

        // Only 200 counts as success here; a 201, for example, is reported as "HTTP 201".
        if (response.status != HttpStatusCode.OK) {
            uploader.reportResult(
                task.id,
                UploadResult.UploadError("HTTP ${response.status.value}")
            )
            return
        }

        // 解析上传响应
        val responseText = response.bodyAsText(Charsets.UTF_8)
        val objectName: String
        val url: String?
        if (responseText.isNotBlank()) {
            try {
                val resp = JsonFormat.serializer.decodeFromString(UploadResponse.serializer(), responseText)
                // A missing objectName becomes empty, which the check below reports as an error
                // rather than a success.
                objectName = resp?.objectName ?: ""
                url = resp?.url
            } catch (e: Exception) {
                uploader.reportResult(
                    task.id,
                    UploadResult.UploadError("\u54cd\u5e94\u89e3\u6790\u5931\u8d25")
                )
                return
            }
        } else {
            // A blank body is not decoded and ends as an error through the empty objectName.
            objectName = ""
            url = null
        }

        if (objectName.isNotEmpty()) {
            uploader.reportResult(
                task.id,
                UploadResult.UploadSuccess(objectName, url)
            )
        } else {
            uploader.reportResult(
                task.id,
                UploadResult.UploadError("\u54cd\u5e94\u89e3\u6790\u5931\u8d25")
            )
        }
    } catch (e: Exception) {
        uploader.reportResult(
            task.id,
            UploadResult.UploadError(e.message ?: "\u4e0a\u4f20\u5931\u8d25")
        )
    }
}
