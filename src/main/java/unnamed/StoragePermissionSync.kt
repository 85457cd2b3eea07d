/*
 * Tracks a storage grant only on a false-to-true change, then stores the current value so later
 * calls don't repeat it.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal fun syncStoragePermission(
    prevStoragePerm: MutableState<Boolean>,
    storagePermissionGranted: State<Boolean>,
) {
    if (!prevStoragePerm.value && storagePermissionGranted.value) {
        AnalyticsTracker2.trackPermissionGrant("storage", "onboarding")
    }
    prevStoragePerm.value = storagePermissionGranted.value
}
