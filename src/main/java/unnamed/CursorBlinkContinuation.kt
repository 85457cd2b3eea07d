/*
 * Passes the blink task from everyCursorBlink to CoroutineUtils.runScoped and suspends there.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.runCursorBlinkImpl(
    cursorAnimation: CursorAnimation,
) {
    CoroutineUtils.runScoped(everyCursorBlink(cursorAnimation))
}
