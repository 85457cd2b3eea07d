package unnamed

/**
 * Runs one of several actions chosen by kind. What first, second and third hold depends on kind.
 * Here: the kind the main screen uses; the others wait in src/pending.
 */
class TaskRunner(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {

        7 -> {

            @Suppress("UNCHECKED_CAST")
            val dialogShown = second as androidx.compose.runtime.MutableState<Boolean>
            // Confirming happens only while the dialog flag is set. The other flag is cleared in
            // either case.
            if (dialogShown.value) {
                (first as AutoStartViewModel).confirmMiuiAutoStart()
                dialogShown.value = false
            }

            @Suppress("UNCHECKED_CAST")
            (third as androidx.compose.runtime.MutableState<Boolean>).value = false
            Unit
        }


        else -> throw IllegalStateException("TaskRunner kind $kind waits in src/pending")
    }
}
