package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Parcel
import android.text.SpannableString
import android.util.Base64
import android.util.Log
import android.util.LongSparseArray
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.translation.ViewTranslationResponse
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.navigation.NavGraphBuilder
import com.apm.insight.ApmEnvironment
import com.garnolio.kimiclaw.KimiClawService
import com.garnolio.kimiclaw.R
import com.garnolio.kimiclaw.api.automation.KimiClawAccessibilityService
import com.garnolio.kimiclaw.model.ClawAuthData
import java.io.File
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.Socket
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

@JvmField
var appDirectory: File? = null

/**
 * Created lazily by getFlushDirectory, under the lock of this file's class.
 */
@JvmField
var flushDirectory: File? = null

/**
 * Created lazily by getPersistentDirectory, under the lock of this file's class.
 */
@JvmField
var persistentDirectory: File? = null

/**
 * Created lazily by getRootDirectory, under the lock of this file's class.
 */
@JvmField
var rootDir: File? = null

@JvmField
var reorderBarrierMethod: Method? = null

@JvmField
var inorderBarrierMethod: Method? = null

/**
 * Set after the first lookup attempt whether or not the methods were found, so a failed lookup is
 * never retried.
 */
@JvmField
var barrierMethodsResolved: Boolean = false

@JvmField
var cachedState: QV? = null

/**
 * Set after the first lookup of onMenuKeyEvent, found or not; onMenuKeyEventMethod stays null when
 * the action bar class lacks it.
 */
@JvmField
var menuKeyLookupDone: Boolean = false

@JvmField
var onMenuKeyEventMethod: Method? = null

/**
 * Set after the first lookup of mOnKeyListener, found or not; onKeyListenerField stays null when
 * the field is absent.
 */
@JvmField
var onKeyListenerLookupDone: Boolean = false

@JvmField
var onKeyListenerField: Field? = null

// Key under which the alternative-name index map of a descriptor is cached.
@JvmField
val nameIndexCacheKey = re1(16)

@JvmField
val noOwner = O31("NO_OWNER", 15)

@JvmField
val emptySerializers: Array<KSerializer<*>> = arrayOf()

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

@Synchronized
fun getFlushDirectory(): File? {
    if (flushDirectory == null) {
        val file = File(getRootDirectory(), "flush")
        if (!file.exists()) {
            file.mkdirs()
        }
        flushDirectory = file
        // Logs only when the SDK's debug switch is set.
        if (ApmEnvironment.debug) {
            Log.d("APM", "prepare FlushDirectory success. name=" + flushDirectory)
        }
    }
    return flushDirectory
}

/**
 * Fetches a De view model from the nearest store owner, points it at screen and renders screen
 * with it.
 */
fun ViewModelHost(screen: Cz0, content: wP, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(1211832233)
    var dirty = if ((changed and 6) == 0) (if (comp.h(screen)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (comp.h(content)) 32 else 16)
    }
    if ((dirty and 0x13) == 18 && comp.B()) {
        comp.S()
    } else {
        comp.T(null, 1729797275, null, 0)
        // Throws IllegalStateException when no store owner is present.
        val storeOwner = b70.a(comp)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        // A store owner that is a tR supplies its own creation extras; any other owner uses cv.b.
        val extras: ev = if (storeOwner is tR) storeOwner.f() else cv.b
        val viewModel = cw0.u(De::class, storeOwner, extras, comp)
        comp.p(false)
        val holder = viewModel as De
        // Only a weak reference to screen is kept, replaced on every full run, so the view model
        // alone does not keep screen reachable.
        holder.d = WeakReference(screen)
        // screen's slot moves from bits 1-3 to 7-9 (shl 6) and content stays in bits 4-6, matching
        // the parameter order of screen.b.
        screen.b(holder.c, content, comp, ((dirty shl 6) and 0x380) or (dirty and 0x70))
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> ViewModelHost(screen, content, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

/**
 * True when the length elements of array starting at offset equal list element by element under
 * ==. A length other than list.size gives false without touching array. An offset plus length past
 * the array's end throws ArrayIndexOutOfBoundsException. Zero length with an empty list gives
 * true.
 */
fun rangeEqualsList(array: Array<Any?>, offset: Int, length: Int, list: List<*>): Boolean {
    if (length == list.size) {
        for (index in 0 until length) {
            if (array[offset + index] != list[index]) {
                return false
            }
        }
        return true
    }
    return false
}

/**
 * Formats array[offset until offset + length] as "[a, b]". An element identical to self prints as
 * "(this Collection)" instead of being formatted, which stops a collection that contains itself
 * from recursing forever. The capacity length * 3 + 2 is only a starting size, for example 11 for
 * three elements.
 */
fun arrayRangeToString(array: Array<Any?>, offset: Int, length: Int, self: Z): String {
    val builder = StringBuilder(length * 3 + 2)
    builder.append("[")
    for (index in 0 until length) {
        if (index > 0) {
            builder.append(", ")
        }
        val element = array[offset + index]
        if (element === self) {
            builder.append("(this Collection)")
        } else {
            builder.append(element)
        }
    }
    return builder.append("]").toString()
}

fun thenElement(modifier: bd0, block: wP): bd0 {
    return modifier.then(w2(block))
}

/**
 * Returns root/persistent when ApmEnvironment.isMainProcess() is true at the first call and root/child_process_persistent
 * otherwise. The choice is cached and never re-evaluated.
 */
@Synchronized
fun getPersistentDirectory(): File? {
    if (persistentDirectory == null) {
        val file: File
        if (ApmEnvironment.isMainProcess()) {
            file = File(getRootDirectory(), "persistent")
        } else {
            file = File(getRootDirectory(), "child_process_persistent")
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        persistentDirectory = file
        if (ApmEnvironment.debug) {
            Log.d("APM", "prepare PersistentDirectory success. name=" + persistentDirectory)
        }
    }
    return persistentDirectory
}

fun backgroundBrush(modifier: bd0, brush: I50): bd0 {
    val shape = Ie.d
    return modifier.then(He(0L, brush, shape, 1))
}

fun touchInt(i: Int) {
    java.lang.Integer(i)
}

fun wrapContext(ei: EI0): sv0 {
    return sv0(ei)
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
 * Root for the flush and persistent directories: apm6 under ApmEnvironment.context.filesDir. It is cached before
 * mkdirs runs, and a failed mkdirs is not reported.
 */
@Synchronized
fun getRootDirectory(): File? {
    if (rootDir == null) {
        val dir = File(ApmEnvironment.context.filesDir, "apm6")
        rootDir = dir
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }
    return rootDir
}

/**
 * Characters below '~' index am.b; '~' and anything above it give 0, so am.b needs at least 126
 * entries.
 */
fun decodeBase64Char(c: Char): Byte {
    if (c < '~') {
        return am.b[c.code]
    }
    return 0
}

/**
 * Throws Ro0 built from message when condition is false; message may be null.
 */
@Throws(Ro0::class)
fun checkOrThrow(message: String?, condition: Boolean) {
    if (!condition) {
        throw Ro0.a(message, null)
    }
}

/**
 * The first GZ annotation on the descriptor wins; without one, the discriminator from json's
 * configuration is used.
 */
fun classDiscriminatorOf(json: zZ, descriptor: SerialDescriptor): String {
    for (annotation in descriptor.annotations) {
        if (annotation is GZ) {
            return annotation.discriminator
        }
    }
    return json.a.i
}

/**
 * Scales by the whole number of target units in one source unit. When that number rounds to 0, the
 * target is the coarser unit, so the value is divided by the reverse ratio instead. With a target
 * 1000 times coarser, 2500.0 becomes 2.5.
 */
fun convertDouble(value: Double, sourceUnit: JE, targetUnit: JE): Double {
    val ratio = targetUnit.a().convert(1L, sourceUnit.a())
    if (ratio > 0L) {
        return value * ratio
    }
    return value / sourceUnit.a().convert(1L, targetUnit.a())
}

fun convertLong(value: Long, sourceUnit: JE, targetUnit: JE): Long {
    return targetUnit.a().convert(value, sourceUnit.a())
}

fun convertLongUnit(value: Long, sourceUnit: JE, targetUnit: JE): Long {
    return targetUnit.a().convert(value, sourceUnit.a())
}

fun scaledTotal(source: fo0): Long {
    val whole = (source.d.c as Ho0).g().toLong() * source.n()
    return qa0.e0((source.d.d as Go0).g() * source.n()) + whole
}

/**
 * Before API 28 this routes an unhandled key to the view that captured its key code. On API 28 and
 * later it always returns false.
 */
fun dispatchUnhandledKey(view: View, event: KeyEvent): Boolean {
    if (Build.VERSION.SDK_INT < 28) {
        // The manager lives in a view tag and is created on first use with all fields null.
        var manager = view.getTag(R.id.tag_unhandled_key_event_manager) as uX0?
        var reference: Reference<*>? = null
        if (manager == null) {
            manager = uX0()
            manager.a = null
            manager.b = null
            manager.c = null
            view.setTag(R.id.tag_unhandled_key_event_manager, manager)
        }
        val lastEvent = manager.c
        // A weak reference to the last event keeps the same KeyEvent from being routed twice when
        // it reaches here again.
        if (lastEvent == null || lastEvent.get() !== event) {
            manager.c = WeakReference(event)
            if (manager.b == null) {
                manager.b = SparseArray()
            }
            val capturedViews = manager.b
            // On ACTION_UP (1) the capture for this key code is removed, so the up event ends it;
            // other actions only read the capture.
            if (event.action == 1) {
                val index = capturedViews.indexOfKey(event.keyCode)
                if (index >= 0) {
                    reference = capturedViews.valueAt(index) as WeakReference<*>
                    capturedViews.removeAt(index)
                }
            }
            if (reference == null) {
                reference = capturedViews.get(event.keyCode) as WeakReference<*>?
            }
            if (reference != null) {
                val target = reference.get() as View?
                if (target != null && target.isAttachedToWindow) {
                    val listeners = target.getTag(R.id.tag_unhandled_key_listeners) as ArrayList<*>?
                    if (listeners != null) {
                        val last = listeners.size - 1
                        if (last >= 0) {
                            throw xI0.d(last, listeners)
                        }
                    }
                }
                // Returns true as soon as a capture exists, even when its view was collected or is
                // detached.
                return true
            }
        }
    }
    return false
}

/**
 * Key dispatch for a window callback. From API 28 on, the event goes straight to dispatcher.d.
 * Earlier levels replay the Activity or Dialog path here, and otherwise try the view and then the
 * dispatcher. A null dispatcher always gives false.
 */
fun dispatchKeyEvent(dispatcher: X00?, view: View?, callback: Window.Callback?, event: KeyEvent): Boolean {
    var handled = false
    if (dispatcher != null) {
        if (Build.VERSION.SDK_INT >= 28) {
            return dispatcher.d(event)
        }
        var result = true
        // Activity path in order: report user interaction, offer the menu key to the action bar,
        // then the window, then unhandled-key listeners, then the event's own dispatch.
        if (callback is Activity) {
            callback.onUserInteraction()
            val window = callback.window
            // 8 is Window.FEATURE_ACTION_BAR, and keyCode 82 below is KeyEvent.KEYCODE_MENU; only
            // that combination gets the action bar a first look at the event.
            if (window.hasFeature(8)) {
                val actionBar = callback.actionBar
                if (event.keyCode == 82 && actionBar != null) {
                    // onMenuKeyEvent is looked up once per process. The flag is set even when the
                    // method is missing, so a failed lookup is never retried and
                    // onMenuKeyEventMethod stays null.
                    if (!menuKeyLookupDone) {
                        try {
                            onMenuKeyEventMethod = actionBar.javaClass.getMethod("onMenuKeyEvent", KeyEvent::class.java)
                        } catch (e: NoSuchMethodException) {
                        }
                        menuKeyLookupDone = true
                    }
                    val method = onMenuKeyEventMethod
                    if (method != null) {
                        try {
                            val invoked = method.invoke(actionBar, event)
                            if (invoked != null) {
                                handled = invoked as Boolean
                            }
                        } catch (e: IllegalAccessException) {
                        } catch (e: InvocationTargetException) {
                        }
                    }
                    // A menu key the action bar handled returns true without reaching the window.
                    if (handled) {
                        return result
                    }
                }
            }
            if (!window.superDispatchKeyEvent(event)) {
                val decorView = window.decorView
                if (!vX0.d(decorView, event)) {
                    result = event.dispatch(callback, decorView?.keyDispatcherState, callback)
                }
            }
            return result
        }
        if (callback is Dialog) {
            // Dialog exposes no getter for its key listener, so the private mOnKeyListener field
            // is read by reflection, and the lookup is tried only once per process.
            if (!onKeyListenerLookupDone) {
                try {
                    val field = Dialog::class.java.getDeclaredField("mOnKeyListener")
                    onKeyListenerField = field
                    field.isAccessible = true
                } catch (e: NoSuchFieldException) {
                }
                onKeyListenerLookupDone = true
            }
            val field = onKeyListenerField
            val listener: DialogInterface.OnKeyListener?
            if (field != null) {
                listener = try {
                    field.get(callback) as DialogInterface.OnKeyListener?
                } catch (e: IllegalAccessException) {
                    null
                }
            } else {
                listener = null
            }
            // The dialog's own listener gets the first chance. A null listener, or one that
            // returns false, falls through to the window.
            if (listener == null || !listener.onKey(callback, event.keyCode, event)) {
                val window = callback.window!!
                if (!window.superDispatchKeyEvent(event)) {
                    val decorView = window.decorView
                    if (!vX0.d(decorView, event)) {
                        result = event.dispatch(callback, decorView?.keyDispatcherState, callback)
                    }
                }
            }
            return result
        }
        // The callback is neither an Activity nor a Dialog: the view's unhandled-key listeners are
        // tried first, then the dispatcher.
        if (view != null && vX0.d(view, event) || dispatcher.d(event)) {
            return true
        }
    }
    return false
}

/**
 * For each response with text, finds the semantics node for its key (the long key cast to Int) and
 * passes the text to the handler stored under ZC0.l. A missing response, value, text, node,
 * semantics, action or handler skips that entry silently.
 */
fun applyTranslationResponses(view: S4, responses: LongSparseArray<*>) {
    val size = responses.size()
    for (index in 0 until size) {
        val key = responses.keyAt(index)
        val response = responses.get(key) as ViewTranslationResponse?
        if (response != null) {
            val value = J3.j(response)
            if (value != null) {
                val text = value.text
                if (text != null) {
                    val node = view.e().b(key.toInt()) as jD0?
                    if (node != null) {
                        val semantics = node.a
                        if (semantics != null) {
                            val actionKey = ZC0.l
                            val action = xu0.j(semantics.d, actionKey) as B0?
                            if (action != null) {
                                val handler = action.b as tP?
                                if (handler != null) {
                                    handler.invoke(h9(text.toString()))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Toggles Z-ordered drawing on the canvas. API 29 and later use the public enableZ and disableZ.
 * Below that, the hidden insertReorderBarrier and insertInorderBarrier are called by reflection.
 */
fun setCanvasZ(canvas: Canvas, enable: Boolean) {
    val sdk = Build.VERSION.SDK_INT
    if (sdk >= 29) {
        if (enable) {
            canvas.enableZ()
            return
        }
        canvas.disableZ()
        return
    }
    // The lookup runs only once. Failures are swallowed and the flag is still set, which leaves
    // the methods null; from then on this function does nothing below API 29.
    if (!barrierMethodsResolved) {
        try {
            if (sdk == 28) {
                // Resolved through reflection on reflection to get past the hidden API check.
                val getDeclaredMethod = Class::class.java.getDeclaredMethod("getDeclaredMethod", String::class.java,
                    Array<Class<*>>::class.java)
                reorderBarrierMethod = getDeclaredMethod.invoke(Canvas::class.java, "insertReorderBarrier",
                    arrayOf<Class<*>>()) as Method?
                inorderBarrierMethod = getDeclaredMethod.invoke(Canvas::class.java, "insertInorderBarrier",
                    arrayOf<Class<*>>()) as Method?
            } else {
                reorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                inorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
            }
            val reorder = reorderBarrierMethod
            if (reorder != null) {
                reorder.isAccessible = true
            }
            val inorder = inorderBarrierMethod
            if (inorder != null) {
                inorder.isAccessible = true
            }
        } catch (e: IllegalAccessException) {
        } catch (e: InvocationTargetException) {
        } catch (e: NoSuchMethodException) {
        }
        barrierMethodsResolved = true
    }
    // Enable inserts a reorder barrier and disable inserts an inorder barrier. Invocation errors
    // are ignored, so a failing call leaves the canvas as it was.
    try {
        if (enable) {
            val reorder = reorderBarrierMethod
            if (reorder != null) {
                reorder.invoke(canvas)
            }
        }
        if (!enable) {
            val inorder = inorderBarrierMethod
            if (inorder != null) {
                inorder.invoke(canvas)
            }
        }
    } catch (e: IllegalAccessException) {
    } catch (e: InvocationTargetException) {
    }
}

/**
 * Expects a U4; any other It throws ClassCastException. Returns a new array holding the strings of
 * U4.b.
 */
fun toAutofillTypes(contentType: It): Array<String> {
    @Suppress("UNCHECKED_CAST")
    return ((contentType as U4).b as Collection<String>).toTypedArray()
}

/**
 * Root navigation host. The graph builder lambda is remembered and rebuilt when any argument it
 * captures changes. startDestination is not captured and goes straight to x31.n.
 */
/**
 * Returns the element index for name, or -3 when it is absent (kotlinx.serialization's
 * unknown-name value). The per-descriptor map of alternative names is consulted only when the
 * direct lookup misses and json.a.k is set.
 */
fun indexOfElement(descriptor: SerialDescriptor, json: zZ, name: String): Int {
    ensureDiscriminatorSupport(json, descriptor)
    val index = descriptor.a(name)
    if (index != -3 || !json.a.k) {
        return index
    }
    // Not found under its declared name: look it up in the cached map of alternative names.
    val key = nameIndexCacheKey
    val factory = DispatchLambda2(21, descriptor, json)
    val cache = json.c
    val perDescriptor = (cache.b as ConcurrentHashMap<*, *>)[descriptor] as Map<*, *>?
    var names: Any? = null
    val found: Any?
    if (perDescriptor != null) {
        found = perDescriptor[key]
    } else {
        found = null
    }
    if (found != null) {
        names = found
    }
    // On the first miss the map is built by the factory and stored under nameIndexCacheKey, inside
    // a per-descriptor map created with capacity 2; later calls reuse it.
    if (names == null) {
        names = factory.invoke()
        @Suppress("UNCHECKED_CAST")
        val store = cache.b as ConcurrentHashMap<Any, Any>
        var entry = store[descriptor]
        if (entry == null) {
            entry = ConcurrentHashMap<Any, Any>(2)
            store.put(descriptor, entry)
        }
        @Suppress("UNCHECKED_CAST")
        (entry as MutableMap<Any?, Any?>).put(key, names)
    }
    // A name that is absent from the alternative map also yields -3.
    val position = (names as Map<*, *>)[name] as Int?
    if (position != null) {
        return position
    }
    return -3
}

/**
 * Same lookup as indexOfElement, except that -3 becomes TD0 with a message of the form
 * "<descriptor.b()> does not contain element with name 'bar'" followed by suffix.
 */
fun getElementIndexOrThrow(descriptor: SerialDescriptor, json: zZ, name: String, suffix: String): Int {
    val index = indexOfElement(descriptor, json, name)
    if (index == -3) {
        throw TD0(descriptor.b() + " does not contain element with name '" + name + "'" + suffix)
    }
    return index
}

fun wrapContentType(s: String): U4 {
    return U4(ax0.s(s))
}

/**
 * Encodings not listed return -2147483647, one above Int.MIN_VALUE.
 */
fun maxBitrateForEncoding(encoding: Int): Int {
    return when (encoding) {
        20 -> 63750
        30 -> 2250000
        5 -> 80000
        6 -> 768000
        7 -> 192000
        8 -> 2250000
        9 -> 40000
        10 -> 100000
        11 -> 16000
        12 -> 7000
        14 -> 3062500
        15 -> 8000
        16 -> 256000
        17 -> 336000
        18 -> 768000
        else -> -2147483647
    }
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
        val logViewModel = cw0.u(LogViewerViewModel::class, storeOwner, extras, comp) as LogViewerViewModel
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

/**
 * True only for an AssertionError that has a cause and whose message contains "getsockname
 * failed".
 */
fun isGetsocknameError(error: AssertionError): Boolean {
    if (error.cause != null) {
        val message = error.message
        if (if (message != null) YK0.x(message, "getsockname failed", false) else false) {
            return true
        }
    }
    return false
}

fun getDiagnosisState(state: State<Any?>): oJ0 {
    return state.value as oJ0
}

/**
 * Exact float comparison against a 4x4 identity: 1 at indices 0, 5, 10 and 15 and 0 everywhere
 * else. Fewer than 16 values gives false, and entries past index 15 are ignored. Primitive Float
 * == compares numerically, so -0.0f counts as zero.
 */
fun isIdentityMatrix(values: FloatArray): Boolean {
    if (values.size < 16) {
        return false
    }
    return values[0] == 1.0f && values[1] == 0.0f && values[2] == 0.0f && values[3] == 0.0f && values[4] == 0.0f &&
        values[5] == 1.0f && values[6] == 0.0f && values[7] == 0.0f && values[8] == 0.0f && values[9] == 0.0f &&
        values[10] == 1.0f && values[11] == 0.0f && values[12] == 0.0f && values[13] == 0.0f &&
        values[14] == 0.0f && values[15] == 1.0f
}

fun getStringState(state: We0): String {
    return state.value as String
}

fun isDetachedRoot(node: c30): Boolean {
    if (node.i != null) {
        val parent = node.u()
        if ((parent?.i) == null || node.P.b) {
            return true
        }
    }
    return false
}

fun getAuthData(state: State<Any?>): ClawAuthData? {
    return state.value as ClawAuthData?
}

fun ensureDiscriminatorSupport(json: zZ, descriptor: SerialDescriptor) {
    if (descriptor.c() == bL0.j) {
        json.a
    }
}

fun getHealthStatus(state: We0): ol {
    return state.value as ol
}

/**
 * Nulls array[from until to]; when from >= to the array is left as it is.
 */
fun clearRange(array: Array<Any?>, from: Int, to: Int) {
    for (index in from until to) {
        array[index] = null
    }
}

fun isDebugMenuVisible(state: We0): Boolean {
    return state.value as Boolean
}

/**
 * The same timeout object is given both to the stream wrapper and to the returned pair.
 */
@Throws(IOException::class)
fun openSink(socket: Socket): tc {
    val timeout = rI0(socket)
    val outputStream = socket.getOutputStream()
    val sink = mn0(outputStream, timeout)
    return tc(timeout, sink)
}

fun setBooleanState(state: We0, value: Boolean) {
    state.value = value
}

/**
 * The same timeout object is given both to the stream wrapper and to the returned pair.
 */
@Throws(IOException::class)
fun openSource(socket: Socket): uc {
    val timeout = rI0(socket)
    val inputStream = socket.getInputStream()
    val source = uc(inputStream, timeout)
    return uc(timeout, source)
}

fun isApiKeyDialogVisible(state: We0): Boolean {
    return state.value as Boolean
}

/**
 * Reads attribute from the Animation_Activity style and gives -1 when it is not set. The
 * TypedArray is recycled right after the single read.
 */
fun resolveThemeResourceId(context: Context, attribute: Int): Int {
    val array = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attribute))
    val resourceId = array.getResourceId(0, -1)
    array.recycle()
    return resourceId
}

fun Divider(composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(-835235637)
    // With no parameters, only changed == 0 allows a skip.
    if (changed == 0 && comp.B()) {
        comp.S()
    } else {
        val modifier = rG0.c(rG0.a, 0.5f)
        comp.X(30667509)
        val colors = comp.j(rR0.b) as Z10
        comp.p(false)
        eh.a(backgroundColor(modifier, colors.l(), Ie.d), comp, 0)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> Divider(c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

/**
 * Builds plain-text clip data from h9, and null gives null. Without span annotations the raw text
 * is used. Otherwise each span's style is serialized to a Parcel, Base64-encoded and attached as
 * an Annotation over that span's range.
 */
fun buildClipData(text: h9?): pn? {
    if (text == null) {
        return null
    }
    var spans: List<*> = FG.a
    val annotations = text.c
    val noSpans = (annotations ?: spans).isEmpty()
    var content: CharSequence = text.b
    if (!noSpans) {
        val spannable = SpannableString(content)
        val encoder = I41(8, false)
        encoder.b = Parcel.obtain()
        if (annotations != null) {
            spans = annotations
        }
        val size = spans.size
        for (index in 0 until size) {
            val range = spans[index] as g9
            val style = range.a as KI0
            (encoder.b as Parcel).recycle()
            encoder.b = Parcel.obtain()
            val textColor = style.a.c()
            val unspecifiedColor = ko.g
            if (!ko.c(textColor, unspecifiedColor)) {
                // Each field that is present is written as a tag byte (1 to 12) followed by its
                // value. Absent fields are left out entirely, so a reader has to branch on each
                // tag rather than read at fixed offsets, and the tag order here must stay as it
                // is.
                encoder.t(1.toByte())
                val color = style.a.c()
                (encoder.b as Parcel).writeLong(color)
            }
            val unspecifiedUnit = mR0.c
            val fontSize = style.b
            val fontSizeUnspecified = mR0.a(fontSize, unspecifiedUnit)
            var synthesisCode = 2
            if (!fontSizeUnspecified) {
                encoder.t(2.toByte())
                encoder.v(fontSize)
            }
            val fontWeight = style.c
            if (fontWeight != null) {
                encoder.t(3.toByte())
                (encoder.b as Parcel).writeInt(fontWeight.a)
            }
            val fontStyle = style.d
            if (fontStyle != null) {
                encoder.t(4.toByte())
                val styleValue = fontStyle.a
                // Writes 1 only when the style value is exactly 1; 0 and every other value are
                // written as 0.
                encoder.t(if (styleValue == 0 || styleValue != 1) 0.toByte() else 1.toByte())
            }
            val synthesis = style.e
            if (synthesis != null) {
                // Synthesis is written as a code: 0 becomes 0, 65535 becomes 1, 1 keeps the
                // initial 2, 2 becomes 3 and anything else becomes 0.
                encoder.t(5.toByte())
                val synthesisValue = synthesis.a
                if (synthesisValue != 0) {
                    if (synthesisValue == 65535) {
                        synthesisCode = 1
                    } else if (synthesisValue != 1) {
                        if (synthesisValue == 2) {
                            synthesisCode = 3
                        } else {
                            synthesisCode = 0
                        }
                    }
                } else {
                    synthesisCode = 0
                }
                encoder.t(synthesisCode.toByte())
            }
            val fontFeatures = style.g
            if (fontFeatures != null) {
                encoder.t(6.toByte())
                (encoder.b as Parcel).writeString(fontFeatures)
            }
            val letterSpacing = style.h
            if (!mR0.a(letterSpacing, unspecifiedUnit)) {
                encoder.t(7.toByte())
                encoder.v(letterSpacing)
            }
            val baselineShift = style.i
            if (baselineShift != null) {
                encoder.t(8.toByte())
                encoder.u(baselineShift.a)
            }
            val geometricTransform = style.j
            if (geometricTransform != null) {
                encoder.t(9.toByte())
                encoder.u(geometricTransform.a)
                encoder.u(geometricTransform.b)
            }
            val background = style.l
            if (!ko.c(background, unspecifiedColor)) {
                encoder.t(10.toByte())
                (encoder.b as Parcel).writeLong(background)
            }
            val decoration = style.m
            if (decoration != null) {
                encoder.t(11.toByte())
                (encoder.b as Parcel).writeInt(decoration.a)
            }
            val shadow = style.n
            if (shadow != null) {
                encoder.t(12.toByte())
                (encoder.b as Parcel).writeLong(shadow.a)
                // The offset packs two floats into one Long, x in the high 32 bits and y in the
                // low 32 bits. For example, 0x3F80000040000000 gives 1.0f and 2.0f.
                val offset = shadow.b
                encoder.u(java.lang.Float.intBitsToFloat((offset shr 32).toInt()))
                encoder.u(java.lang.Float.intBitsToFloat((offset and 0xffffffffL).toInt()))
                encoder.u(shadow.c)
            }
            // Flag 0 is Base64.DEFAULT, which breaks long output into lines.
            val encoded = Base64.encodeToString((encoder.b as Parcel).marshall(), 0)
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The key androidx.compose.text.SpanStyle is
            // the only thing that marks this annotation, so a reader must look it up under the
            // same string.
            spannable.setSpan(android.text.Annotation("androidx.compose.text.SpanStyle", encoded), range.b, range.c,
                33)
        }
        content = spannable
    }
    val data = ClipData.newPlainText("plain text", content)
    return pn(data)
}

fun DialogButton(text: String, onClick: Function0<*>, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(803804767)
    var dirty = if ((changed and 6) == 0) changed or (if (comp.f(text)) 4 else 2) else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (comp.h(onClick)) 32 else 16)
    }
    if ((dirty and 0x13) == 18 && comp.B()) {
        comp.S()
    } else {
        val modifier = Y00.L(Lv0.u(7, comp, rG0.a, onClick, false), 0.0f, 12f, 1)
        val boxPolicy = eh.d(U61.g, false)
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
        bt0.C(comp, Jq.e, boxPolicy)
        bt0.C(comp, Jq.d, localMap)
        bt0.t(comp, hash, Jq.f)
        bt0.y(comp, Jq.g)
        bt0.C(comp, Jq.c, materialized)
        comp.X(-1012411812)
        val typography = comp.j(rR0.c) as s00
        comp.p(false)
        val style = typography.d
        comp.X(30667509)
        val colors = comp.j(rR0.b) as Z10
        comp.p(false)
        FQ0.b(text, null, colors.d(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, comp, dirty and 0xe, 0,
            131066)
        comp.p(true)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> DialogButton(text, onClick, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

/**
 * Locale.US keeps the decimal separator a '.', whatever the device locale. Alpha 0-255 becomes
 * 0.0-1.0 with three decimals, so 0x80FF0000 gives rgba(255,0,0,0.502).
 */
fun colorToRgbaString(color: Int): String {
    return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", Color.red(color), Color.green(color), Color.blue(color),
        Color.alpha(color) / 255.0)
}

fun DialogButtonRow(
    dismissText: String,
    confirmText: String,
    onDismiss: Function0<*>,
    onConfirm: Function0<*>,
    composer: Qq,
    changed: Int
) {
    val comp = composer as Yq
    comp.Y(461282246)
    var dirty = if ((changed and 6) == 0) (if (comp.f(dismissText)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (comp.f(confirmText)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (comp.h(onDismiss)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (comp.h(onConfirm)) 2048 else 1024)
    }
    if ((dirty and 0x493) == 1170 && comp.B()) {
        comp.S()
    } else {
        val modifier = Yc0.a
        val fill = rG0.a
        val rowModifier = aS.z(fill)
        val rowPolicy = bz0.a(Sb.a, U61.l, comp, 0)
        val hash = java.lang.Long.hashCode(comp.T)
        val localMap = comp.l()
        val materialized = Y00.H(comp, rowModifier)
        val constructor = Jq.b
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        val setMeasurePolicy = Jq.e
        bt0.C(comp, setMeasurePolicy, rowPolicy)
        val setLocals = Jq.d
        bt0.C(comp, setLocals, localMap)
        val setHash = Jq.f
        bt0.t(comp, hash, setHash)
        val applyHash = Jq.g
        bt0.y(comp, applyHash)
        val setModifier = Jq.c
        bt0.C(comp, setModifier, materialized)
        val dismissClickable = Lv0.u(7, comp, dz0.a(), onDismiss, false)
        val buttonPadding = 12f
        val dismissModifier = Y00.L(dismissClickable, 0.0f, buttonPadding, 1)
        val center = U61.g
        val dismissPolicy = eh.d(center, false)
        val dismissHash = java.lang.Long.hashCode(comp.T)
        val dismissLocals = comp.l()
        val dismissMaterialized = Y00.H(comp, dismissModifier)
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        bt0.C(comp, setMeasurePolicy, dismissPolicy)
        bt0.C(comp, setLocals, dismissLocals)
        xI0.t(dismissHash, comp, setHash, comp, applyHash)
        bt0.C(comp, setModifier, dismissMaterialized)
        val dismissStyle = Y00.A(comp).d
        FQ0.b(dismissText, null, Y00.v(comp).i(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, dismissStyle, comp,
            dirty and 0xe, 0, 131066)
        comp.p(true)
        eh.a(backgroundColor(rG0.i(rG0.b(modifier, 1.0f), 0.5f), Y00.v(comp).l(), Ie.d), comp, 0)
        val confirmModifier = Y00.L(Lv0.u(7, comp, dz0.a(), onConfirm, false), 0.0f, buttonPadding, 1)
        val confirmPolicy = eh.d(center, false)
        val confirmHash = java.lang.Long.hashCode(comp.T)
        val confirmLocals = comp.l()
        val confirmMaterialized = Y00.H(comp, confirmModifier)
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        bt0.C(comp, setMeasurePolicy, confirmPolicy)
        bt0.C(comp, setLocals, confirmLocals)
        xI0.t(confirmHash, comp, setHash, comp, applyHash)
        bt0.C(comp, setModifier, confirmMaterialized)
        val confirmStyle = Y00.A(comp).d
        FQ0.b(confirmText, null, Y00.v(comp).d(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, confirmStyle, comp,
            (dirty shr 3) and 0xe, 0, 131066)
        comp.p(true)
        comp.p(true)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> DialogButtonRow(dismissText, confirmText, onDismiss, onConfirm, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

/**
 * Names the listed token codes; 3 and every other unlisted code come back as "valid token".
 */
fun describeJsonToken(token: Byte): String {
    if (token.toInt() == 1) {
        return "quotation mark '\"'"
    }
    if (token.toInt() == 2) {
        return "string escape sequence '\\'"
    }
    if (token.toInt() == 4) {
        return "comma ','"
    }
    if (token.toInt() == 5) {
        return "colon ':'"
    }
    if (token.toInt() == 6) {
        return "start of the object '{'"
    }
    if (token.toInt() == 7) {
        return "end of the object '}'"
    }
    if (token.toInt() == 8) {
        return "start of the array '['"
    }
    if (token.toInt() == 9) {
        return "end of the array ']'"
    }
    if (token.toInt() == 10) {
        return "end of the input"
    }
    if (token.toInt() == 127) {
        return "invalid token"
    }
    return "valid token"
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

fun ProvideEntryOwners(owner: Gf0, screen: Cz0, content: wP, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(-1579360880)
    var dirty = if ((changed and 6) == 0) (if (comp.h(owner)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (comp.h(screen)) 32 else 16)
    }
    if (((if ((changed and 0x180) == 0) dirty or (if (comp.h(content)) 256 else 128) else dirty) and 0x93) == 146 &&
        comp.B()
    ) {
        comp.S()
    } else {
        // owner is provided through three composition locals at once, one of them the saved-state
        // registry owner, so content below sees a single owner for all three.
        km0.b(arrayOf<M9>(b70.a.a(owner), U60.a.a(owner),
            AndroidCompositionLocals_androidKt.getLocalSavedStateRegistryOwner().a(owner)),
            Wg.O(-52928304, Hf0(screen, content), comp), comp, 56)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> ProvideEntryOwners(owner, screen, content, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}
