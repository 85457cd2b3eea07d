package unnamed

/** Where a shell command runs: the app's own prefix on the host, or proot Debian. */
enum class ExecutionEnvironment { HOST, DEBIAN }
