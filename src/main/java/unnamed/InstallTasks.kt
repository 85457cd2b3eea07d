package unnamed

import com.garnolio.kimiclaw.KimiClawService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The install step's coroutines, which InstallStepRunner and SetupInstallCoroutine launch and no
// file holds, written from their call sites.

/** InstallStepRunner's coroutine: the install step (startInstallStep). */
class InstallCoroutine(private val viewModel: InstallLogViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.startInstallStep()
}

/** The install step's task: the network check, then OpenClaw's install through the service (runNetworkInstall). */
class InstallStepTask(completion: Continuation<*>?, private val viewModel: InstallLogViewModel, private val service: KimiClawService) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = runNetworkInstall(viewModel, service)
}
