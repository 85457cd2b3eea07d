package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.garnolio.kimiclaw.KimiClawService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The doctor dialog on the main screen: hidden, asking for the go-ahead, repairing (with the last
 * progress line), or done.
 */
sealed class DoctorDialogState {
    object Hidden : DoctorDialogState()
    object Confirm : DoctorDialogState()
    data class Running(val message: String?) : DoctorDialogState()
    data class Result(val success: Boolean, val message: String) : DoctorDialogState()
}

/**
 * Runs KimiClawRepair.manualFix each time the main screen sets request (the user confirmed the
 * dialog), showing its progress lines and then its result in state. The user has already agreed, so
 * the repair's own confirm step answers yes.
 */
fun runDoctorRequests(scope: CoroutineScope, request: MutableState<Any?>, state: MutableState<Any?>) {
    scope.launch {
        snapshotFlow { request.value }.collect { pending ->
            if (pending == null) return@collect
            val service = KimiClawService.serviceRef?.get()
            val ok = if (service == null) false else KimiClawRepair.manualFix(service, object : RepairCallback {
                override fun notify(message: String) {
                    state.value = DoctorDialogState.Running(message)
                }

                override suspend fun confirm(): Boolean = true
            })
            state.value = DoctorDialogState.Result(ok, "")
            request.value = null
        }
    }
}
