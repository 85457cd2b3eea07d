package unnamed

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.navigation.compose.LocalOwnersProvider
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

// Names the group L2 library copies (AndroidX and Compose, N–W) give the libraries' public
// classes and members, one a line.

typealias StateEvent = androidx.compose.foundation.interaction.Interaction
typealias PrimaryAttached = androidx.compose.foundation.interaction.PressInteraction.Press
typealias PrimaryDetached = androidx.compose.foundation.interaction.PressInteraction.Release
typealias PrimaryCancelled = androidx.compose.foundation.interaction.PressInteraction.Cancel
typealias SecondaryAttached = androidx.compose.foundation.interaction.HoverInteraction.Enter
typealias SourceWrapper = androidx.compose.foundation.interaction.HoverInteraction.Exit
typealias TertiaryAttached = androidx.compose.foundation.interaction.FocusInteraction.Focus
typealias TertiaryDetached = androidx.compose.foundation.interaction.FocusInteraction.Unfocus
typealias InteractionEvents = androidx.compose.foundation.interaction.InteractionSource
typealias InteractionEventsImpl = androidx.compose.foundation.interaction.MutableInteractionSource
typealias RegistryEntry = androidx.savedstate.SavedStateRegistry.SavedStateProvider
typealias AppDialog = androidx.activity.ComponentDialog
typealias d9 = TextAnnotation
suspend fun androidx.compose.runtime.MonotonicFrameClock.awaitFrame() = withFrameNanos { }
fun Double.clampTo(min: Double, max: Double): Double = coerceIn(min, max)
typealias PlacementCoordinates = androidx.compose.ui.layout.LayoutCoordinates
fun PlacementCoordinates.parentCoordinates() = parentLayoutCoordinates
fun ReceivingFlow(channel: kotlinx.coroutines.channels.ReceiveChannel<Any?>, consume: Boolean) =
    if (consume) channel.consumeAsFlow() else channel.receiveAsFlow()
fun OnEachFlow(flow: kotlinx.coroutines.flow.Flow<Any?>, action: suspend (Any?) -> Unit) = flow.onEach(action)
/** Bundle.get(key); the copies pass each argument's name beside it. */
@Suppress("DEPRECATION")
fun android.os.Bundle.getFromBundle(bundleName: String, bundleKey: String, keyName: String, key: String): Any? = get(key)
typealias ViewModelFactory2 = androidx.lifecycle.ViewModelProvider.Factory
typealias ViewModelBase = androidx.lifecycle.ViewModel
typealias ViewModelExtras = androidx.lifecycle.viewmodel.CreationExtras
typealias PressEvent = androidx.compose.foundation.interaction.PressInteraction.Press
typealias DataSourceImpl = androidx.compose.foundation.interaction.MutableInteractionSource
typealias MutableInteractions = androidx.compose.foundation.interaction.MutableInteractionSource

/** A pointer scope's suspend call from compiled code, the continuation given: on the JVM a suspend lambda is a function of its receiver and continuation. */
@Suppress("UNCHECKED_CAST")
fun androidx.compose.ui.input.pointer.AwaitPointerEventScope.callSuspending(
    continuation: kotlin.coroutines.Continuation<Any?>, block: suspend androidx.compose.ui.input.pointer.AwaitPointerEventScope.() -> Any?,
): Any? = (block as (Any?, kotlin.coroutines.Continuation<Any?>) -> Any?)(this, continuation)
fun androidx.compose.ui.input.pointer.AwaitPointerEventScope.awaitPointerEvent(
    pass: androidx.compose.ui.input.pointer.PointerEventPass, continuation: kotlin.coroutines.Continuation<Any?>,
): Any? = callSuspending(continuation) { awaitPointerEvent(pass) }
object PointerGestures {
    fun awaitFirstDown(scope: androidx.compose.ui.input.pointer.AwaitPointerEventScope, continuation: kotlin.coroutines.Continuation<Any?>, defaults: Int): Any? =
        scope.callSuspending(continuation) { awaitFirstDown() }
}
/** A suspend call from compiled code, the continuation given: on the JVM a suspend lambda is a function of its continuation. */
@Suppress("UNCHECKED_CAST")
fun callSuspending(continuation: kotlin.coroutines.Continuation<Any?>, block: suspend () -> Any?): Any? =
    (block as (kotlin.coroutines.Continuation<Any?>) -> Any?)(continuation)
fun androidx.compose.foundation.pager.PagerState.animateToPage(
    page: Int, animationSpec: androidx.compose.animation.core.AnimationSpec<Float>, continuation: kotlin.coroutines.Continuation<Any?>,
): Any? = callSuspending(continuation) { animateScrollToPage(page, 0f, animationSpec) }
/** navigation-compose's NavBackStackEntry.LocalOwnersProvider around a content lambda, on the caller's composer. */
fun provideEntryOwners(
    entry: BackStackEntry, saveableStateHolder: androidx.compose.runtime.saveable.SaveableStateHolder,
    content: Any, composer: androidx.compose.runtime.Composer, changed: Int,
) = emit(composer) {
    entry.LocalOwnersProvider(saveableStateHolder) { (content as (androidx.compose.runtime.Composer, Int) -> Any?)(androidx.compose.runtime.currentComposer, 0) }
}
/** The runtime's composableLambda: a remembered composable lambda under the key. */
fun rememberContentLambda(key: Int, block: Any, composer: androidx.compose.runtime.Composer) =
    androidx.compose.runtime.internal.composableLambda(composer, key, true, block)
typealias WeakEntry = java.lang.ref.WeakReference<*>
typealias PointerGestureScope = androidx.compose.ui.input.pointer.PointerInputScope
/** PointerInputScope.awaitEachGesture around the tap handler's gesture. */
suspend fun SharedUtils.Companion.collectWith(scope: PointerGestureScope, handler: TapPressHandler) =
    scope.awaitEachGesture { with(handler) { gesture() } }
typealias VisibilityTransition = androidx.compose.animation.core.Transition<Any?>
typealias EnterAnimation = androidx.compose.animation.EnterTransition
typealias ExitAnimation = androidx.compose.animation.ExitTransition
/** The reload ReloadLambda triggers: the source's entries collected again. */
fun CoroutineUtils.reload(source: ReloadSource) = ReloadCollector.collect(source.entries)
