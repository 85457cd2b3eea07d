@file:Suppress("UNCHECKED_CAST", "ClassName")

package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.StateFlow

// Lifecycle-viewmodel-compose and the flow-to-state join under the names the compiler-output
// files give them.

typealias tR = HasDefaultViewModelProviderFactory
typealias ev = CreationExtras

/** The owner's default creation extras. */
fun HasDefaultViewModelProviderFactory.f(): CreationExtras = defaultViewModelCreationExtras

object cv {
    @JvmField val b: CreationExtras = CreationExtras.Empty
}

/** LocalViewModelStoreOwner.current. */
object b70 {
    fun a(composer: Composer): ViewModelStoreOwner? = composed(composer) { LocalViewModelStoreOwner.current }
}

/** viewModel(modelClass, owner, extras): the owner's instance of the class, created on first use. */
object cw0 {
    fun u(modelClass: KClass<*>, owner: ViewModelStoreOwner, extras: CreationExtras, composer: Composer): ViewModel =
        composed(composer) { viewModel(modelClass as KClass<ViewModel>, owner, extras = extras) }
}

/** StateFlow.collectAsState. */
object qa0 {
    fun v(flow: StateFlow<*>, composer: Composer): State<Any?> = composed(composer) { flow.collectAsState() }
}

fun bt0.l(flow: StateFlow<*>, composer: Composer): State<Any?> = qa0.v(flow, composer)

/** A replace group opened through the composer's general start. */
fun Composer.T(objectKey: Any?, key: Int, data: Any?, kind: Int) = startReplaceGroup(key)

typealias Cl0 = WebViewModel
/** The log viewer's search query. */
val WebViewModel.f get() = searchQuery
/** MutableStateFlow's value setter. */
fun <T> kotlinx.coroutines.flow.MutableStateFlow<T>.j(value: T) { this.value = value }
/** The diagnosis the debug sheet shows: the gateway's state. */
typealias oJ0 = OpenClawState
/** The view model's diagnosis flow. */
fun MainViewModel.i(): StateFlow<OpenClawState> = gatewayState
typealias v01 = AutoStartViewModel
/** The storage request on releases before 29. */
fun AutoStartViewModel.r() = refreshPermissions()
/** AnalyticsTracker2.trackPermissionClick. */
object lg { fun b(permissionType: String, scenario: String) = AnalyticsTracker2.trackPermissionClick(permissionType, scenario) }
