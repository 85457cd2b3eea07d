package unnamed

import com.garnolio.kimiclaw.KimiClawService

// Publishes the service as the view model's install result
internal fun InstallServiceLambda(installViewModel: InstallLogViewModel, kimiClawService: KimiClawService) {
    // The service instance itself, not a status value, is stored as the install result.
    installViewModel.installResult.setValue(kimiClawService)
}
