package unnamed

/*
 * Stand-ins for Compose runtime's internal change-list Operation (`Sm0`: its int and object
 * argument counts, and execute as `a`), the operation's argument container (`KP`: getObject as
 * `c`), SlotWriter (`IG0`), RememberManager and OperationErrorContext (`ApplyContext`, `Tm0`) and
 * the runtime's internal IntRef (`uY`, its element as `a`). Only what InsertChildrenOp and
 * DefaultOperation call.
 */
abstract class Sm0(val ints: Int, val objects: Int, val variant: Int) {
    abstract fun a(kp: KP, jb: Jb<*>, ig: IG0, xw: ApplyContext, tm: Tm0)
}

interface KP {
    fun c(index: Int): Any?
}

interface ApplyContext
interface Tm0

interface uY {
    val a: Int
}
