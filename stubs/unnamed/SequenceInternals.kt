package unnamed

/*
 * Stand-ins, under their R8 names, for the internal classes whose iterators SequenceIterator2 copies:
 * kotlin's GeneratorSequence (TK: the first value's function and the next value's), SubSequence (uL0: the
 * sequence, its start and end index) and the links of Compose runtime's persistent ordered set (Y50: the
 * next element). Only the fields SequenceIterator2 reads.
 */
class TK(val b: () -> Any?, val c: (Any?) -> Any?)

class uL0(val a: Sequence<Any?>, val b: Int, val c: Int)

class Y50(val a: Any?, val b: Any?)

/*
 * Stand-in for kotlin's internal SuspendLambda (sM0), the base of a compiled suspend lambda: a continuation
 * whose resumption runs invokeSuspend and hands a finished result to the completion. Only what
 * StatusPollCoroutine uses.
 */
abstract class sM0(val arity: Int, private val completion: St?) : St {
    override val context: kotlin.coroutines.CoroutineContext get() = completion!!.context
    abstract fun create(value: Any?, completion: St): St
    abstract fun invokeSuspend(result: Any?): Any?
    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            invokeSuspend(result).also { if (it === Xu.COROUTINE_SUSPENDED) return }.let { Result.success(it) }
        } catch (e: Throwable) {
            Result.failure(e)
        }
        completion?.resumeWith(outcome)
    }
}

/*
 * Stand-in for kotlin's internal KotlinNothingValueException (np), thrown where a call typed Nothing returns
 * (MainActivityCoroutine, after a collect that never completes).
 */
class np : RuntimeException()

/*
 * Stand-ins for what StatusPollCoroutine polls, a Compose text node under an R8 name that no caller
 * names: its current selection (`d`: the text and its packed range) and its handler (`w`, taking the
 * text, the range and the continuation). Only what StatusPollCoroutine calls.
 */
abstract class SC0 {
    abstract fun d(): SelectionPart?
    var w: Rq0? = null
}

interface SelectionPart {
    fun a(): Any?
    fun b(): Any?
}

interface Rq0 {
    fun c(text: h9, range: Long, continuation: St): Any?
}
