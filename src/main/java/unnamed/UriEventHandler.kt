package unnamed

/** Shows the diagnostics collection's progress as the feedback uploader's status. */
class UriEventHandler(private val uploader: FeedbackUploader, private val kind: Int) : CollectionListener {
    override fun onProgress(current: Int, total: Int, fileName: String, error: String?) {
        uploader.fileTransferStatusManager.value = Collecting(current * 100 / total)
    }
}
