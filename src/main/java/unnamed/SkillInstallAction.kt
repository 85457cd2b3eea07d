/*
 * Handles a skill-install request from a dialog by recording the name, setting the loading state
 * and a formatted progress message, then running a shell install command through the service held
 * by the view model. Mode 0 installs with clawhub, first installing clawhub globally through npm
 * if it is missing. Other modes run skillhub inside the workspace directory. Results go to an
 * InstallResultCallback, which is invoked at once with a not-available error when no service is
 * present.
 */
package unnamed

import androidx.compose.runtime.MutableState
import com.garnolio.kimiclaw.KimiClawService
import com.garnolio.kimiclaw.R

/**
 * Starts installing the named skill and updates the dialog state.
 */
class SkillInstallAction(
    private val formatTemplate: String,
    private val installer: AbstractViewModel,
    private val skillNameState: MutableState<String>,
    private val loadingState: MutableState<Boolean>,
    private val messageState: MutableState<String>,
    private val successState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val resultState: MutableState<Any?>,
    private val mode: Int
) : Function1<String, Unit> {
    override fun invoke(input: String) {
        // Mode 0 requires an AppViewModel, any other mode a SkillHubViewModel; a wrong
        // type throws ClassCastException.
        when (mode) {
            0 -> {
                val skillName = input
                skillNameState.value = skillName
                loadingState.value = true

                // Java's format ignores extra arguments, so a template without a specifier shows
                // unchanged, while the name fills a single %s slot.
                messageState.value = String.format(formatTemplate, skillName)
                successState.value = true
                errorState.value = false

                val callback = InstallResultCallback(skillName, messageState, successState, errorState, resultState, 0)
                val viewModel = installer as AppViewModel
                val service = viewModel.state.value as KimiClawService?
                if (service == null) {
                    // With no service, the callback gets a localized error and false straight
                    // away, and no command runs.
                    callback.invoke(ResourceStrings.getString(R.string.error_kimiclaw_service_not_available), false)
                } else {
                    // Quote the name so it is passed to the shell as a single argument
                    val quotedName = "'" + skillName.replace("'", "'\\''") + "'"
                    // The `||` runs npm install only when `command -v` does not find clawhub, and
                    // 2>&1 merges stderr into the output passed to the handler.
                    service.runCommand(
                        "command -v clawhub >/dev/null 2>&1 || npm install -g clawhub --force 2>&1; clawhub install " + quotedName + " 2>&1",
                        CommandResultHandler(0, callback, viewModel)
                    )
                }
            }
            else -> {
                val skillName = input
                skillNameState.value = skillName
                loadingState.value = true

                messageState.value = String.format(formatTemplate, skillName)
                successState.value = true
                errorState.value = false

                val callback = InstallResultCallback(skillName, messageState, successState, errorState, resultState, 1)
                val viewModel = installer as SkillHubViewModel
                val service = viewModel.serviceState.value as KimiClawService?
                if (service == null) {
                    callback.invoke(ResourceStrings.getString(R.string.error_kimiclaw_service_not_available), false)
                } else {
                    // Quote the name so it is passed to the shell as a single argument
                    val quotedName = "'" + skillName.replace("'", "'\\''") + "'"
                    // The `&&` makes skillhub run only if changing into the workspace directory
                    // succeeds.
                    service.runCommand(
                        "cd ~/.openclaw/workspace && skillhub install " + quotedName + " 2>&1",
                        CommandResultHandler(6, callback, viewModel)
                    )
                }
            }
        }
    }
}
