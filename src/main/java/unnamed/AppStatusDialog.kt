package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Whether another app on the phone (the Kimi app) is there to be used. */
enum class RegistrarStatus { READY, NOT_INSTALLED, NEED_UPDATE }

/** What a dialog draws from; with its state cleared (DispatchLambda3 kind 13) the dialog draws nothing. */
open class StateOwner(@JvmField val state: MutableState<Any?>)

/**
 * Checks for the app [packageName] before a call that needs it: [register] runs the call when the app
 * is there, else keeps the status, which [AppUtils.appStatusDialog] shows.
 */
class Registrar(val packageName: String) : StateOwner(mutableStateOf(null)) {
    @Suppress("UNCHECKED_CAST")
    val status: MutableState<RegistrarStatus?> get() = state as MutableState<RegistrarStatus?>
    val visibleState: MutableState<Boolean> = mutableStateOf(false)

    fun register(context: Context, callback: Function0<*>) {
        val installed = try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        status.value = if (installed) RegistrarStatus.READY else RegistrarStatus.NOT_INSTALLED
        visibleState.value = !installed
        if (installed) callback()
    }
}

/** The dialog's title, description and confirm text. */
class TextTriple(private val a: Any?, private val b: Any?, private val c: Any?) {
    fun first() = a
    fun second() = b
    fun third() = c
}

/**
 * The status dialog's cancel (kind 13) is DispatchLambda3's: the status cleared, so the dialog draws nothing.
 * Kinds 3 and 4 open the settings page's accessibility and autostart dialogs, 5 and 6 close them, 29 and 1 flip
 * their flag; kind 0 hands on the value that its container's state holds.
 */
class StateAction(val state: Any?, val kind: Int) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        if (kind == 13) return DispatchLambda3(state, 13).invoke()
        val flag = state as MutableState<Any?>
        if (kind == 0) return flag.value
        flag.value = when (kind) { 3, 4 -> true; 5, 6 -> false; else -> !(flag.value as Boolean) }
        return Unit
    }
}

/** The status dialog's confirm (kind 22): DispatchLambda2's branch opens the app's store page, to install or update it. */
typealias ContextAction = DispatchLambda2

object ComposableLambdas {
    /** rememberComposableLambda. */
    @JvmStatic fun remember(key: Int, block: Any, composer: androidx.compose.runtime.Composer): Any = Wg.O(key, block, composer)

    /** A two-button alert, shown while [visibleState] holds. */
    @Composable
    fun AppStatusAlert(visibleState: MutableState<Boolean>, title: String, desc: StyledText, negativeText: String,
        positiveText: String, onCancel: () -> Any?, onConfirm: () -> Any?) {
        if (!visibleState.value) return
        AlertDialog(onDismissRequest = { onCancel() }, confirmButton = { TextButton(onClick = { onConfirm() }) { Text(positiveText) } },
            dismissButton = { TextButton(onClick = { onCancel() }) { Text(negativeText) } }, title = { Text(title) }, text = { Text(desc) })
    }
}
