package unnamed

enum class GatewayStatus { STOPPED, STARTING, RUNNING, STOPPING }
