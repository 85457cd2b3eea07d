package unnamed

// Hands the progress flow to the owner's handler and checks that the handler collected it
private suspend fun ProgressFlowCoroutine(owner: ProgressTask) {
    if (!owner.shouldRun()) return

    var progressCollected = false
    val currentProgressFlow = owner.progressHandler
    val settledProgress = owner.progressChannel!!
    val progressFlow = ReceivingFlow(settledProgress, true)
    // Set when an element passes through the wrapped flow; the check below fails if the handler
    // returns without any.
    val progressCollector: suspend (Any?) -> Unit = { progressCollected = true }
    val errorFlow = OnEachFlow(progressFlow, progressCollector)

    currentProgressFlow(errorFlow)

    if (!progressCollected) {
        throw IllegalStateException("You must collect the progress flow")
    }
}
