package unnamed

/**
 * Lazy text for MainActivity by [kind]: 10 is the navigation start route, the setup wizard until
 * OpenClaw's config exists, then the dashboard.
 */
class TextProvider(val kind: Int) : () -> String {

    override fun invoke(): String = if (ClawConfigStore.isInitialized()) "dashboard" else "setup"
}
