/*
 * Suspending callable that starts the login flow with its captured scope, state holders, failure
 * and expiry messages and confirm callback, but only when isEditing is false; otherwise it returns
 * without doing anything.
 */
package unnamed

@Suppress("KotlinConstantConditions")
class LoginDialogCoroutine(
    private val isEditing: Boolean,
    private val scope: CoroutineScope2,
    private val modeDelegate: MutableState2,
    private val loginJobDelegate: MutableState2,
    private val msgRequestFailed: String,
    private val onConfirm: Function1<Any?, Any?>,
    private val msgExpired: String
) {
    suspend operator fun invoke() {
        if (false == isEditing) {
            startLogin(
                scope,
                modeDelegate,
                loginJobDelegate,
                msgRequestFailed,
                onConfirm,
                msgExpired
            )
        }
    }
}
