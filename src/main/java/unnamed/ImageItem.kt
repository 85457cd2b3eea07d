package unnamed

import android.net.Uri

/** A picked image in the feedback queue and where its upload stands. */
data class ImageItem(val id: String, val uri: Uri, val status: ImageStatus)

sealed class ImageStatus

object UploadPending : ImageStatus()

class UploadFailed(val message: String) : ImageStatus()

/** Uploaded; [url] is the address the backend gave for it, if any. */
class UploadedLog(val url: String?) : ImageStatus()
