@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

// ScreenLambda's names (a Java file: each is a static member).

/** ScreenLambda's dialog and button contents (cases 3-10): no body in the sources and no caller, so each draws nothing. */
object ScreenLambdas {
    private val none: ComposableLambda = composableLambdaInstance(0, false) { _: Any?, _: Any?, _: Any? -> }
    @JvmField val dialogContent = none
    @JvmField val buttonContent = none
    @JvmField val dialogBody = none
    @JvmField val dismissContent = none
    @JvmField val sheetContent = none
    @JvmField val footerContent = none
    @JvmField val headerContent = none
}

object ContentLambdas {
    @JvmField val rowContent = ScreenLambdas.dialogContent
    @JvmField val itemContent = ScreenLambdas.dialogContent
}

/** Image and HorizontalDivider (ScreenLambda case 2's header). */
object Widgets {
    @JvmStatic fun image(painter: Painter, description: String?, modifier: Modifier, alignment: Alignment?, scale: ContentScale?,
                         alpha: Float, composer: Composer, changed: Int, defaults: Int) =
        fx.d(painter, description, modifier, alignment, scale, alpha, composer, changed, defaults)
    @JvmStatic fun horizontalDivider(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, defaults: Int) =
        fx.c(modifier ?: Modifier, thickness, color, composer, changed, defaults)
}

// The install step's names (SetupInstallCoroutine, InstallStepRunner).

/** The step's state when it starts, and its progress text cleared. */
val InstallStarted: InstallState get() = ActiveInstallState
const val ProgressCleared = ""

/** The service the install runs through, as InstallServiceLambda publishes it. */
val InstallLogViewModel.clawService get() = installResult

object StepTimings {
    @JvmField val startTimes = AnalyticsTracker2.pendingStartTimes
}

fun viewModelScopeOf(model: ViewModel): CoroutineScope = model.viewModelScope

/** launch; bit 1 and 2 of defaults keep the empty context and the default start. */
object CoroutineBuilders {
    @JvmStatic fun launch(scope: CoroutineScope, context: CoroutineContext?, block: Function2<*, *, *>, defaults: Int) =
        scope.launch(context ?: EmptyCoroutineContext, block = block as suspend CoroutineScope.() -> Unit)
}

/** Whether OpenClaw's install has ended well (InstallStepRunner marks it before the config's init); nothing in the sources reads it. */
object InstallProgress {
    @JvmField val installed = MutableStateFlow(false)
    @JvmStatic fun update(expected: Any?, value: Boolean) { installed.value = value }
}
