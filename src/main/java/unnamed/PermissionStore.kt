package unnamed

import android.provider.Settings
import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the app may draw over other apps, as the permission checklist shows it. */
object PermissionStore {
    val state = MutableStateFlow(false)

    /** Re-reads the permission from the system. */
    fun refresh() {
        state.value = Settings.canDrawOverlays(AppContextHolder.context)
    }
}
