package unnamed

// Shared two-argument lambda; [kind] selects which captured call runs. Here: the kind the main
// screen uses; the others wait in src/pending.
class DispatchLambda(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : wP {

    override fun invoke(a: Any?, b: Any?): Any? {
        when (this.kind) {
            6 -> {
                val channelConfig = a as ConfigValue
                val enabled = b as Boolean
                val processor = this.first as MainViewModel
                val event = ChannelSaved(channelConfig, enabled)
                processor.javaClass
                processor.dispatch(event)
                (this.second as We0).value = ml.a
            }

            else -> throw IllegalStateException("DispatchLambda kind $kind waits in src/pending")
        }
        return fV0.a
    }
}
