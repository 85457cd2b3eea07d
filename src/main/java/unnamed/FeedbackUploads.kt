package unnamed

import com.garnolio.kimiclaw.model.UploadResponse
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.content.ByteArrayContent
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Uploads one file's bytes to the backend's file store. */
suspend fun uploadBytes(bytes: ByteArray, mimeType: String, fileName: String): HttpResponse =
    KimiNet.client.post(ApiConfig.baseUrl + "/api/file/upload") {
        header("X-File-Name", fileName)
        setBody(ByteArrayContent(bytes, ContentType.parse(mimeType)))
    }

/** Uploads the log bundle; its URL, or null when the upload was refused or gave none. */
suspend fun uploadLogFile(file: File): String? {
    val response = uploadBytes(withContext(Dispatchers.IO) { file.readBytes() }, "application/zip", file.name)
    if (response.status != HttpStatusCode.OK) return null
    return JsonFormat.serializer.decodeFromString(UploadResponse.serializer(), response.bodyAsText()).url.ifEmpty { null }
}
