@file:OptIn(InternalComposeApi::class)

package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ScopeUpdateScope

// The composer under the names the compiler-output functions give it (the runtime's Composer
// interface and its ComposerImpl, renamed), and the members they call that the public interface
// names differently. Each maps to Composer's public API.
typealias Qq = Composer
typealias Yq = Composer
typealias UiComposer = Composer
typealias UiComposerImpl = Composer
typealias ComposerHandle = Composer
typealias ComposerImpl = Composer
typealias Composer2 = Composer
typealias ComposeContext = Composer
typealias ComposeContextImpl = Composer
typealias Composer2Impl = Composer

// R8 names of ComposerImpl's members.
fun Composer.Y(key: Int): Composer = startRestartGroup(key)
fun Composer.s(): ScopeUpdateScope? = endRestartGroup()
fun Composer.f(value: Any?): Boolean = changed(value)
fun Composer.g(value: Boolean): Boolean = changed(value)
fun Composer.e(value: Long): Boolean = changed(value)
fun Composer.d(value: Int): Boolean = changed(value)
fun Composer.c(value: Float): Boolean = changed(value)
fun Composer.h(value: Any?): Boolean = changedInstance(value)
fun Composer.B(): Boolean = skipping
fun Composer.S() = skipToGroupEnd()
fun Composer.U() = startDefaults()
fun Composer.q() = endDefaults()
fun Composer.z(): Boolean = defaultsInvalid
fun Composer.X(key: Int) = startReplaceGroup(key)
fun Composer.r() = endReplaceGroup()
fun Composer.p(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun Composer.j(key: CompositionLocal<*>): Any? = consume(key)
fun Composer.l() = currentCompositionLocalMap
fun Composer.a0() = startReusableNode()
fun <T> Composer.k(factory: () -> T) = createNode(factory)
fun Composer.k0() = useNode()
fun Composer.M(): Any? = rememberedValue()
fun Composer.h0(value: Any?) = updateRememberedValue(value)
val Composer.T: Long get() = compositeKeyHashCode
fun Composer.P(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)
fun <V> Composer.b(value: V, block: Any) = apply(value, block as Any?.(V) -> Unit)
val Composer.S: Boolean get() = inserting

// The restart lambda a function's scope re-runs it with.
var ScopeUpdateScope.d: (Composer, Int) -> Unit
    get() = throw UnsupportedOperationException("write-only")
    set(block) = updateScope(block)

// Descriptive names of the same members.
fun Composer.isSkipping(): Boolean = skipping
fun Composer.canSkip(): Boolean = skipping
fun Composer.skipRemaining() = skipToGroupEnd()
fun Composer.endGroup(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun Composer.currentLocalMap() = currentCompositionLocalMap
val Composer.currentLocals get() = currentCompositionLocalMap
