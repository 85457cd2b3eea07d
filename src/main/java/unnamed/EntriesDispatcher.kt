/*
 * Runs the onNewEntries callback once with the captured entries list. invoke makes a fresh copy
 * through create, using b as the St continuation, and runs invokeSuspend. invokeSuspend throws if
 * label is nonzero, calls Mt0.N on its argument, then invokes the callback.
 */
package unnamed

class EntriesDispatcher(private val onNewEntries: tP, private val entries: List<LogEntry>, completion: St?) :
    sM0(2, completion), wP {
    @JvmField
    var label: Int = 0

    override fun create(o: Any?, st: St): St {
        return EntriesDispatcher(this.onNewEntries, this.entries, st)
    }

    override fun invoke(a: Any?, b: Any?): Any? {
        val lk = create(a, b as St) as EntriesDispatcher
        val a2 = fV0.a
        lk.invokeSuspend(a2)
        return a2
    }

    override fun invokeSuspend(a: Any?): Any? {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        Mt0.N(a)
        this.onNewEntries.invoke(this.entries)
        return fV0.a
    }
}
