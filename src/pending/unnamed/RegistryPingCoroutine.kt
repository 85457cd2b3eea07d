package unnamed

// Queries the public npm registry through RegistryLatency.measure.
suspend fun pingRegistry(): Long = RegistryLatency.measure("https://registry.npmjs.org")
