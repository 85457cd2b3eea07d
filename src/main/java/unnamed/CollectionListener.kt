package unnamed

/** Told after each diagnostics file is collected; [error] is set when collecting it failed. */
interface CollectionListener {
    fun onProgress(current: Int, total: Int, fileName: String, error: String?)
}
