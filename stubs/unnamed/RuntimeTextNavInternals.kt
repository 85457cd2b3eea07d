package unnamed

/*
 * Stand-ins for internal members of Compose runtime, ui-text and navigation: runtime's ValueHolder
 * of CompositionLocal values, ui-text's TextForegroundStyle (`pQ0`: alpha `a`, brush `i`, color `c`)
 * and NavController's private NavControllerImpl (`Wf0`: its backStackMap as `m`, its popBackStack as `m()`). Each holds only
 * what the library copies of group L1 call.
 */

interface ValueHolder {
    fun getValue(scope: LayoutMeasure): Any?
}

interface pQ0 {
    fun a(): Float
    fun i(): Oh
    fun c(): Long
}

interface Wf0 {
    val m: Map<Int, String?>
    /** Its popBackStack (BackHandlerCallback kind 3). */
    fun m(): Boolean
}

/** androidx.collection's ScatterMap, whose metadata, keys and values are internal (BitScanContinuation). */
interface ScatterHolder {
    val map: ScatterArrays
}
interface ScatterArrays {
    val control: LongArray
    val keys: Array<Any?>
    val values: Array<Any?>
}
