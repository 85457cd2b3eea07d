package unnamed

import com.garnolio.kimiclaw.KimiClawService

/**
 * The install script's result (installOpenClaw's onResult). A script that succeeded is
 * followed by the CLI and skills, whose result completes the install; a failed one reports its error
 * text (its output when it gave none) and completes with false. [action] is the callback's code in
 * the install flow.
 */
class InstallResultHandler(
    private val onError: TextCallback,
    private val action: Int,
    private val service: KimiClawService,
    private val onComplete: CompletionCallback,
) : (ShellResult) -> Unit {
    override fun invoke(result: ShellResult) {
        if (result.success) {
            onComplete(installCliAndSkills(service))
        } else {
            onError(result.error.ifEmpty { result.output })
            onComplete(false)
        }
    }
}
