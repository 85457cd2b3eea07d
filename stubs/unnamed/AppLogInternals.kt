package unnamed

/*
 * Stand-in for the AppLog SDK's default exposure callback (the SDK is served by no registry), which does
 * nothing. Only what ViewExposureConfig reads.
 */
object NoOpExposureCallback { val instance: UnaryFunction = { Unit } }
