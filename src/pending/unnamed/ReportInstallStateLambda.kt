package unnamed

class ReportInstallStateLambda(
    private val installStateDelegate: ReadableState<InstallUiState>,
    continuation: Continuation<Unit>?
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Unit>?, Any?> {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>?): Continuation<*> {
        return ReportInstallStateLambda(installStateDelegate, completion as Continuation<Unit>?)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>?): Any? {
        // The body never suspends, so invoke returns Unit whatever invokeSuspend gives back.
        val e = create(p1, p2) as ReportInstallStateLambda
        val a = UnitObject.INSTANCE
        e.invokeSuspend(a)
        return a
    }

    override fun invokeSuspend(result: Any?): Any? {
        val xu = CoroutineSingletons.COROUTINE_SUSPENDED
        // Only label 0 exists; any resume lands in the error branch.
        when (label) {
            0 -> {
                ResultKt.throwOnFailure(result)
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

        return UnitObject.INSTANCE
    }
}
