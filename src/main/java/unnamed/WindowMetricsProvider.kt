/*
 * Reports window bounds and density from the platform WindowManager's current window metrics,
 * while a compat path takes bounds from BoundsCalculator and density from whichever
 * DensityProvider it is given. One class fills both the density and the metrics role; the
 * companion keeps one separate instance per role, and the compat path can be passed either.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.WindowManager

class WindowMetricsProvider : DensityProvider, MetricsCalculator {
    override fun getDensity(context: Context): Float {
        return context.getSystemService(WindowManager::class.java)!!.currentWindowMetrics.density
    }

    override fun computeMetricsCompat(context: Context, densityCompatHelper: DensityProvider): AppWindowMetrics {
        val rect: Rect = BoundsCalculator.getInstance().computeBounds(context)
        val bounds = WindowBounds(rect)
        val density = densityCompatHelper.getDensity(context)
        return AppWindowMetrics(bounds, density)
    }

    override fun computeCurrentMetrics(context: Context, densityCompatHelper: DensityProvider): AppWindowMetrics {
        // A UI context supplies its own WindowManager; any other context falls back to the
        // application context's.
        val systemService: WindowManager = if (context.isUiContext) {
            context.getSystemService(WindowManager::class.java)!!
        } else {
            context.applicationContext.getSystemService(WindowManager::class.java)!!
        }
        // currentWindowMetrics is read twice, so bounds and density come from separate snapshots.
        val bounds: Rect = systemService.currentWindowMetrics.bounds
        val density = systemService.currentWindowMetrics.density
        return AppWindowMetrics(bounds, density)
    }

    companion object {
        @JvmField
        val densityCompat = WindowMetricsProvider()

        @JvmField
        val metricsCompat = WindowMetricsProvider()
    }
}
