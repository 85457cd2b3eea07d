package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount

suspend fun loadEmailPage(
    account: EmailAccount,
    folder: String?,
    page: Int,
    pageSize: Int,
): Any? {
    // A null folder throws here with a NullPointerException before any fetch is started.
    val dateFormat = MailUtils.dateFormat
    val folderName = folder!!
    val defaultDispatcher = DispatcherRegistry.defaultDispatcher
    // The page fetch runs on the IO dispatcher, and this call suspends until the task returns its
    // result.
    return CoroutineHelpers.runInContext(
        IoDispatcher.instance,
        EmailPageFetchTask(account, folderName, page, pageSize, null),
    )
}
