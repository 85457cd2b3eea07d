/*
 * Builds a density helper for a context. A builder is picked by API level (34 and above, 30 and
 * above, otherwise a fallback) and is given a helper that is chosen once per provider, also by
 * whether the API is 34 or higher.
 */
package unnamed

import android.content.Context
import android.os.Build

/**
 * [DensityHelperFactory] implementation
 * that provide [MetricsCalculator] implementation
 */
internal class DensityHelperProvider : DensityHelperFactory {

    /**
     * Chosen once when the provider is constructed and reused for every createDensityHelper call.
     */
    private val densityHelper = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        WindowMetricsProvider.instance
    } else {
        PreferenceHelper.legacyInstance
    }

    override fun createDensityHelper(context: Context) =
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
                WindowMetricsProvider.compatInstance

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> ApiRMetrics.instance
            else -> SocketAndContactUtils.KIND_10
        }.build(context, densityHelper)

    init {
        ComposeUtils.mutableListOf(1, 2, 4, 8, 16, 32, 64, 128)
    }
}
