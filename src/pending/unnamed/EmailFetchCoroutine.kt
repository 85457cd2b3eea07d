package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount

class EmailFetchCoroutine(
    private val account: EmailAccount,
    private val folder: String?,
    private val uid: Long
) : suspend (CoroutineScope2) -> Any? {
    /**
     * Fetches one message by uid on the IO dispatcher and returns the block's result.
     */
    override suspend fun invoke(scope: CoroutineScope2): Any? {
        val dateFormat = MailUtils.dateFormat
        // A null folder throws here, before any fetch starts.
        val checkedFolder = folder!!
        val ioDispatcher = IoDispatcher.instance
        return withContext(DispatcherHolder.io, FetchMessageBlock(account, checkedFolder, uid, null))
    }
}
