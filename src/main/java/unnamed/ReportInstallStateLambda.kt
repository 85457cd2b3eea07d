package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ReportInstallStateLambda(
    private val installStateDelegate: ReadableState,
    continuation: Any?
) : Function2<Any?, Any?, Any?> {
    private var label = 0

    fun create(value: Any?, completion: Any?): Any? {
        return ReportInstallStateLambda(installStateDelegate, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The body never suspends, so invoke returns Unit whatever invokeSuspend gives back.
        val e = create(p1, p2) as ReportInstallStateLambda
        val a = Unit
        e.invokeSuspend(a)
        return a
    }

    fun invokeSuspend(result: Any?): Any? {
        val xu = COROUTINE_SUSPENDED
        // Only label 0 exists; any resume lands in the error branch.
        when (label) {
            0 -> {
                // Reports once for the state at this moment; states other than Success and Error
                // report nothing.
                when (val value = installStateDelegate.value) {
                    is InstallUiState.Success -> {
                        InstallEvents.report("success", null)
                    }

                    is InstallUiState.Error -> {
                        val a = InstallEvents.handlers
                        // The delegate is read again here, so the message comes from that second
                        // read, not from the matched value.
                        InstallEvents.report(
                            "fail",
                            (installStateDelegate.value as InstallUiState.Error).message
                        )
                    }

                    else -> {}
                }
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        return Unit
    }
}
