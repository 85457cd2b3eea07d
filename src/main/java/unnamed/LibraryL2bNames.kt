package unnamed

import androidx.compose.runtime.ExperimentalComposeApi
import androidx.compose.runtime.monotonicFrameClock
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

// Names the group L2 library copies (AndroidX and Compose, N–W, taken from the W end) give the
// libraries' public classes and members, one a line.

typealias RecomposerHost = androidx.compose.runtime.Recomposer
typealias LifecycleSource = androidx.lifecycle.LifecycleOwner
typealias WindowRecomposerLifecycleObserver = androidx.lifecycle.LifecycleEventObserver
typealias Flustered = kotlinx.coroutines.flow.StateFlow<Float>
@OptIn(ExperimentalComposeApi::class) object FrameClocks { fun of(context: CoroutineContext): FrameClock = context.monotonicFrameClock }
fun DurationScaleLaunch(flow: Context2, scaleItem: ScaleItem, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit = DurationScaleCollector(flow, scaleItem)::invoke
object ViewCallbacks { fun attach(view: android.view.View, delegate: androidx.core.view.AccessibilityDelegateCompat?) = androidx.core.view.ViewCompat.setAccessibilityDelegate(view, delegate) }
