package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.selects.SelectClause1
import kotlinx.coroutines.selects.select

/*
 * Stand-in for kotlinx.coroutines' internal SelectImplementation, the state `select {}` builds: it
 * holds only what ConnectivityCheck calls (register a clause with its handler, the state field its
 * updater reads, complete and the suspending select), and selects through the public `select {}`.
 */
class SelectBuilder(val context: CoroutineContext) {
    @Volatile @JvmField var state: Any? = null
    private val clauses = mutableListOf<Pair<SelectClause1<Any?>, (Any?, Any?) -> Any?>>()

    fun register(clause: SelectClause1<*>, handler: Function2<*, *, *>) {
        @Suppress("UNCHECKED_CAST")
        clauses += (clause as SelectClause1<Any?>) to (handler as (Any?, Any?) -> Any?)
    }

    /** The selected clause's result; the state never holds one here, as select runs in [selectSuspend]. */
    fun complete(): Any? = state

    suspend fun selectSuspend(): Any? = select { clauses.forEach { (clause, handler) -> clause { handler(it, null) } } }

    companion object {
        @JvmField val stateUpdater: AtomicReferenceFieldUpdater<SelectBuilder, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(SelectBuilder::class.java, Any::class.java, "state")
    }
}

/** The state of a select whose clause was chosen. */
class SelectedClause
