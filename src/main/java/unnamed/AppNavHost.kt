package unnamed

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavGraphBuilder
import com.garnolio.kimiclaw.KimiClawService

fun AppNavHost(
    navController: wg0,
    startDestination: String,
    mainViewModel: MainViewModel,
    authViewModel: KimiAuthViewModel,
    welcomeViewModel: AutoStartViewModel,
    service: KimiClawService?,
    onInstallBootstrap: wP,
    onKimiAppAuth: Function0<*>,
    onRestoreConfigFromSettings: tP,
    onExportConfig: Function0<*>,
    onGrantBackupDirectoryAccess: Function0<*>,
    onNavigateToTermux: Function0<*>,
    onOpenKimiChat: Function0<*>,
    onOpenFiles: Function0<*>,
    composer: Qq,
    changed: Int
) {
    val comp = composer as Yq
    comp.Y(-424877961)
    val dirty = changed or (if (comp.h(navController)) 4 else 2) or (if (comp.f(startDestination)) 32 else 16) or
        (if (comp.h(mainViewModel)) 256 else 128) or (if (comp.h(authViewModel)) 2048 else 1024) or
        (if (comp.h(welcomeViewModel)) 16384 else 8192) or (if (comp.h(service)) 131072 else 65536) or
        (if (comp.h(onInstallBootstrap)) 1048576 else 524288) or (if (comp.h(onKimiAppAuth)) 8388608 else 4194304) or
        (if (comp.h(onRestoreConfigFromSettings)) 67108864 else 33554432) or
        (if (comp.h(onExportConfig)) 536870912 else 268435456)
    val dirty1 = (if (comp.h(onGrantBackupDirectoryAccess)) 4 else 2) or (if (comp.h(onNavigateToTermux)) 32 else 16) or
        (if (comp.h(onOpenKimiChat)) 256 else 128) or (if (comp.h(onOpenFiles)) 2048 else 1024)
    if ((dirty and 0x12492493) == 306783378 && (dirty1 and 0x493) == 1170 && comp.B()) {
        comp.S()
    } else {
        comp.X(-760816275)
        comp.X(392687000)
        var cached = comp.M()
        val empty = Pq.a
        if (cached === empty) {
            // hostState is created once and passed both into the graph builder and to Uc.i after
            // the nav host.
            cached = SnackbarHostState()
            comp.h0(cached)
        }
        val hostState = cached as SnackbarHostState
        comp.p(false)
        comp.p(false)
        val context = comp.j(AndroidCompositionLocals_androidKt.b) as Context
        // The four transitions are not in the sources: NavHost's own defaults stand for them.
        val enterTransition: Any? = null
        val exitTransition: Any? = null
        val popEnterTransition: Any? = null
        val popExitTransition: Any? = null
        comp.X(-1250940424)
        // Slot checks cover onInstallBootstrap (0x380000 == 4 shl 18), onKimiAppAuth,
        // onRestoreConfigFromSettings, onExportConfig and the four dirty1 lambdas. The view
        // models, service, hostState, context and navController are compared directly.
        val invalid = ((dirty and 0x380000) == 1048576) or
            (comp.h(service) or comp.h(mainViewModel) or comp.h(welcomeViewModel) or comp.h(authViewModel)) or
            comp.f(hostState) or comp.h(context) or ((dirty and 0x1c00000) == 8388608) or comp.h(navController) or
            ((dirty1 and 0x70) == 32) or ((dirty1 and 0x380) == 256) or ((dirty1 and 0x1c00) == 2048) or
            ((dirty and 0x70000000) == 536870912) or ((dirty and 0xe000000) == 67108864) or ((dirty1 and 0xe) == 4)
        var cachedBuilder = comp.M()
        if (invalid || cachedBuilder === empty) {
            val graphBuilder = { builder: Any? -> (builder as NavGraphBuilder).setupMainNavigation(service!!, mainViewModel, welcomeViewModel, authViewModel, onInstallBootstrap,
                hostState, context, onKimiAppAuth as () -> Any?, navController, onNavigateToTermux as () -> Any?, onOpenKimiChat as () -> Any?, onOpenFiles as () -> Any?,
                onExportConfig as () -> Any?, onRestoreConfigFromSettings, onGrantBackupDirectoryAccess as () -> Any?) }
            comp.h0(graphBuilder)
            cachedBuilder = graphBuilder
        }
        val buildGraph = cachedBuilder as tP
        comp.p(false)
        // Only the navController and startDestination slots are forwarded (0xe and 0x70).
        // 0x6db0000 writes 3 into slots 6-9, the four transition arguments; defaults bits 5-8
        // keep NavHost's own transitions for them.
        x31.n(navController, startDestination, null, null, null, enterTransition, exitTransition,
            popEnterTransition, popExitTransition, null, buildGraph, comp,
            (dirty and 0xe) or 0x6db0000 or (dirty and 0x70), 0, 1020)
        Uc.i(hostState, comp, 0)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> AppNavHost(navController, startDestination, mainViewModel, authViewModel, welcomeViewModel, service, onInstallBootstrap, onKimiAppAuth, onRestoreConfigFromSettings, onExportConfig, onGrantBackupDirectoryAccess, onNavigateToTermux, onOpenKimiChat, onOpenFiles, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}
