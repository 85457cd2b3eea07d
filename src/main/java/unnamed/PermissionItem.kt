package unnamed

/**
 * One entry of the main screen's permission checklist. [key] tells the entries apart; [isWarning]
 * marks a state of the phone (offline, little free space) rather than a permission to grant.
 */
data class PermissionItem(
    val title: String,
    val key: String,
    val subtitle: String,
    val isWarning: Boolean,
    val iconRes: Int,
    val actionText: String,
    val onAction: Function0<*>,
)
