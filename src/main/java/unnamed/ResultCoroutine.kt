package unnamed

// Computes the view model's result inside a coroutine
private suspend fun ResultCoroutine(owner: WebViewModel): Any? {
    // Delegates entirely to loadResult and returns whatever it produces, including null.
    return WebViewModel.loadResult(owner)
}
