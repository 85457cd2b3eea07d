@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.view.View
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.viewtree.getParentOrViewTreeDisjointParent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

// Joins for SetupHelper's library copies: runtime's Updater, state builders and effects, savedstate's
// view tree owner, activity-compose's back handler, foundation's text layout reads and the APM SDK's
// environment.

/** The abstract part's event and data source: no file calls a member of either. */
interface EventPayload
interface DataSourceHandle

val ComposerDefaults.empty: Any? get() = Composer.Empty
typealias UpdateBlock = Function<Any?>
typealias InsertBlock = Function<Any?>
typealias NodeCallback = Any
/** Updater's apply step: Composer.apply with the block as the node's (node, value) -> Unit. */
fun Composer.applyChange(value: Any?, block: Any) = apply(value, block as Function2<Any?, Any?, Unit>)
/** Updater.reconcile's apply block: runs the node block on the node. */
fun NodeUpdateLambda(node: NodeCallback, kind: Int): Function2<Any?, Any?, Unit> = { target, _ -> (node as Function1<Any?, Unit>)(target) }

typealias StatePolicy = SnapshotMutationPolicy<Any?>
typealias SnapshotStateHolder = MutableState<Any?>
fun SnapshotStateHolder(value: Any?, policy: StatePolicy): SnapshotStateHolder = mutableStateOf(value, policy)
fun DerivedStateImpl(policy: StatePolicy?, calculation: Function0<*>): DerivedStateImpl<Any?> =
    if (policy == null) derivedStateOf(calculation as () -> Any?) else derivedStateOf(policy, calculation as () -> Any?)
object FallbackBounds { val structuralPolicy: StatePolicy = androidx.compose.runtime.structuralEqualityPolicy() }
val ActivityTracker.neverEqualPolicy: StatePolicy get() = androidx.compose.runtime.neverEqualPolicy()
val PlatformHelper.Companion.referentialPolicy: StatePolicy get() = androidx.compose.runtime.referentialEqualityPolicy()
fun ValueFlow.getValue(): Any? = (this as StateFlow<Any?>).value

typealias SavedStateHolder = androidx.savedstate.SavedStateRegistryOwner
fun PathUtils.getParentOf(view: View) = view.getParentOrViewTreeDisjointParent()

fun <T> CompositionLocal<T>.current(composer: Composer): T = composer.consume(this)
typealias BackPressedOwnerLocal = BackPressedOwners
typealias BackDispatcherSource = OnBackPressedDispatcherOwner
typealias EffectScope = CoroutineScope
typealias EffectBlock = tP
fun Effects.rememberScope(composer: Composer): EffectScope = tO0.x(composer)
fun Effects.sideEffect(effect: Function0<*>, composer: Composer) = emit(composer) { SideEffect { effect() } }
fun Effects.disposableEffect(key1: Any?, key2: Any?, effect: EffectBlock, composer: Composer) =
    emit(composer) { DisposableEffect(key1, key2) { effect(this) as DisposableEffectResult } }
fun Effects.launchedEffect(key1: Any?, key2: Any?, block: UpdateBlock, composer: Composer) = tO0.j(arrayOf(key1, key2), block as wP, composer)
fun KeyedEffects.observe(key1: Any?, key2: Any?, key3: Any?, effect: EffectBlock, composer: Composer, changed: Int) =
    emit(composer) { DisposableEffect(key1, key2, key3) { effect(this) as DisposableEffectResult } }

val TextLayoutResult.paragraphs: MultiParagraph get() = multiParagraph
fun MultiParagraph.lineForOffset(offset: Int) = getLineForOffset(offset)
fun TextLayoutResult.wordBoundary(offset: Int): Long = getWordBoundary(offset).let { (it.start.toLong() shl 32) or it.end.toLong() }
fun TextLayoutResult.directionAt(offset: Int) = getBidiRunDirection(offset)

val InsightConfig.appContext: Context? get() = runCatching { com.apm.insight.ApmEnvironment.context }.getOrNull()
