package unnamed

internal suspend fun CoroutineScope2.TapPressCoroutine(
    detectScope: PointerGestureScope,
    onPress: (Any?, Any?, Any?) -> Any?,
    onTap: ((Any?) -> Any?)?,
    pressScope: PressGestureState
) {
    // The handler gets this scope and both callbacks; onTap may be null here.
    SharedUtils.collectWith(
        detectScope,
        // Handler bound to this scope; it gets its continuation when started
        TapPressHandler(this, onPress, onTap, pressScope, null)
    )
}
