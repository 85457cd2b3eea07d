package unnamed

/** The setup wizard's steps, in the order SetupScreen walks them. */
enum class SetupStep { PERMISSIONS, API_KEY, INSTALL }
