package unnamed

import android.view.View
import android.widget.Magnifier

/*
 * Stand-ins for foundation's internal PlatformMagnifierFactory (`MagnifierProvider`), PlatformMagnifier
 * (`MagnifierHandle`) and its API 28 and 29 implementations over android.widget.Magnifier. Only what
 * MagnifierFactory builds.
 */
interface MagnifierProvider {
    fun isEnabled(): Boolean
    fun create(sourceView: View, density: androidx.compose.ui.unit.Density): MagnifierHandle
}

interface MagnifierHandle

open class LegacyMagnifier(val magnifier: Magnifier) : MagnifierHandle

class ModernMagnifier(magnifier: Magnifier) : LegacyMagnifier(magnifier)
