package unnamed

/** How the installed OpenClaw stands against the version the app bundles. */
sealed class InstallResult
