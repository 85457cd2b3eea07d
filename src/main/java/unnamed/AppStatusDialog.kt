package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Whether another app on the phone (the Kimi app) is there to be used. */
enum class RegistrarStatus { READY, NOT_INSTALLED, NEED_UPDATE }

/**
 * Checks for the app [packageName] before a call that needs it: [register] runs the call when the app
 * is there, else keeps the status, which [AppUtils.appStatusDialog] shows.
 */
class Registrar(val packageName: String) {
    val status: MutableState<RegistrarStatus?> = mutableStateOf(null)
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

/** The status dialog's cancel (kind 13): the dialog closes; kinds 29 (the log filter's button) and 1 (a sheet's toggle, ComposeContentLambda2 kind 1) flip a flag. */
class StateAction(val state: Any?, val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 29 || kind == 1) { (state as androidx.compose.runtime.MutableState<Any?>).value = !(state.value as Boolean); return }
        (state as Registrar).visibleState.value = false
    }
}

/** The status dialog's confirm (kind 22): the app's store page opens, to install or update it. */
class ContextAction(val kind: Int, val state: Any?, val context: Context) : () -> Unit {
    override fun invoke() {
        val registrar = state as Registrar
        registrar.visibleState.value = false
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + registrar.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            e.message
        }
    }
}

object ComposableLambdas {
    /** rememberComposableLambda. */
    @JvmStatic fun remember(key: Int, block: Any, composer: androidx.compose.runtime.Composer): Any = Wg.O(key, block, composer)

    /** A two-button alert, shown while [visibleState] holds. */
    @Composable
    fun AppStatusAlert(visibleState: MutableState<Boolean>, title: String, desc: StyledText, negativeText: String,
        positiveText: String, onCancel: () -> Unit, onConfirm: () -> Unit) {
        if (!visibleState.value) return
        AlertDialog(onDismissRequest = onCancel, confirmButton = { TextButton(onClick = onConfirm) { Text(positiveText) } },
            dismissButton = { TextButton(onClick = onCancel) { Text(negativeText) } }, title = { Text(title) }, text = { Text(desc) })
    }
}
