package unnamed

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The feedback screen's state: the contact text, the picked images (each uploaded as it is
 * added), the submit status, and the events the screen shows.
 */
class FeedbackUploader : ViewModel() {
    /** Where the feedback screen was opened from (the `feedback/{source}` route). */
    var source: String = ""
    var category: String? = null
    val queue = MutableStateFlow<List<ImageItem>>(emptyList())
    val contact = MutableStateFlow("")
    val fileTransferStatusManager = MutableStateFlow<TransferStatus>(Idle)
    internal val _events = MutableSharedFlow<FeedbackEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<FeedbackEvent> = _events
    /** Whether the feedback may be sent: its text is not blank. */
    val f: StateFlow<Boolean> = contact.map { it.isNotBlank() }.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    /** Whether the text has reached [MAX_CHARS]. */
    val m: StateFlow<Boolean> = contact.map { it.length >= MAX_CHARS }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Queues the picked images and uploads them one by one. */
    fun addImages(uris: List<Uri>) {
        val items = uris.map { ImageItem(UUID.randomUUID().toString(), it, UploadPending) }
        queue.update { it + items }
        viewModelScope.launch { items.forEach { upload(it, this@FeedbackUploader) } }
    }

    fun submit() {
        fileTransferStatusManager.value = FL0
        viewModelScope.launch { uploadFeedback() }
    }

    /** Uploads a failed image again. */
    fun retry(item: ImageItem) {
        val pending = item.copy(status = UploadPending)
        queue.update { items -> items.map { if (it.id == item.id) pending else it } }
        viewModelScope.launch { upload(pending, this@FeedbackUploader) }
    }

    /** The image's bytes, MIME type and file name. */
    fun prepareImage(item: ImageItem): Triple<ByteArray, String, String> {
        val resolver = AppContextHolder.context.contentResolver
        val bytes = resolver.openInputStream(item.uri)?.use { it.readBytes() } ?: throw IOException("Cannot read ${item.uri}")
        return Triple(bytes, resolver.getType(item.uri) ?: "image/jpeg", item.uri.lastPathSegment ?: "image")
    }

    fun reportResult(id: String, result: UploadResult) {
        val status = when (result) {
            is UploadResult.UploadSuccess -> UploadedLog(result.url)
            is UploadResult.UploadError -> UploadFailed(result.message)
        }
        queue.update { items -> items.map { if (it.id == id) it.copy(status = status) else it } }
    }

    /** The diagnostics zip (gateway log, logcat, masked config ...) sent with the feedback. */
    suspend fun getAllLogPath(): File? = AccountRefresher(this).refresh() as File?

    companion object {
        /** The longest feedback text. */
        const val MAX_CHARS = 500
    }
}

sealed class TransferStatus

object Idle : TransferStatus()

/** Collecting the diagnostics; [percent] of the files are done. */
class Collecting(val percent: Int) : TransferStatus()

object Uploading : TransferStatus()

sealed class FeedbackEvent

class StatusMessage(val message: String) : FeedbackEvent()

object FeedbackSuccess : FeedbackEvent()
