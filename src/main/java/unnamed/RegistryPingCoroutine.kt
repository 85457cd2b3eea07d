package unnamed

// Queries the public npm registry (its host setting) through RegistryLatency.measure.
suspend fun pingRegistry(): Long = RegistryLatency.measure(RegistryLatency.npmRegistry)
