package unnamed

/** How one image upload ended. */
sealed class UploadResult {
    class UploadSuccess(val objectName: String, val url: String?) : UploadResult()

    class UploadError(val message: String) : UploadResult()
}
