/*
 * A two-string callback that saves channel credentials. Type 0 wraps its arguments as
 * AppCredentials (id, secret) and any other type as BotCredentials (token, allowed ids). Each is
 * passed to onChannelSave with enabled negated.
 */
package unnamed

class ProfileLoginAction(
    val callbacks: ChannelDialogCallbacks,
    val enabled: Boolean,
    val type: Int
) : (String, String) -> Unit {
    
    override fun invoke(first: String, second: String) {
        when (type) {
            0 -> callbacks.onChannelSave(
                AppCredentials(
                    id = first,
                    secret = second
                ),
                !enabled
            )
            else -> callbacks.onChannelSave(
                BotCredentials(
                    token = first,
                    allowedIds = second
                ),
                !enabled
            )
        }
    }
}
