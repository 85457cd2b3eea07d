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
/** The check R8 gives an unboxed enum's 1-based code (TextAndLayoutUtils): 0 stands for null. */
object NumberChecks { @JvmStatic fun check(value: Int) { if (value == 0) throw NullPointerException() } }
/** What TextAndLayoutUtils.refreshAndAdvance calls on a component and its parent. */
interface TimedComponent { fun parent(): TimedParent; fun advance(time: Long) }
interface TimedParent { fun ensureReady() }
/** The failing check TextAndLayoutUtils.checkedResult makes before giving the caller its exception to throw. */
object ArgumentChecks { @JvmStatic fun check(message: String): Nothing = throw IllegalArgumentException(message) }
