@file:Suppress("UNCHECKED_CAST", "ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import androidx.savedstate.compose.LocalSavedStateRegistryOwner
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import kotlinx.coroutines.CoroutineScope

// Library names that KimiClawComposablesKt gives under R8 names or as Kotlin file facades.

typealias Wu = CoroutineScope
typealias q50 = LifecycleOwner
typealias wg0 = NavHostController
typealias h9 = AnnotatedString
typealias JE = DurationUnit
typealias eN = androidx.compose.ui.focus.FocusRequester
typealias x30 = androidx.compose.foundation.lazy.LazyItemScope

/** The list a ListBuilder builds, and its iterator. */
typealias c60 = List<Any?>
typealias a60 = Iterator<Any?>

/** DurationUnit.timeUnit. */
fun DurationUnit.a(): TimeUnit = toTimeUnit()

/** The composition locals of ui-android's AndroidCompositionLocals.android.kt. */
object AndroidCompositionLocals_androidKt {
    val b: ProvidableCompositionLocal<android.content.Context> get() = LocalContext
    fun c(): ProvidableCompositionLocal<android.content.Context> = LocalContext
    fun getLocalSavedStateRegistryOwner() = LocalSavedStateRegistryOwner
}

/** LocalLifecycleOwner of lifecycle-runtime-compose. */
object U60 {
    val a get() = LocalLifecycleOwner
    fun a() = LocalLifecycleOwner
}

/** kotlin.collections: createListBuilder / build, collectionSizeOrDefault, toSet. */
object co {
    fun F(): MutableList<Any?> = ArrayList()
    fun T(element: Any?): List<Any?> = listOf(element)
    fun D(builder: MutableList<Any?>): List<Any?> = builder.toList()
}

object fo {
    fun p0(iterable: Iterable<*>, default: Int): Int = if (iterable is Collection<*>) iterable.size else default
}

object jo {
    fun e1(iterable: Iterable<Any?>): Set<Any?> = iterable.toSet()
}

/** kotlin.text: substringAfterLast, contains, isBlank. */
object YK0 {
    fun j0(text: String, delimiter: String): String = text.substringAfterLast(delimiter)
    fun x(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)
    fun I(text: CharSequence): Boolean = text.isBlank()
}

/** The Box content scope the compiler-output code reads as a field, and its align. */
object jF {
    val c: androidx.compose.foundation.layout.BoxScope get() = androidx.compose.foundation.layout.BoxScopeInstance
}

fun androidx.compose.foundation.layout.BoxScope.l(modifier: androidx.compose.ui.Modifier,
                                                   alignment: androidx.compose.ui.Alignment) =
    with(this) { modifier.align(alignment) }

/** rememberSaveable over inputs, with init making the first value. */
object ax0 {
    fun q(inputs: Array<Any?>, init: Function0<*>, composer: androidx.compose.runtime.Composer): Any? =
        composed(composer) { androidx.compose.runtime.saveable.rememberSaveable(*inputs) { init() as Any } }
}

/** kotlin.text.take. */
object Nu0 { fun L(n: Int, text: String): String = text.take(n) }
