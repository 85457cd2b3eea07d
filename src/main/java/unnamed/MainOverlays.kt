package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.garnolio.kimiclaw.R

/** MainViewModel's dialog state when no dialog is open. */
data object IdleDialogState

/**
 * The app dialog over the screens: none while [state] is [IdleDialogState], otherwise the state's
 * message with a confirm and a dismiss button; dismissing from outside calls [onCancel].
 */
@Composable
fun DialogStateScreen(state: Any?, onConfirm: () -> Unit, onDismiss: () -> Unit, onCancel: () -> Unit) {
    if (state == null || state == IdleDialogState) return
    AlertDialog(
        onDismissRequest = onCancel,
        text = { Text(state.toString()) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.dialog_confirm)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.dialog_cancel)) } },
    )
}

/** The page shown once everything is set up; [onContinue] goes on into the app. */
@Composable
fun SuccessfulPage(onContinue: () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.setup_successful), style = MaterialTheme.typography.headlineSmall)
            Button(onClick = onContinue, modifier = Modifier.padding(top = 24.dp)) {
                Text(stringResource(R.string.setup_successful_continue))
            }
        }
    }
}

/**
 * The upgrade check's state over the screens: a progress bar while a forced check runs, the
 * upgrade dialog for an offered version, the "already latest" dialog after a forced check found
 * none. [onRestart] closes the dialog.
 */
@Composable
fun UpgradeStateBar(upgradeState: Any?, onRestart: () -> Unit) {
    when (upgradeState) {
        UpgradeChecking -> LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        // The first commit's "already the latest version" dialog: ScreenLambda case 1 (its card, 60 dp in from
        // the window's sides, around case 0).
        UpgradeDone -> Dialog(onRestart, DialogProperties(usePlatformDefaultWidth = false)) {
            ScreenLambda(1, onRestart).invoke(currentComposer, 0)
        }
        is UpgradeOffered -> {
            val dialog = upgradeState.config.dialog
            AlertDialog(
                onDismissRequest = onRestart,
                title = { Text(dialog.title.ifEmpty { stringResource(R.string.upgrade_available, upgradeState.config.version) }) },
                text = { Text(dialog.content) },
                confirmButton = {
                    TextButton(onClick = onRestart) {
                        Text(dialog.primaryAction.ifEmpty { stringResource(R.string.dialog_confirm) })
                    }
                },
            )
        }
        else -> {}
    }
}
