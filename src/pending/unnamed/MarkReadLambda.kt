package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import java.text.SimpleDateFormat

class MarkReadLambda(
    private val account: EmailAccount,
    private val folder: String?,
    private val uids: List<Long>,
    private val read: Boolean,
    continuation: Continuation<Unit>?
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Unit>?, Any?> {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>?): Continuation<*> {
        return MarkReadLambda(account, folder, uids, read, completion as Continuation<Unit>?)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>?): Any? {
        return (create(p1, p2) as MarkReadLambda).invokeSuspend(UnitObject.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val xu = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val dateFormat: SimpleDateFormat = MailUtils.dateFormat
                // folder must be set; a null folder throws NullPointerException before any work
                // starts.
                val s = folder!!
                label = 1
                val defaultDispatcher = DispatcherSet.defaultDispatcher
                // The flag update runs on the IO dispatcher; its result is returned directly, or
                // through label 1 after a resume.
                val o = StdlibHelpers.withContext(
                    IoDispatcher.INSTANCE,
                    SetReadFlagLambda(account, s, uids, read, null),
                    this
                )
                if (o === xu) {
                    return xu
                }
                return o
            }

            1 -> {
                ResultKt.throwOnFailure(result)
                return result
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
