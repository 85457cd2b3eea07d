/*
 * Asks the given FocusRequester to take input focus.
 */
package unnamed

internal fun requestBotTokenFocus(botTokenFocusRequester: FocusRequester) {
    botTokenFocusRequester.requestFocus()
}
