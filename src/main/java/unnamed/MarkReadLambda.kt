@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.garnolio.kimiclaw.api.email.model.EmailAccount
import java.text.SimpleDateFormat
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MarkReadLambda(
    private val account: EmailAccount,
    private val folder: String?,
    private val uids: List<Long>,
    private val read: Boolean,
    continuation: Continuation<Unit>?
) : SuspendLambda(2, continuation as Continuation<Any?>?), Function2<CoroutineScope, Continuation<Unit>?, Any?> {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return MarkReadLambda(account, folder, uids, read, completion as Continuation<Unit>?) as Continuation<Unit>
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>?): Any? {
        return (create(p1, p2!!) as MarkReadLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val xu = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                val dateFormat: SimpleDateFormat = MailUtils.dateFormat
                // folder must be set; a null folder throws NullPointerException before any work
                // starts.
                val s = folder!!
                label = 1
                val defaultDispatcher = Dispatchers.Default
                // The flag update runs on the IO dispatcher; its result is returned directly, or
                // through label 1 after a resume.
                val o = suspend {
                    withContext(Dispatchers.IO, SetReadFlagLambda(account, s, uids, read, null))
                }.startCoroutineUninterceptedOrReturn(this)
                if (o === xu) {
                    return xu
                }
                return o
            }

            1 -> {
                return result.getOrThrow()
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
