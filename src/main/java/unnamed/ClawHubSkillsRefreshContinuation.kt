/*
 * Asks the view model's state to refresh itself through the given service.
 */
package unnamed

import com.garnolio.kimiclaw.KimiClawService

internal fun refreshClawHubSkills(clawHubSkillsViewModel: AppViewModel, kimiClawService: KimiClawService) {
    clawHubSkillsViewModel.state.refresh(kimiClawService)
}
