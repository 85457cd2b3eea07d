package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.api.automation.KimiClawAccessibilityService
import com.garnolio.kimiclaw.model.ClawAuthData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Single-field variant of InputFieldsDialog, built from label and hint.
 */
fun InputDialog(
    onDismiss: Function0<*>,
    title: String,
    label: String,
    hint: String,
    initialValue: String?,
    confirmButtonText: String,
    cancelButtonText: String,
    onConfirm: tP,
    composer: Qq,
    changed: Int
) {
    val comp = composer as Yq
    comp.Y(-1940316758)
    // onDismiss's slot (bits 1-3) is taken from changed as it is, so the caller must fill it.
    // initialValue's slot is fixed at 0x6000 and is never compared.
    val dirty = changed or (if (comp.f(title)) 32 else 16) or (if (comp.f(label)) 256 else 128) or
        (if (comp.f(hint)) 2048 else 1024) or 0x6000 or
        (if (comp.f(confirmButtonText)) 131072 else 65536) or (if (comp.f(cancelButtonText)) 1048576 else 524288) or
        (if (comp.h(onConfirm)) 8388608 else 4194304)
    val restartValue: String?
    if ((0x492493 and dirty) == 4793490 && comp.B()) {
        comp.S()
        restartValue = initialValue
    } else {
        val fields = co.T(InputField(label, hint))
        comp.X(-456816554)
        // onConfirm sits in bits 22-24; 4 shl 21 = 8388608.
        val confirmChanged = (0x1c00000 and dirty) == 8388608
        var cached = comp.M()
        if (confirmChanged || cached === Pq.a) {
            cached = { values: Any? -> onConfirm.invoke((values as List<*>)[0]) }
            comp.h0(cached)
        }
        val handleConfirm = cached as tP
        comp.p(false)
        // Realigns slots for InputFieldsDialog. onDismiss and title stay in place (0x7e).
        // confirmButtonText moves from bits 16-18 to 10-12, and cancelButtonText from bits 19-21
        // to 13-15, both by shr 6.
        val shifted = dirty shr 6
        InputFieldsDialog(onDismiss, title, fields, confirmButtonText, cancelButtonText, handleConfirm, 0.0f, comp,
            (dirty and 0x7e) or (shifted and 0x1c00) or (shifted and 0xe000))
        // After a full run the restart lambda carries an empty string in place of initialValue;
        // after a skip it carries the original value.
        restartValue = ""
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> InputDialog(onDismiss, title, label, hint, restartValue, confirmButtonText, cancelButtonText, onConfirm, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

/**
 * Lists the permission prompts still outstanding, in a fixed order: network, accessibility,
 * notification, storage permission, free space, MIUI autostart, autostart. Each entry's action is
 * remembered and rebuilt only when its inputs change.
 */
fun buildPermissionItems(
    viewModel: AutoStartViewModel,
    onOpenAccessibility: Function0<*>,
    onOpenAutostart: Function0<*>,
    onOpenMiuiAutostart: Function0<*>,
    onRequestStorage: Function0<*>,
    composer: Qq,
    changed: Int
): c60 {
    val comp = composer as Yq
    comp.X(791948165)
    val empty = Pq.a
    val networkState = qa0.v(viewModel.autoStartStore, comp)
    val notificationState = qa0.v(viewModel.notificationsEnabledFlow, comp)
    val storagePermissionState = qa0.v(viewModel.permissionNeededFlow, comp)
    val freeSpaceState = qa0.v(viewModel.freeStorageFlow, comp)
    val autostartState = qa0.v(Yd.d, comp)
    val miuiAutostartState = qa0.v(viewModel.miuiAutoStartConfirmedFlow, comp)
    comp.X(-556108855)
    var cached = comp.M()
    // YA.e() is evaluated once for this call site and then remembered.
    if (cached === empty) {
        cached = RomDetector.isMiui()
        comp.h0(cached)
    }
    val isMiui = cached as Boolean
    comp.p(false)
    val accessibilityState = qa0.v(KimiClawAccessibilityService.enabledFlow, comp)
    val items = co.F()
    comp.X(-556101306)
    if (!(networkState.value as Boolean)) {
        val title = Zv0.u(comp, R.string.perm_network_title)
        val subtitle = Zv0.u(comp, R.string.perm_network_disconnected)
        val button = Zv0.u(comp, R.string.perm_go_settings)
        comp.X(-397307961)
        val viewModelChanged = comp.h(viewModel)
        var cachedAction = comp.M()
        if (viewModelChanged || cachedAction === empty) {
            cachedAction = OnboardingCallback(viewModel, 1)
            comp.h0(cachedAction)
        }
        val action = cachedAction as Function0<*>
        comp.p(false)
        items.add(PermissionItem(title, "network", subtitle, true, R.drawable.network, button, action))
    }
    comp.p(false)
    comp.X(-556079734)
    if (!(accessibilityState.value as Boolean)) {
        items.add(PermissionItem(Zv0.u(comp, R.string.settings_accessibility_title), "accessibility",
            Zv0.u(comp, R.string.perm_accessibility_subtitle), false, R.drawable.hand,
            Zv0.u(comp, R.string.perm_go_authorize), onOpenAccessibility))
    }
    comp.p(false)
    comp.X(-556062844)
    if (!(notificationState.value as Boolean)) {
        val title = Zv0.u(comp, R.string.perm_notification_title)
        val subtitle = Zv0.u(comp, R.string.perm_notification_subtitle)
        val button = Zv0.u(comp, R.string.perm_go_authorize)
        comp.X(-397270057)
        val viewModelChanged = comp.h(viewModel)
        var cachedAction = comp.M()
        if (viewModelChanged || cachedAction === empty) {
            cachedAction = OnboardingCallback(viewModel, 2)
            comp.h0(cachedAction)
        }
        val action = cachedAction as Function0<*>
        comp.p(false)
        items.add(PermissionItem(title, "notification", subtitle, false, R.drawable.notification, button, action))
    }
    comp.p(false)
    comp.X(-556040990)
    if (!(storagePermissionState.value as Boolean)) {
        val title = Zv0.u(comp, R.string.perm_storage_permission_title)
        val subtitle = Zv0.u(comp, R.string.dashboard_perm_storage_subtitle)
        val button = Zv0.u(comp, R.string.perm_go_authorize)
        comp.X(-397248110)
        // onRequestStorage's slot is bits 13-15 (mask 0xe000). Bits 13-14 reading 0x4000 force a
        // rebuild, and comp.f decides when the slot xor 0x6000 exceeds 0x4000. MainScreen's 0xc30
        // leaves this slot at 0, and 0 xor 0x6000 = 24576 > 16384, so comp.f is asked. The view
        // model is compared in every case.
        val invalid = (((0xe000 and changed) xor 0x6000) > 16384 && comp.f(onRequestStorage) ||
            (changed and 0x6000) == 16384) or comp.h(viewModel)
        var cachedAction = comp.M()
        if (invalid || cachedAction === empty) {
            cachedAction = DispatchLambda2(onRequestStorage, viewModel)
            comp.h0(cachedAction)
        }
        val action = cachedAction as Function0<*>
        comp.p(false)
        items.add(PermissionItem(title, "storage", subtitle, false, R.drawable.save, button, action))
    }
    comp.p(false)
    comp.X(-556013394)
    // Shown when the free-space value is below 1073741824 (2^30).
    if ((freeSpaceState.value as Number).toLong() < 1073741824L) {
        val title = Zv0.u(comp, R.string.perm_storage_space_title)
        val subtitle = Zv0.u(comp, R.string.dashboard_perm_storage_low)
        val button = Zv0.u(comp, R.string.perm_go_clean)
        comp.X(-397218995)
        val viewModelChanged = comp.h(viewModel)
        var cachedAction = comp.M()
        if (viewModelChanged || cachedAction === empty) {
            cachedAction = OnboardingCallback(viewModel, 3)
            comp.h0(cachedAction)
        }
        val action = cachedAction as Function0<*>
        comp.p(false)
        items.add(PermissionItem(title, "storage_space", subtitle, true, R.drawable.save, button, action))
    }
    comp.p(false)
    comp.X(-555989386)
    // The MIUI entry needs both the remembered isMiui flag and a false miuiAutostartState.
    if (isMiui && !(miuiAutostartState.value as Boolean)) {
        items.add(PermissionItem(Zv0.u(comp, R.string.perm_miui_autostart_title), "miui_autostart",
            Zv0.u(comp, R.string.perm_miui_autostart_subtitle), false, R.drawable.refresh,
            Zv0.u(comp, R.string.perm_go_authorize), onOpenMiuiAutostart))
    }
    comp.p(false)
    comp.X(-555970641)
    // Unlike the entries above, autostart is listed when its state is true.
    if (autostartState.value as Boolean) {
        items.add(PermissionItem(Zv0.u(comp, R.string.perm_autostart_title), "autostart",
            Zv0.u(comp, R.string.perm_autostart_subtitle), false, R.drawable.refresh,
            Zv0.u(comp, R.string.perm_go_authorize), onOpenAutostart))
    }
    comp.p(false)
    val result = co.D(items)
    comp.p(false)
    return result
}

/**
 * Main page: status, channels and permission prompts, plus the autostart, accessibility, auth,
 * storage, doctor, log viewer, debug menu, API key and channel sheet dialogs. Every flag and
 * callback is remembered in its own group.
 */
fun MainScreen(
    mainViewModel: MainViewModel,
    welcomeViewModel: AutoStartViewModel,
    onNavigateToSettings: Function0<*>,
    onNavigateToLogcat: Function0<*>,
    onNavigateToWebViewDashboard: Function0<*>,
    onNavigateToTermux: Function0<*>,
    onOpenKimiChat: Function0<*>,
    onOpenFiles: Function0<*>,
    onKimiChannelReAuth: Function0<*>,
    onOpenChannel: tP,
    composer: Qq,
    changed: Int
) {
    val comp = composer as Yq
    comp.Y(-938197717)
    val dirty = changed or (if (comp.h(mainViewModel)) 4 else 2) or (if (comp.h(welcomeViewModel)) 32 else 16) or
        (if (comp.h(onNavigateToSettings)) 256 else 128) or (if (comp.h(onNavigateToLogcat)) 2048 else 1024) or
        (if (comp.h(onNavigateToWebViewDashboard)) 16384 else 8192) or
        (if (comp.h(onNavigateToTermux)) 131072 else 65536) or (if (comp.h(onOpenKimiChat)) 1048576 else 524288) or
        (if (comp.h(onOpenFiles)) 8388608 else 4194304) or (if (comp.h(onKimiChannelReAuth)) 67108864 else 33554432) or
        (if (comp.h(onOpenChannel)) 536870912 else 268435456)
    if ((dirty and 0x12492493) == 306783378 && comp.B()) {
        comp.S()
    } else {
        val empty = Pq.a
        val context = comp.j(AndroidCompositionLocals_androidKt.c()) as Context
        var cachedScope = comp.M()
        if (cachedScope === empty) {
            // The coroutine scope is created once and kept across recompositions.
            cachedScope = tO0.x(comp)
            comp.h0(cachedScope)
        }
        val coroutineScope = cachedScope as Wu
        val storeOwner = b70.a(comp)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val extras: ev = if (storeOwner is tR) storeOwner.f() else cv.b
        val logViewModel = cw0.u(WebViewModel::class, storeOwner, extras, comp) as WebViewModel
        val uiState = qa0.v(mainViewModel.gatewayState, comp)
        val status = (uiState.value as OpenClawState).gatewayStatus
        val statusText = (uiState.value as OpenClawState).gatewayUptime
        val channels = (uiState.value as OpenClawState).channels
        comp.X(-515825508)
        var cached1 = comp.M()
        if (cached1 === empty) {
            cached1 = bt0.w(false)
            comp.h0(cached1)
        }
        val showAutostartDialog = cached1 as We0
        var cached2 = xI0.g(comp, -515822500)
        if (cached2 === empty) {
            cached2 = bt0.w(false)
            comp.h0(cached2)
        }
        val showMiuiAutostartDialog = cached2 as We0
        var cached3 = xI0.g(comp, -515819621)
        if (cached3 === empty) {
            cached3 = RomDetector.isMiui()
            comp.h0(cached3)
        }
        val isMiui = cached3 as Boolean
        comp.r()
        val lifecycleOwner = comp.j(U60.a()) as q50
        comp.X(-515814446)
        val lifecycleChanged = comp.h(welcomeViewModel) or comp.h(lifecycleOwner)
        var cached4 = comp.M()
        if (lifecycleChanged || cached4 === empty) {
            cached4 = { scope: Any? ->
                // Each return to the screen re-reads the permission states (and MIUI's autostart).
                val observer = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_RESUME) {
                        welcomeViewModel.refreshPermissions()
                        if (isMiui) welcomeViewModel.refreshMiuiAutoStart()
                    }
                }
                lifecycleOwner.lifecycle.addObserver(observer)
                (scope as DisposableEffectScope).onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
            }
            comp.h0(cached4)
        }
        val lifecycleEffect = cached4 as tP
        comp.r()
        tO0.c(lifecycleOwner, lifecycleEffect, comp)
        comp.X(-515801060)
        var cached5 = comp.M()
        if (cached5 === empty) {
            cached5 = bt0.w(false)
            comp.h0(cached5)
        }
        val showAccessibilityDialog = cached5 as We0
        var cached6 = xI0.g(comp, -515798877)
        if (cached6 === empty) {
            cached6 = bt0.w(null)
            comp.h0(cached6)
        }
        val pendingDoctorRequest = cached6 as We0
        var cached7 = xI0.g(comp, -515794238)
        if (cached7 === empty) {
            // doctorState starts hidden, for which DoctorDialog builds no dialog.
            cached7 = bt0.w(DoctorDialogState.Hidden)
            comp.h0(cached7)
        }
        val doctorState = cached7 as We0
        comp.r()
        val unitKey = fV0.a
        comp.X(-515789202)
        val contextChanged = comp.h(context) or comp.h(mainViewModel)
        var cached8 = comp.M()
        if (contextChanged || cached8 === empty) {
            cached8 = DispatchFunction(10, context, mainViewModel)
            comp.h0(cached8)
        }
        val contextEffect = cached8 as tP
        comp.r()
        tO0.c(unitKey, contextEffect, comp)
        comp.X(-515762791)
        var cached9 = comp.M()
        if (cached9 === empty) {
            cached9 = cw(2, null)
            comp.h0(cached9)
        }
        val startupEffect = cached9 as wP
        comp.r()
        tO0.g(comp, startupEffect, unitKey)
        comp.X(-515759466)
        val viewModelChanged = comp.h(mainViewModel)
        var cached10 = comp.M()
        if (viewModelChanged || cached10 === empty) {
            cached10 = ew(mainViewModel, null)
            comp.h0(cached10)
        }
        val viewModelEffect = cached10 as wP
        comp.r()
        tO0.g(comp, viewModelEffect, unitKey)
        comp.X(-515754666)
        val doctorChanged = comp.h(mainViewModel)
        var cached11 = comp.M()
        if (doctorChanged || cached11 === empty) {
            cached11 = { scope: Any?, _: Any? -> runDoctorRequests(scope as CoroutineScope, pendingDoctorRequest, doctorState) }
            comp.h0(cached11)
        }
        val doctorEffect = cached11 as wP
        comp.r()
        tO0.g(comp, doctorEffect, unitKey)
        val authDataState = qa0.v(AccountManager.authStateHolder, comp)
        comp.X(-515726618)
        val channelsChanged = comp.f(channels)
        var cached12 = comp.M()
        // hasChannels is recomputed only when channels changes.
        if (channelsChanged || cached12 === empty) {
            cached12 = !channels.isEmpty()
            comp.h0(cached12)
        }
        val hasChannelsValue = cached12 as Boolean
        val hasChannels = hasChannelsValue
        comp.r()
        val runningState = qa0.v(mainViewModel.networkAvailable, comp)
        val noInputs = arrayOf<Any?>()
        comp.X(-515720621)
        var cached13 = comp.M()
        if (cached13 === empty) {
            cached13 = { bt0.w(false) }
            comp.h0(cached13)
        }
        val initialValue = cached13 as Function0<*>
        comp.r()
        val savedFlag = ax0.q(noInputs, initialValue, comp) as We0
        // The status effect restarts when any of these four values changes. Its lambda is rebuilt
        // when those inputs or mainViewModel change.
        val effectKeys = arrayOf<Any?>(hasChannelsValue, status, runningState.value as Boolean,
            savedFlag.value as Boolean)
        comp.X(-515715781)
        val keysChanged = comp.g(hasChannels) or comp.f(status) or comp.f(savedFlag) or comp.f(runningState) or
            comp.h(mainViewModel)
        var cached14 = comp.M()
        if (keysChanged || cached14 === empty) {
            cached14 = jw(hasChannels, status, mainViewModel, savedFlag, runningState, null)
            comp.h0(cached14)
        }
        val statusEffect = cached14 as wP
        comp.r()
        tO0.j(effectKeys, statusEffect, comp)
        comp.X(-515677148)
        var cached15 = comp.M()
        if (cached15 === empty) {
            cached15 = bt0.w(ml.a)
            comp.h0(cached15)
        }
        val channelSheetState = cached15 as We0
        var cached16 = xI0.g(comp, -515673156)
        if (cached16 === empty) {
            cached16 = bt0.w(false)
            comp.h0(cached16)
        }
        val showLogViewer = cached16 as We0
        var cached17 = xI0.g(comp, -515671204)
        if (cached17 === empty) {
            cached17 = bt0.w(false)
            comp.h0(cached17)
        }
        val showDebugMenu = cached17 as We0
        var cached18 = xI0.g(comp, -515669188)
        if (cached18 === empty) {
            cached18 = bt0.w(false)
            comp.h0(cached18)
        }
        val showApiKeyDialog = cached18 as We0
        comp.r()
        val authDialogState = Wg.P(comp)
        val storageDialogState = Wg.P(comp)
        comp.X(-515660043)
        var cached19 = comp.M()
        if (cached19 === empty) {
            cached19 = { showAccessibilityDialog.value = true }
            comp.h0(cached19)
        }
        val openAccessibility = cached19 as Function0<*>
        comp.r()
        comp.X(-515655023)
        val welcomeChanged = comp.h(welcomeViewModel)
        var cached20 = comp.M()
        if (welcomeChanged || cached20 === empty) {
            cached20 = Ov(welcomeViewModel, showAutostartDialog, 0)
            comp.h0(cached20)
        }
        val openAutostart = cached20 as Function0<*>
        var cached21 = xI0.g(comp, -515645194)
        if (cached21 === empty) {
            cached21 = { showMiuiAutostartDialog.value = true }
            comp.h0(cached21)
        }
        val openMiuiAutostart = cached21 as Function0<*>
        comp.r()
        comp.X(-515640099)
        val storageDialogChanged = comp.f(storageDialogState)
        var cached22 = comp.M()
        if (storageDialogChanged || cached22 === empty) {
            cached22 = { storageDialogState.show() }
            comp.h0(cached22)
        }
        val requestStorage = cached22 as Function0<*>
        comp.r()
        // welcomeViewModel's slot moves from bits 4-6 to 1-3. 0xc30 writes 3 into the slots of
        // openAccessibility and openMiuiAutostart, both of which are remembered without keys.
        val permissionItems = buildPermissionItems(welcomeViewModel, openAccessibility, openAutostart,
            openMiuiAutostart, requestStorage, comp, ((dirty shr 3) and 0xe) or 0xc30)
        comp.X(-515636872)
        val itemsChanged = comp.h(permissionItems)
        var cached23 = comp.M()
        if (itemsChanged || cached23 === empty) {
            cached23 = kw(permissionItems, null)
            comp.h0(cached23)
        }
        val itemsEffect = cached23 as wP
        comp.r()
        tO0.g(comp, itemsEffect, permissionItems)
        comp.X(-515628098)
        var cached24 = comp.M()
        if (cached24 === empty) {
            // knownPermissionKeys is seeded once from the first permission list; later lists do
            // not reseed it here.
            val keys = ArrayList<Any?>(fo.p0(permissionItems, 10))
            val iterator = permissionItems.iterator() as a60
            while (iterator.hasNext()) {
                keys.add((iterator.next() as PermissionItem).key)
            }
            cached24 = bt0.w(jo.e1(keys))
            comp.h0(cached24)
        }
        val knownPermissionKeys = cached24 as We0
        comp.r()
        comp.X(-515624442)
        val itemsChanged1 = comp.h(permissionItems)
        var cached25 = comp.M()
        if (itemsChanged1 || cached25 === empty) {
            cached25 = lw(permissionItems, knownPermissionKeys, null)
            comp.h0(cached25)
        }
        val keysEffect = cached25 as wP
        comp.r()
        tO0.g(comp, keysEffect, permissionItems)
        comp.X(-515606546)
        val statusChanged = comp.f(status) or comp.h(mainViewModel)
        var cached26 = comp.M()
        if (statusChanged || cached26 === empty) {
            cached26 = DispatchLambda2(14, status, mainViewModel)
            comp.h0(cached26)
        }
        val statusAction = cached26 as Function0<*>
        comp.r()
        comp.X(-515598834)
        // onNavigateToSettings sits in bits 7-9; 4 shl 6 = 256.
        val settingsChanged = (dirty and 0x380) == 256
        var cached27 = comp.M()
        if (settingsChanged || cached27 === empty) {
            cached27 = { onNavigateToSettings.invoke() }
            comp.h0(cached27)
        }
        val openSettings = cached27 as Function0<*>
        var cached28 = xI0.g(comp, -515595318)
        if (cached28 === empty) {
            cached28 = X6(channelSheetState, 6)
            comp.h0(cached28)
        }
        val channelClick = cached28 as tP
        var cached29 = xI0.g(comp, -515590877)
        if (cached29 === empty) {
            cached29 = X6(channelSheetState, 8)
            comp.h0(cached29)
        }
        val channelLongClick = cached29 as tP
        var cached30 = xI0.g(comp, -515585816)
        if (cached30 === empty) {
            cached30 = { showLogViewer.value = true }
            comp.h0(cached30)
        }
        val openLogViewer = cached30 as Function0<*>
        var cached31 = xI0.g(comp, -515582605)
        if (cached31 === empty) {
            cached31 = { showDebugMenu.value = true }
            comp.h0(cached31)
        }
        val openDebugMenu = cached31 as Function0<*>
        comp.r()
        comp.X(-515579231)
        // onOpenChannel sits in bits 28-30 (4 shl 27 = 536870912) and onOpenKimiChat in bits 19-21
        // (4 shl 18 = 1048576).
        val channelChanged = ((0x70000000 and dirty) == 536870912) or comp.f(authDataState) or
            comp.f(authDialogState) or ((0x380000 and dirty) == 1048576)
        var cached32 = comp.M()
        if (channelChanged || cached32 === empty) {
            cached32 = Tv(0, onOpenChannel, authDialogState, onOpenKimiChat, authDataState)
            comp.h0(cached32)
        }
        val openChannel = cached32 as Function0<*>
        comp.r()
        ee1.n(status, statusText, channels, statusAction, openSettings, channelClick, channelLongClick,
            openLogViewer, openDebugMenu, false, openChannel, permissionItems, comp, 115015680)
        comp.X(-515563580)
        if (showAutostartDialog.value as Boolean) {
            comp.X(-515561454)
            var cachedDismiss = comp.M()
            if (cachedDismiss === empty) {
                cachedDismiss = { showAutostartDialog.value = false }
                comp.h0(cachedDismiss)
            }
            val dismiss = cachedDismiss as Function0<*>
            comp.r()
            qa0.c(dismiss, sD(0.0f, 0L, null, 31),
                Wg.O(-808531478, DraggableSheetLambda(welcomeViewModel, showAutostartDialog, 0), comp), comp, 390, 0)
        }
        var cached33 = xI0.g(comp, -515541924)
        if (cached33 === empty) {
            cached33 = bt0.w(false)
            comp.h0(cached33)
        }
        val miuiAutostartVisited = cached33 as We0
        comp.r()
        comp.X(-515539867)
        if (showMiuiAutostartDialog.value as Boolean) {
            comp.X(-515537704)
            val welcomeChanged1 = comp.h(welcomeViewModel)
            var cachedDismiss = comp.M()
            if (welcomeChanged1 || cachedDismiss === empty) {
                cachedDismiss = TaskRunner(welcomeViewModel, 7, miuiAutostartVisited, showMiuiAutostartDialog)
                comp.h0(cachedDismiss)
            }
            val dismiss = cachedDismiss as Function0<*>
            comp.r()
            qa0.c(dismiss, sD(0.0f, 0L, null, 31),
                Wg.O(894669075, Ne(welcomeViewModel, miuiAutostartVisited, showMiuiAutostartDialog), comp), comp,
                384, 0)
        }
        comp.r()
        comp.X(-515513515)
        if (showAccessibilityDialog.value as Boolean) {
            comp.X(-515511235)
            var cachedDismiss = comp.M()
            if (cachedDismiss === empty) {
                cachedDismiss = { showAccessibilityDialog.value = false }
                comp.h0(cachedDismiss)
            }
            val dismiss = cachedDismiss as Function0<*>
            comp.r()
            qa0.c(dismiss, sD(0.0f, 0L, null, 31),
                Wg.O(2076901810, Zv(context, showAccessibilityDialog, 0), comp), comp, 390, 0)
        }
        comp.r()
        val authTitle = Zv0.u(comp, R.string.kimi_auth_required_title)
        val authDescriptionText = Zv0.u(comp, R.string.kimi_auth_required_desc)
        val authDescription = h9(authDescriptionText)
        val authCancel = Zv0.u(comp, R.string.cancel)
        val authConfirm = Zv0.u(comp, R.string.kimi_auth_required_confirm)
        comp.X(-515485517)
        // onKimiChannelReAuth sits in bits 25-27; 4 shl 24 = 67108864.
        val reAuthChanged = (0xe000000 and dirty) == 67108864
        var cached34 = comp.M()
        if (reAuthChanged || cached34 === empty) {
            cached34 = { onKimiChannelReAuth.invoke() }
            comp.h0(cached34)
        }
        val reAuth = cached34 as Function0<*>
        comp.r()
        Wg.b(authDialogState, authTitle, authDescription, authCancel, authConfirm, null, null, reAuth, null, comp, 0,
            352)
        val storageTitle = Zv0.u(comp, R.string.storage_access_dialog_title)
        val storageDescriptionText = Zv0.u(comp, R.string.storage_access_dialog_desc)
        val storageDescription = h9(storageDescriptionText)
        val storageCancel = Zv0.u(comp, R.string.cancel)
        val storageConfirm = Zv0.u(comp, R.string.perm_go_authorize)
        comp.X(-515471607)
        val welcomeChanged2 = comp.h(welcomeViewModel)
        var cached35 = comp.M()
        if (welcomeChanged2 || cached35 === empty) {
            cached35 = OnboardingCallback(welcomeViewModel, 0)
            comp.h0(cached35)
        }
        val grantStorage = cached35 as Function0<*>
        comp.r()
        Wg.b(storageDialogState, storageTitle, storageDescription, storageCancel, storageConfirm, null, null,
            grantStorage, null, comp, 0, 352)
        val doctor = doctorState.value as DoctorDialogState
        comp.X(-515466014)
        var cached36 = comp.M()
        if (cached36 === empty) {
            cached36 = { doctorState.value = DoctorDialogState.Running(null); pendingDoctorRequest.value = true }
            comp.h0(cached36)
        }
        val doctorConfirm = cached36 as Function0<*>
        var cached37 = xI0.g(comp, -515459902)
        if (cached37 === empty) {
            cached37 = { doctorState.value = DoctorDialogState.Hidden }
            comp.h0(cached37)
        }
        val doctorCancel = cached37 as Function0<*>
        var cached38 = xI0.g(comp, -515452758)
        if (cached38 === empty) {
            cached38 = { doctorState.value = DoctorDialogState.Hidden }
            comp.h0(cached38)
        }
        val doctorClose = cached38 as Function0<*>
        comp.r()
        DoctorDialog(doctor, doctorConfirm, doctorCancel, doctorClose, comp, 3504)
        comp.X(-515447441)
        if (showLogViewer.value as Boolean) {
            val logsState = qa0.v(logViewModel.entries, comp)
            val levelsState = qa0.v(logViewModel.filter, comp)
            val pathState = qa0.v(logViewModel.i, comp)
            comp.X(-515437799)
            var cachedQuery = comp.M()
            if (cachedQuery === empty) {
                cachedQuery = bt0.w("")
                comp.h0(cachedQuery)
            }
            val searchQuery = cachedQuery as We0
            comp.r()
            val query = searchQuery.value as String
            comp.X(-515435404)
            var cachedSearch = comp.M()
            if (cachedSearch === empty) {
                cachedSearch = aw(searchQuery, null)
                comp.h0(cachedSearch)
            }
            val searchEffect = cachedSearch as wP
            comp.r()
            tO0.g(comp, searchEffect, query)
            val logs = logsState.value as List<*>
            val levels = (levelsState.value as LogFilter).selectedLevels
            val fileName = YK0.j0(pathState.value as String, "/")
            // An empty name from YK0.j0 falls back to openclaw.log.
            val shownFileName = if (fileName.length == 0) "openclaw.log" else fileName
            val logContent = F60(logs, levels, shownFileName)
            comp.X(-515418108)
            val queryChanged = comp.h(logViewModel)
            var cachedQueryChange = comp.M()
            if (queryChanged || cachedQueryChange === empty) {
                cachedQueryChange = { query: Any? -> searchQuery.value = query; logViewModel.setSearchQuery(query as String) }
                comp.h0(cachedQueryChange)
            }
            val onSearchQueryChange = cachedQueryChange as tP
            comp.r()
            comp.X(-515412352)
            val levelChanged = comp.f(levelsState) or comp.h(logViewModel)
            var cachedToggle = comp.M()
            if (levelChanged || cachedToggle === empty) {
                cachedToggle = { level: Any? -> logViewModel.toggleLevel(level as LogLevel) }
                comp.h0(cachedToggle)
            }
            val onToggleLogLevel = cachedToggle as tP
            comp.r()
            comp.X(-515401881)
            val selectChanged = comp.h(logViewModel)
            var cachedSelectAll = comp.M()
            if (selectChanged || cachedSelectAll === empty) {
                cachedSelectAll = { _: Any? -> logViewModel.selectAllLevels() }
                comp.h0(cachedSelectAll)
            }
            val onSelectAllLogLevels = cachedSelectAll as tP
            comp.r()
            comp.X(-515399359)
            val refreshChanged = comp.h(logViewModel)
            var cachedRefresh = comp.M()
            if (refreshChanged || cachedRefresh === empty) {
                cachedRefresh = { logViewModel.refresh() }
                comp.h0(cachedRefresh)
            }
            val onRefreshLogs = cachedRefresh as Function0<*>
            comp.r()
            comp.X(-515397066)
            val dismissChanged = comp.h(logViewModel)
            var cachedDismiss = comp.M()
            if (dismissChanged || cachedDismiss === empty) {
                cachedDismiss = DispatchLambda2(12, logViewModel, showLogViewer)
                comp.h0(cachedDismiss)
            }
            val onDismiss = cachedDismiss as Function0<*>
            comp.r()
            val callbacks = d31(0)
            callbacks.a = onSearchQueryChange
            callbacks.b = onToggleLogLevel
            callbacks.c = onSelectAllLogLevels
            callbacks.d = onRefreshLogs
            callbacks.e = onDismiss
            comp.X(-515391641)
            val shareChanged = comp.h(logViewModel)
            var cachedShare = comp.M()
            if (shareChanged || cachedShare === empty) {
                cachedShare = { logViewModel.copy() }
                comp.h0(cachedShare)
            }
            val firstLogAction = cachedShare as Function0<*>
            comp.r()
            comp.X(-515389178)
            val clearChanged = comp.h(logViewModel)
            var cachedClear = comp.M()
            if (clearChanged || cachedClear === empty) {
                cachedClear = { logViewModel.clear() }
                comp.h0(cachedClear)
            }
            val secondLogAction = cachedClear as Function0<*>
            comp.r()
            fx.j(logContent, callbacks, firstLogAction, secondLogAction, comp, 0)
        }
        comp.r()
        comp.X(-515382185)
        if (isDebugMenuVisible(showDebugMenu)) {
            val diagnosisState = qa0.v(mainViewModel.i(), comp)
            comp.X(-515382470)
            var cachedEnvironment = comp.M()
            if (cachedEnvironment === empty) {
                cachedEnvironment = bt0.w(ApiEnvStore.current())
                comp.h0(cachedEnvironment)
            }
            val environmentState = cachedEnvironment as We0
            var cachedServer = xI0.g(comp, -515379642)
            if (cachedServer === empty) {
                cachedServer = bt0.w(ApiEnvStore.manualHost() ?: "")
                comp.h0(cachedServer)
            }
            val serverState = cachedServer as We0
            comp.r()
            val diagnosis = getDiagnosisState(diagnosisState)
            val environment = environmentState.value as ApiEnvironment
            val testEnvironment = ApiEnvironment.TEST
            val testFirst = testEnvironment.apiHost
            val isTestEnvironment: Boolean
            // The environment counts as the test one when either of its two components matches
            // TEST's.
            if (environment.apiHost != testFirst) {
                val testSecond = testEnvironment.name
                isTestEnvironment = environment.name == testSecond
            } else {
                isTestEnvironment = true
            }
            val environmentFirst = (environmentState.value as ApiEnvironment).apiHost
            val environmentSecond = (environmentState.value as ApiEnvironment).name
            val server = getStringState(serverState)
            comp.X(-515367925)
            val switchChanged = comp.h(mainViewModel)
            var cachedSwitch = comp.M()
            if (switchChanged || cachedSwitch === empty) {
                cachedSwitch = DispatchLambda2(13, mainViewModel, environmentState)
                comp.h0(cachedSwitch)
            }
            val switchEnvironment = cachedSwitch as () -> Unit
            var cachedResetServer = xI0.g(comp, -515347921)
            if (cachedResetServer === empty) {
                cachedResetServer = { ApiEnvStore.setManualHost(""); serverState.value = "" }
                comp.h0(cachedResetServer)
            }
            val resetServer = cachedResetServer as () -> Unit
            var cachedSetServer = xI0.g(comp, -515331966)
            if (cachedSetServer === empty) {
                cachedSetServer = { host: String -> ApiEnvStore.setManualHost(host); serverState.value = ApiEnvStore.manualHost() ?: "" }
                comp.h0(cachedSetServer)
            }
            val setServer = cachedSetServer as (String) -> Unit
            var cachedApiKey = xI0.g(comp, -515322556)
            if (cachedApiKey === empty) {
                cachedApiKey = { showDebugMenu.value = false; showApiKeyDialog.value = true }
                comp.h0(cachedApiKey)
            }
            val openApiKey = cachedApiKey as () -> Unit
            comp.r()
            comp.X(-515318005)
            // onNavigateToWebViewDashboard sits in bits 13-15; 4 shl 12 = 16384.
            val dashboardChanged = (0xe000 and dirty) == 16384
            var cachedDashboard = comp.M()
            if (dashboardChanged || cachedDashboard === empty) {
                cachedDashboard = { showDebugMenu.value = false; onNavigateToWebViewDashboard.invoke() }
                comp.h0(cachedDashboard)
            }
            val openDashboard = cachedDashboard as () -> Unit
            comp.r()
            comp.X(-515313407)
            // onNavigateToLogcat sits in bits 10-12; 4 shl 9 = 2048.
            val logcatChanged = (dirty and 0x1c00) == 2048
            var cachedLogcat = comp.M()
            if (logcatChanged || cachedLogcat === empty) {
                cachedLogcat = { showDebugMenu.value = false; onNavigateToLogcat.invoke() }
                comp.h0(cachedLogcat)
            }
            val openLogcat = cachedLogcat as () -> Unit
            comp.r()
            comp.X(-515308991)
            // onNavigateToTermux sits in bits 16-18; 4 shl 15 = 131072.
            val termuxChanged = (0x70000 and dirty) == 131072
            var cachedTermux = comp.M()
            if (termuxChanged || cachedTermux === empty) {
                cachedTermux = { showDebugMenu.value = false; onNavigateToTermux.invoke() }
                comp.h0(cachedTermux)
            }
            val openTermux = cachedTermux as () -> Unit
            comp.r()
            comp.X(-515304643)
            val firstViewModelChanged = comp.h(mainViewModel)
            var cachedFirstAction = comp.M()
            if (firstViewModelChanged || cachedFirstAction === empty) {
                cachedFirstAction = gb(mainViewModel, 1)
                comp.h0(cachedFirstAction)
            }
            val firstViewModelAction = cachedFirstAction as () -> Unit
            comp.r()
            comp.X(-515301446)
            // onOpenFiles sits in bits 22-24; 4 shl 21 = 8388608.
            val filesChanged = (0x1c00000 and dirty) == 8388608
            var cachedFiles = comp.M()
            if (filesChanged || cachedFiles === empty) {
                cachedFiles = { showDebugMenu.value = false; onOpenFiles.invoke() }
                comp.h0(cachedFiles)
            }
            val openFilesAction = cachedFiles as () -> Unit
            var cachedDoctor = xI0.g(comp, -515263635)
            if (cachedDoctor === empty) {
                cachedDoctor = { showDebugMenu.value = false; doctorState.value = DoctorDialogState.Confirm }
                comp.h0(cachedDoctor)
            }
            val openDoctor = cachedDoctor as () -> Unit
            comp.r()
            comp.X(-515296479)
            val scopeChanged = comp.h(coroutineScope)
            var cachedScopeAction = comp.M()
            if (scopeChanged || cachedScopeAction === empty) {
                cachedScopeAction = { coroutineScope.launch { BackupManager.restoreLatestBackup(AppContextHolder.context) } }
                comp.h0(cachedScopeAction)
            }
            val scopeAction = cachedScopeAction as () -> Unit
            comp.r()
            comp.X(-515272927)
            val firstContextChanged = comp.h(context)
            var cachedFirstContextAction = comp.M()
            if (firstContextChanged || cachedFirstContextAction === empty) {
                cachedFirstContextAction = { if (!openAppStore(context, "com.garnolio.kimichat")) Toaster.show(AppContextHolder.getString(R.string.cannot_open_app_store)) }
                comp.h0(cachedFirstContextAction)
            }
            val firstContextAction = cachedFirstContextAction as () -> Unit
            comp.r()
            comp.X(-515258651)
            val secondViewModelChanged = comp.h(mainViewModel)
            var cachedSecondAction = comp.M()
            if (secondViewModelChanged || cachedSecondAction === empty) {
                cachedSecondAction = gb(mainViewModel, 2)
                comp.h0(cachedSecondAction)
            }
            val secondViewModelAction = cachedSecondAction as () -> Unit
            comp.r()
            comp.X(-515254460)
            val secondContextChanged = comp.h(context)
            var cachedSecondContextAction = comp.M()
            if (secondContextChanged || cachedSecondContextAction === empty) {
                cachedSecondContextAction = { context.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.packageName))) }
                comp.h0(cachedSecondContextAction)
            }
            val secondContextAction = cachedSecondContextAction as () -> Unit
            var cachedCloseMenu = xI0.g(comp, -515250188)
            if (cachedCloseMenu === empty) {
                cachedCloseMenu = { showDebugMenu.value = false }
                comp.h0(cachedCloseMenu)
            }
            val closeDebugMenu = cachedCloseMenu as () -> Unit
            comp.r()
            co.h(diagnosis, isTestEnvironment, environmentFirst, environmentSecond, server,
                SettingsActions(switchEnvironment, resetServer, setServer, openApiKey, openDashboard, openLogcat, openTermux,
                    firstViewModelAction, openFilesAction, openDoctor, scopeAction, firstContextAction,
                    secondViewModelAction, secondContextAction, closeDebugMenu), comp, 0)
        }
        comp.r()
        comp.X(-515246396)
        if (isApiKeyDialogVisible(showApiKeyDialog)) {
            comp.X(-515245753)
            var cachedKey = comp.M()
            if (cachedKey === empty) {
                // The stored key is read and remembered within this group; null becomes an empty
                // string.
                cachedKey = ClawConfigStore.loadApiKey() ?: ""
                comp.h0(cachedKey)
            }
            val apiKey = cachedKey as String
            var cachedShownKey = xI0.g(comp, -515243385)
            if (cachedShownKey === empty) {
                cachedShownKey = Nu0.L(15, apiKey)
                comp.h0(cachedShownKey)
            }
            val shownKey = cachedShownKey as String
            var cachedDismiss = xI0.g(comp, -515238922)
            if (cachedDismiss === empty) {
                cachedDismiss = { showApiKeyDialog.value = false }
                comp.h0(cachedDismiss)
            }
            val dismiss = cachedDismiss as Function0<*>
            comp.r()
            val dialogTitle = Zv0.u(comp, R.string.debug_manual_api_key_title)
            val currentKey = Zv0.t(R.string.debug_current_api_key, arrayOf<Any?>(shownKey), comp)
            val keyHint = Zv0.u(comp, R.string.debug_api_key_hint)
            val saveText = Zv0.u(comp, R.string.save)
            val cancelText = Zv0.u(comp, R.string.cancel)
            comp.X(-515225767)
            val saveChanged = comp.h(mainViewModel)
            var cachedSave = comp.M()
            if (saveChanged || cachedSave === empty) {
                cachedSave = { key: Any? -> showApiKeyDialog.value = false; mainViewModel.dispatch(ApiKeyUpdated(key as String)) }
                comp.h0(cachedSave)
            }
            val saveKey = cachedSave as tP
            comp.r()
            // 6 sets bits 1 and 2 in onDismiss's slot, which InputDialog takes from changed
            // unchanged.
            InputDialog(dismiss, dialogTitle, currentKey, keyHint, null, saveText, cancelText, saveKey, comp, 6)
        }
        comp.r()
        val channelSheet = getHealthStatus(channelSheetState)
        val authData = getAuthData(authDataState)
        // Blank when there is no auth data or no account.
        val accountName = authData?.account?.name ?: ""
        var hasKimiClawChannel = false
        // Stops at the first KIMI_CLAW channel.
        for (channel in channels as Iterable<*>) {
            if ((channel as ChannelStatus).type == ChannelType.KIMI_CLAW) {
                hasKimiClawChannel = true
                break
            }
        }
        comp.X(-515204244)
        var cachedCloseSheet = comp.M()
        if (cachedCloseSheet === empty) {
            cachedCloseSheet = { channelSheetState.value = ml.a }
            comp.h0(cachedCloseSheet)
        }
        val closeSheet = cachedCloseSheet as Function0<*>
        comp.r()
        comp.X(-515201464)
        val sheetChanged = comp.h(mainViewModel)
        var cachedSheetAction = comp.M()
        if (sheetChanged || cachedSheetAction === empty) {
            cachedSheetAction = DispatchLambda(6, mainViewModel, channelSheetState)
            comp.h0(cachedSheetAction)
        }
        val sheetAction = cachedSheetAction as wP
        comp.r()
        comp.X(-515191873)
        val sheetChanged1 = comp.h(mainViewModel)
        var cachedSheetSubmit = comp.M()
        if (sheetChanged1 || cachedSheetSubmit === empty) {
            cachedSheetSubmit = Mv(mainViewModel, channelSheetState, 1)
            comp.h0(cachedSheetSubmit)
        }
        val sheetSubmit = cachedSheetSubmit as tP
        comp.r()
        Rg.b(channelSheet, accountName, hasKimiClawChannel, ll(closeSheet, sheetAction, sheetSubmit,
            onKimiChannelReAuth), comp, 0)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> MainScreen(mainViewModel, welcomeViewModel, onNavigateToSettings, onNavigateToLogcat, onNavigateToWebViewDashboard, onNavigateToTermux, onOpenKimiChat, onOpenFiles, onKimiChannelReAuth, onOpenChannel, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

fun getDiagnosisState(state: State<Any?>): oJ0 {
    return state.value as oJ0
}

fun getStringState(state: We0): String {
    return state.value as String
}

fun getAuthData(state: State<Any?>): ClawAuthData? {
    return state.value as ClawAuthData?
}

fun getHealthStatus(state: We0): ol {
    return state.value as ol
}

fun isDebugMenuVisible(state: We0): Boolean {
    return state.value as Boolean
}

fun isApiKeyDialogVisible(state: We0): Boolean {
    return state.value as Boolean
}

fun DoctorConfirmContent(onCancel: Function0<*>, onConfirm: Function0<*>, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(315701458)
    val dirty = (if (comp.h(onCancel)) 4 else 2) or changed or (if (comp.h(onConfirm)) 32 else 16)
    if ((dirty and 0x13) == 18 && comp.B()) {
        comp.S()
    } else {
        val alignment = U61.p
        val modifier = Yc0.a
        val columnPolicy = Co.a(Sb.c, alignment, comp, 48)
        val hash = java.lang.Long.hashCode(comp.T)
        val localMap = comp.l()
        val materialized = Y00.H(comp, modifier)
        val constructor = Jq.b
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        bt0.C(comp, Jq.e, columnPolicy)
        bt0.C(comp, Jq.d, localMap)
        bt0.t(comp, hash, Jq.f)
        bt0.y(comp, Jq.g)
        bt0.C(comp, Jq.c, materialized)
        val title = Zv0.u(comp, R.string.doctor_confirm_title)
        val titleStyle = Y00.A(comp).d
        val titleColor = Y00.v(comp).i()
        val fill = rG0.a
        val padding = 16f
        FQ0.b(title, Y00.N(fill, padding, padding, padding, 0.0f, 8), titleColor, 0L, null, null, 0L, OO0(3), 0L, 0,
            false, 0, 0, titleStyle, comp, 0, 0, 130040)
        val description = Zv0.u(comp, R.string.doctor_confirm_desc)
        val descriptionStyle = Y00.A(comp).g
        val descriptionColor = Y00.v(comp).j()
        FQ0.b(description, Y00.M(fill, padding, 8f, padding, padding), descriptionColor, 0L, null, null, 0L, OO0(3),
            0L, 0, false, 0, 0, descriptionStyle, comp, 0, 0, 130040)
        Divider(comp, 0)
        // onCancel's slot moves from bits 1-3 to 7-9 and onConfirm's from 4-6 to 10-12 (shl 6,
        // mask 0x1f80), landing in DialogButtonRow's onDismiss and onConfirm slots.
        DialogButtonRow(Zv0.u(comp, R.string.cancel), Zv0.u(comp, R.string.doctor_start_fix), onCancel, onConfirm,
            comp, (dirty shl 6) and 0x1f80)
        comp.p(true)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> DoctorConfirmContent(onCancel, onConfirm, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

fun DoctorDialog(
    state: DoctorDialogState,
    onConfirm: Function0<*>,
    onCancel: Function0<*>,
    onClose: Function0<*>,
    composer: Qq,
    changed: Int
) {
    val comp = composer as Yq
    comp.Y(-513426466)
    val dirty = (if (comp.f(state)) 4 else 2) or changed
    if ((dirty and 0x493) == 1170 && comp.B()) {
        comp.S()
    } else {
        // A hidden state builds nothing: the restart lambda is registered with variant 0 and the
        // function returns before any dialog is composed.
        if (state is DoctorDialogState.Hidden) {
            val scope = comp.s()
            if (scope != null) {
                scope.d = { c, _ -> DoctorDialog(state, onConfirm, onCancel, onClose, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
                return
            }
            return
        }
        comp.X(90847965)
        // The dismiss action is rebuilt only when state's slot reads 4.
        val stateChanged = (dirty and 0xe) == 4
        var cached = comp.M()
        if (stateChanged || cached === Pq.a) {
            cached = { if (state !is DoctorDialogState.Running) onClose.invoke() }
            comp.h0(cached)
        }
        val dismiss = cached as Function0<*>
        comp.p(false)
        // Both leading flags passed to tB are false while the repair runs.
        val dismissable = state !is DoctorDialogState.Running
        co.i(dismiss, tB(dismissable, dismissable, false),
            Wg.O(-521363673, { c: Qq, ch: Int -> DoctorContent(state, onConfirm, onCancel, onClose, c, ch) }, comp), comp, 384, 0)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> DoctorDialog(state, onConfirm, onCancel, onClose, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

/** The doctor dialog's body for its state: the go-ahead question, the progress, or the result. */
fun DoctorContent(state: DoctorDialogState, onConfirm: Function0<*>, onCancel: Function0<*>, onClose: Function0<*>,
                  composer: Qq, changed: Int) {
    when (state) {
        is DoctorDialogState.Confirm -> DoctorConfirmContent(onCancel, onConfirm, composer, 0)
        is DoctorDialogState.Running -> DoctorLoadingContent(state.message, composer, 0)
        is DoctorDialogState.Result -> DoctorResultContent(state.success, state.message, onClose, composer, 0)
        is DoctorDialogState.Hidden -> {}
    }
}

fun DoctorLoadingContent(message: String?, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(-1744262459)
    if (((changed or (if (comp.f(message)) 4 else 2)) and 3) == 2 && comp.B()) {
        comp.S()
    } else {
        val modifier = Yc0.a
        val verticalPadding = 24f
        val padded = Y00.K(modifier, 16f, verticalPadding)
        val alignment = U61.p
        val columnPolicy = Co.a(Sb.c, alignment, comp, 48)
        val hash = java.lang.Long.hashCode(comp.T)
        val localMap = comp.l()
        val materialized = Y00.H(comp, padded)
        val constructor = Jq.b
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        bt0.C(comp, Jq.e, columnPolicy)
        bt0.C(comp, Jq.d, localMap)
        bt0.t(comp, hash, Jq.f)
        bt0.y(comp, Jq.g)
        bt0.C(comp, Jq.c, materialized)
        val title = Zv0.u(comp, R.string.doctor_loading_title)
        val titleStyle = Y00.A(comp).d
        val titleColor = Y00.v(comp).i()
        val fill = rG0.a
        FQ0.b(title, fill, titleColor, 0L, null, null, 0L, OO0(3), 0L, 0, false, 0, 0, titleStyle, comp, 48, 0,
            130040)
        val indicatorSize = 32f
        xu0.a(comp, rG0.c(modifier, indicatorSize))
        fu0.a(rG0.f(modifier, indicatorSize), Y00.v(comp).d(), 2f, 0L, 0, 0.0f, comp, 390, 56)
        xu0.a(comp, rG0.c(modifier, verticalPadding))
        comp.X(1150177130)
        // A null message falls back to the default loading text.
        val shownMessage = message ?: Zv0.u(comp, R.string.doctor_loading_default_message)
        comp.p(false)
        val messageStyle = Y00.A(comp).g
        FQ0.b(shownMessage, fill, Y00.v(comp).j(), 0L, null, null, 0L, OO0(3), 0L, 0, false, 0, 0, messageStyle, comp,
            48, 0, 130040)
        xu0.a(comp, rG0.c(modifier, 12f))
        val warning = Zv0.u(comp, R.string.doctor_loading_warning)
        val warningStyle = Y00.A(comp).i
        FQ0.b(warning, fill, Y00.v(comp).k(), 0L, null, null, 0L, OO0(3), 0L, 0, false, 0, 0, warningStyle, comp, 48,
            0, 130040)
        comp.p(true)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> DoctorLoadingContent(message, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

fun DoctorResultContent(success: Boolean, message: String, onDone: Function0<*>, composer: Qq, changed: Int) {
    var shownMessage = message
    val comp = composer as Yq
    comp.Y(-378569382)
    val dirty = (if (comp.g(success)) 4 else 2) or changed or (if (comp.f(message)) 32 else 16) or
        (if (comp.h(onDone)) 256 else 128)
    if ((dirty and 0x93) == 146 && comp.B()) {
        comp.S()
    } else {
        val alignment = U61.p
        val modifier = Yc0.a
        val columnPolicy = Co.a(Sb.c, alignment, comp, 48)
        val hash = java.lang.Long.hashCode(comp.T)
        val localMap = comp.l()
        val materialized = Y00.H(comp, modifier)
        val constructor = Jq.b
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        bt0.C(comp, Jq.e, columnPolicy)
        bt0.C(comp, Jq.d, localMap)
        bt0.t(comp, hash, Jq.f)
        bt0.y(comp, Jq.g)
        bt0.C(comp, Jq.c, materialized)
        val titleGroup: Int
        val titleRes: Int
        if (success) {
            titleGroup = 38223877
            titleRes = R.string.doctor_result_success
        } else {
            titleGroup = 38225541
            titleRes = R.string.doctor_result_failure
        }
        val title = eV.m(comp, titleGroup, titleRes, comp, false)
        val titleStyle = Y00.A(comp).d
        val titleColor = Y00.v(comp).i()
        val fill = rG0.a
        val padding = 16f
        FQ0.b(title, Y00.N(fill, padding, padding, padding, 0.0f, 8), titleColor, 0L, null, null, 0L, OO0(3), 0L, 0,
            false, 0, 0, titleStyle, comp, 0, 0, 130040)
        comp.X(38238328)
        // An empty message is replaced by the success or failure description. The restart lambda
        // still receives the original message.
        if (message.length == 0) {
            val descriptionGroup: Int
            val descriptionRes: Int
            if (success) {
                descriptionGroup = -1891834775
                descriptionRes = R.string.doctor_result_success_desc
            } else {
                descriptionGroup = -1891832951
                descriptionRes = R.string.doctor_result_failure_desc
            }
            shownMessage = eV.m(comp, descriptionGroup, descriptionRes, comp, false)
        }
        comp.p(false)
        val messageStyle = Y00.A(comp).g
        val messageColor = Y00.v(comp).j()
        FQ0.b(shownMessage, Y00.M(fill, padding, 8f, padding, padding), messageColor, 0L, null, null, 0L, OO0(3), 0L,
            0, false, 0, 0, messageStyle, comp, 0, 0, 130040)
        Divider(comp, 0)
        // onDone's slot moves from bits 7-9 to 4-6, DialogButton's onClick slot.
        DialogButton(Zv0.u(comp, R.string.doctor_got_it), onDone, comp, (dirty shr 3) and 0x70)
        comp.p(true)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> DoctorResultContent(success, message, onDone, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

/**
 * Dialog with one text field per entry of inputFields. Field text lives in a remembered array of
 * states, all reset to empty whenever inputFields changes.
 */
fun InputFieldsDialog(
    onDismiss: Function0<*>,
    title: String,
    inputFields: List<*>,
    confirmButtonText: String,
    cancelButtonText: String,
    onConfirm: tP,
    width: Float,
    composer: Qq,
    changed: Int
) {
    val comp = composer as Yq
    comp.Y(-135029992)
    var dirty = if ((changed and 6) == 0) (if (comp.h(onDismiss)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (comp.f(title)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (comp.h(inputFields)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (comp.f(confirmButtonText)) 2048 else 1024)
    }
    val dirty1 = (if ((changed and 0x6000) == 0) dirty or (if (comp.f(cancelButtonText)) 16384 else 8192) else dirty) or
        0x1b0000
    val dirty2 = (if ((0xc00000 and changed) == 0) dirty1 or (if (comp.h(onConfirm)) 8388608 else 4194304) else dirty1) or
        0x6000000
    var shownWidth = width
    if ((0x2492493 and dirty2) != 38347922 || !comp.B()) {
        comp.X(557325895)
        val fieldsChanged = comp.f(inputFields)
        var cached = comp.M()
        val empty = Pq.a
        if (fieldsChanged || cached === empty) {
            val states = ArrayList<Any?>(fo.p0(inputFields, 10))
            for (field in inputFields) {
                states.add(bt0.w(""))
            }
            cached = states.toArray(arrayOfNulls<We0>(0))
            comp.h0(cached)
        }
        @Suppress("UNCHECKED_CAST")
        val fieldStates = cached as Array<We0>
        var cached1 = eV.f(comp, false, 557331292)
        if (cached1 === empty) {
            cached1 = eN()
            comp.h0(cached1)
        }
        val focusRequester = cached1 as eN
        comp.p(false)
        val unitKey = fV0.a
        comp.X(557334006)
        var cached2 = comp.M()
        if (cached2 === empty) {
            cached2 = { scope: Any?, _: Any? -> (scope as CoroutineScope).launch { focusRequester.requestFocus() } }
            comp.h0(cached2)
        }
        val focusEffect = cached2 as wP
        comp.p(false)
        tO0.g(comp, focusEffect, unitKey)
        // allFilled turns false at the first state for which YK0.I returns true.
        var allFilled = true
        for (state in fieldStates) {
            if (YK0.I(state.value as CharSequence)) {
                allFilled = false
                break
            }
        }
        val values = ArrayList<String>(fieldStates.size)
        for (state in fieldStates) {
            values.add(state.value as String)
        }
        qa0.c(onDismiss, sD(300.0f, ko.c, null, 20),
            Wg.O(-1792935534, BJ(title, inputFields, fieldStates, focusRequester, onDismiss, allFilled, onConfirm,
                cancelButtonText, confirmButtonText), comp), comp, (dirty2 and 0xe) or 0x180, 0)
        shownWidth = 300.0f
    } else {
        comp.S()
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> InputFieldsDialog(onDismiss, title, inputFields, confirmButtonText, cancelButtonText, onConfirm, shownWidth, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}
