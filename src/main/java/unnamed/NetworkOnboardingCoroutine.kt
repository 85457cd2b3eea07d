package unnamed

class NetworkOnboardingCoroutine(
    val prevNetwork: We0,
    val networkConnected: ReadableState,
    completion: St?
) : sM0(2, completion), wP {

    var label: Int = 0

    override fun create(value: Any?, completion: St): St {
        return NetworkOnboardingCoroutine(prevNetwork, networkConnected, completion)
    }

    /**
     * Returns Unit, because invokeSuspend completes without suspending.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val coroutine = create(p1 as Wu, p2 as St) as NetworkOnboardingCoroutine
        val unit = fV0.a
        coroutine.invokeSuspend(unit)
        return unit
    }

    override fun invokeSuspend(result: Any?): Any? {
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        Mt0.N(result)
        // Reports only the transition from offline to online.
        if (!(prevNetwork.value as Boolean) && networkConnected.value as Boolean) {
            lg.c("network", "onboarding")
        }
        // Read again after the check. Afterwards prevNetwork matches it, so a steady online state
        // is reported only once.
        val connected = networkConnected.value as Boolean
        prevNetwork.value = connected
        return fV0.a
    }
}
