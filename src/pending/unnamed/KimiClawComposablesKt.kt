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
 * A clickable row: title and optional subtitle in a weighted column, then the optional value and
 * the right_b arrow. The defaults bits select parameter defaults: 2 for subtitle, 4 for value, 8
 * for valueColor.
 */
fun LabeledTextRow(
    title: String,
    subtitle: String?,
    value: String?,
    valueColor: Long,
    onClick: Function0<*>,
    composer: Qq,
    changed: Int,
    defaults: Int
) {
    val comp = composer as Yq
    comp.Y(-1153909144)
    // Each parameter owns a 3-bit slot in this mask: title bits 1-3, subtitle 4-6, value 7-9,
    // valueColor 10-12, onClick 13-15. A slot reads 4 when its comparison call returned true and 2
    // when it returned false.
    val titleDirty = (if (comp.f(title)) 4 else 2) or changed
    val subtitleDefault = defaults and 2
    val subtitleDirty: Int
    var shownSubtitle: String?
    if (subtitleDefault != 0) {
        // A defaulted subtitle puts 0x30 into its slot without comparing the argument.
        subtitleDirty = titleDirty or 0x30
        shownSubtitle = subtitle
    } else {
        shownSubtitle = subtitle
        subtitleDirty = titleDirty or (if (comp.f(subtitle)) 32 else 16)
    }
    val valueDefault = defaults and 4
    val valueDirty: Int
    var shownValue: String?
    if (valueDefault != 0) {
        valueDirty = subtitleDirty or 0x180
        shownValue = value
    } else {
        shownValue = value
        valueDirty = subtitleDirty or (if (comp.f(value)) 256 else 128)
    }
    var color = valueColor
    // valueColor is compared only when the caller supplied it; a defaulted color leaves 1024 in
    // its slot.
    var dirty = valueDirty or (if ((defaults and 8) == 0 && comp.e(color)) 2048 else 1024)
    // onClick is compared only when the caller left its slot in changed at zero.
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (comp.h(onClick)) 16384 else 8192)
    }
    // 0x2493 keeps bit 0 and the 2-bit of every slot. 9362 (0x2492) needs bit 0 clear and the
    // 2-bit set in every slot, so a single slot reading 4 runs the full body.
    if ((dirty and 0x2493) == 9362 && comp.B()) {
        comp.S()
    } else {
        comp.U()
        // With bit 0 of changed set and comp.z() false, defaults are not resolved again: subtitle,
        // value and color keep the arguments as passed.
        if ((changed and 1) != 0 && !comp.z()) {
            comp.S()
            if ((defaults and 8) != 0) {
                dirty = dirty and 0x1c00.inv()
            }
        } else {
            // Defaulted subtitle and value become null here, which hides their Text below.
            if (subtitleDefault != 0) {
                shownSubtitle = null
            }
            if (valueDefault != 0) {
                shownValue = null
            }
            // The default color comes from colors.d() of the rR0.b local. The color slot is then
            // cleared, so the slot forwarded with the value Text reads zero.
            if ((defaults and 8) != 0) {
                comp.X(30667509)
                val colors = comp.j(rR0.b) as Z10
                comp.p(false)
                color = colors.d()
                dirty = dirty and 0x1c00.inv()
            }
        }
        comp.q()
        val modifier = Yc0.a
        val clickable = cn.b(rG0.a, false, null, onClick, 15)
        val padding = 16f
        val padded = Y00.K(clickable, padding, padding)
        val alignment = U61.m
        val rowPolicy = bz0.a(Sb.a, alignment, comp, 48)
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
        if (!(1.0f > 0.0)) {
            nX.a("invalid weight; must be greater than zero")
        }
        val weight = t30(1.0f, true)
        val columnPolicy = Co.a(Sb.c, U61.o, comp, 0)
        val columnHash = java.lang.Long.hashCode(comp.T)
        val columnLocals = comp.l()
        val columnModifier = Y00.H(comp, weight)
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        bt0.C(comp, setMeasurePolicy, columnPolicy)
        bt0.C(comp, setLocals, columnLocals)
        xI0.t(columnHash, comp, setHash, comp, applyHash)
        bt0.C(comp, setModifier, columnModifier)
        val titleStyle = Y00.A(comp).c
        // Only the title slot (bits 1-3) carries on as the Text's first slot.
        FQ0.b(title, null, Y00.v(comp).i(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, comp,
            dirty and 0xe, 0, 131066)
        comp.X(148329141)
        // An empty subtitle is treated like null: there is no spacer and no Text.
        if (shownSubtitle != null && shownSubtitle.length != 0) {
            xu0.a(comp, rG0.c(modifier, 2f))
            val subtitleStyle = Y00.A(comp).i
            // Shifts the subtitle slot from bits 4-6 down to bits 1-3, the Text's first slot.
            FQ0.b(shownSubtitle, null, Y00.v(comp).k(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, subtitleStyle,
                comp, (dirty shr 3) and 0xe, 0, 131066)
        }
        comp.p(false)
        comp.p(true)
        xu0.a(comp, rG0.i(modifier, 12f))
        comp.X(1801941484)
        // The value Text and the 4f gap after it appear only for a non-empty value. The 12f gap
        // before it is always drawn.
        if (shownValue != null && shownValue.length != 0) {
            // The value slot moves from bits 7-9 to 1-3 (shr 6), and the color slot moves from
            // bits 10-12 to 7-9 (shr 3, so 2048 becomes 256). These match the Text's text and
            // color slots.
            FQ0.b(shownValue, null, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, Y00.A(comp).c, comp,
                ((dirty shr 6) and 0xe) or ((dirty shr 3) and 0x380), 0, 131066)
            xu0.a(comp, rG0.i(modifier, 4f))
        }
        comp.p(false)
        val arrow = x31.c0(R.drawable.right_b, comp, 0)
        val tint = (Y00.v(comp).r.value as ko).a
        pV.b(arrow, null, rG0.f(modifier, 20f), tint, comp, 440)
        comp.p(true)
    }
    val scope = comp.s()
    if (scope != null) {
        // The restart lambda re-runs with the resolved subtitle, value and color, but with the
        // original changed and defaults masks.
        scope.d = { c, _ -> LabeledTextRow(title, shownSubtitle, shownValue, color, onClick, c, RecomposeFlags.updateChangedFlags(changed or 1), defaults) }
    }
}

/**
 * Settings page with a confirmation dialog, a pending-item dialog and a storage-access dialog.
 * changed holds the slots of the first ten parameters and changed1 the slots of the remaining six.
 */
fun SettingsScreen(
    state: EW0,
    toggled: Boolean,
    onBack: Function0<*>,
    onFirstItem: Function0<*>,
    onSecondItem: Function0<*>,
    onThirdItem: Function0<*>,
    onFourthItem: Function0<*>,
    onFifthItem: Function0<*>,
    onSixthItem: Function0<*>,
    onSeventhItem: Function0<*>,
    onEighthItem: Function0<*>,
    onNinthItem: Function0<*>,
    onConfirmAction: Function0<*>,
    onSubmit: tP,
    onGrantStorageAccess: Function0<*>,
    events: FF0,
    composer: Qq,
    changed: Int,
    changed1: Int
) {
    val comp = composer as Yq
    comp.Y(-569396453)
    // Each argument is compared only when the caller left its slot in changed at zero; otherwise
    // the caller's slot is kept.
    var dirty = if ((changed and 6) == 0) (if (comp.f(state)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (comp.g(toggled)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (comp.h(onBack)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (comp.h(onFirstItem)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (comp.h(onSecondItem)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (comp.h(onThirdItem)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (comp.h(onFourthItem)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (comp.h(onFifthItem)) 8388608 else 4194304)
    }
    if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (comp.h(onSixthItem)) 67108864 else 33554432)
    }
    if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (comp.h(onSeventhItem)) 536870912 else 268435456)
    }
    // changed1 repeats the same 3-bit layout starting again at bit 1, covering onEighthItem
    // through events.
    var dirty1 = if ((changed1 and 6) == 0) changed1 or (if (comp.h(onEighthItem)) 4 else 2) else changed1
    if ((changed1 and 0x30) == 0) {
        dirty1 = dirty1 or (if (comp.h(onNinthItem)) 32 else 16)
    }
    if ((changed1 and 0x180) == 0) {
        dirty1 = dirty1 or (if (comp.h(onConfirmAction)) 256 else 128)
    }
    if ((changed1 and 0xc00) == 0) {
        dirty1 = dirty1 or (if (comp.h(onSubmit)) 2048 else 1024)
    }
    if ((changed1 and 0x6000) == 0) {
        dirty1 = dirty1 or (if (comp.h(onGrantStorageAccess)) 16384 else 8192)
    }
    if ((changed1 and 0x30000) == 0) {
        dirty1 = dirty1 or (if (comp.h(events)) 131072 else 65536)
    }
    // 0x12492493 covers bit 0 and the 2-bit of ten slots (expected 0x12492492 = 306783378), and
    // 0x12493 covers six slots in dirty1 (expected 74898). Both must match, and comp.B() must be
    // true, before the body is skipped.
    if ((dirty and 0x12492493) == 306783378 && (dirty1 and 0x12493) == 74898 && comp.B()) {
        comp.S()
    } else {
        val empty = Pq.a
        comp.X(-222063556)
        // Three holders are created once for this call site: showConfirm and showPending start
        // false, and pendingItem starts null.
        var cached = comp.M()
        if (cached === empty) {
            cached = bt0.w(false)
            comp.h0(cached)
        }
        val showConfirm = cached as We0
        var cached1 = eV.f(comp, false, -222061508)
        if (cached1 === empty) {
            cached1 = bt0.w(false)
            comp.h0(cached1)
        }
        val showPending = cached1 as We0
        var cached2 = eV.f(comp, false, -222059540)
        if (cached2 === empty) {
            cached2 = bt0.w(null)
            comp.h0(cached2)
        }
        val pendingItem = cached2 as We0
        comp.p(false)
        val dialogState = Wg.P(comp)
        val unitKey = fV0.a
        comp.X(-222053942)
        val eventsChanged = comp.h(events)
        var cached3 = comp.M()
        // The event collector is rebuilt whenever events changes.
        if (eventsChanged || cached3 === empty) {
            cached3 = rE0(events, pendingItem, showPending, null)
            comp.h0(cached3)
        }
        val collectEvents = cached3 as wP
        comp.p(false)
        tO0.g(comp, collectEvents, unitKey)
        comp.X(-222046805)
        // onBack sits in bits 7-9 and counts as changed only when that slot reads 4, i.e. 4 shl 6
        // = 256.
        val backDirty = dirty and 0x380
        val backChanged = backDirty == 256
        var cached4 = comp.M()
        if (backChanged || cached4 === empty) {
            cached4 = V30(onBack, showPending, showConfirm)
            comp.h0(cached4)
        }
        val handleBack = cached4 as Function0<*>
        comp.p(false)
        fx.a(false, handleBack, comp, 0, 1)
        qa0.k(Zv0.u(comp, R.string.settings_title), false, onBack, null, false, null,
            Wg.O(964401359,
                sE0(onFirstItem, onSecondItem, toggled, onFourthItem, onEighthItem, state, onThirdItem, showConfirm,
                    onNinthItem, onSeventhItem, onSixthItem, onFifthItem), comp), comp, backDirty or 0x180000, 58)
        comp.X(-221827075)
        if (showConfirm.value as Boolean) {
            comp.X(-221825546)
            var cached5 = comp.M()
            if (cached5 === empty) {
                cached5 = { showConfirm.value = false }
                comp.h0(cached5)
            }
            val dismiss = cached5 as Function0<*>
            comp.p(false)
            comp.X(-221823789)
            // onConfirmAction is dirty1's third slot (bits 7-9); 4 shl 6 = 256.
            val confirmChanged = (dirty1 and 0x380) == 256
            var cached6 = comp.M()
            if (confirmChanged || cached6 === empty) {
                cached6 = { showConfirm.value = false; onConfirmAction.invoke() }
                comp.h0(cached6)
            }
            val confirm = cached6 as Function0<*>
            comp.p(false)
            comp.X(-221819713)
            // The alternative action is rebuilt whenever dialogState differs.
            val dialogChanged = comp.f(dialogState)
            var cached7 = comp.M()
            if (dialogChanged || cached7 === empty) {
                cached7 = Tv(dialogState, showConfirm, pendingItem, showPending)
                comp.h0(cached7)
            }
            val alternative = cached7 as Function0<*>
            comp.p(false)
            PermissionVerificationDialog(dismiss, confirm, alternative, comp, 6)
        }
        comp.p(false)
        comp.X(-221803101)
        // Needs showPending and a non-null pendingItem together; either one alone shows nothing.
        if ((showPending.value as Boolean) && (pendingItem.value as Pe?) != null) {
            val item = (pendingItem.value as Pe?)!!
            comp.X(-221798569)
            var cached5 = comp.M()
            if (cached5 === empty) {
                cached5 = { showPending.value = false }
                comp.h0(cached5)
            }
            val dismiss = cached5 as Function0<*>
            comp.p(false)
            comp.X(-221796577)
            // onSubmit is dirty1's fourth slot (bits 10-12); 4 shl 9 = 2048.
            val submitChanged = (dirty1 and 0x1c00) == 2048
            var cached6 = comp.M()
            if (submitChanged || cached6 === empty) {
                cached6 = Jl(onSubmit, showPending, 4)
                comp.h0(cached6)
            }
            val submit = cached6 as tP
            comp.p(false)
            ee1.j(item, dismiss, submit, comp, 48)
        }
        comp.p(false)
        val storageTitle = Zv0.u(comp, R.string.storage_access_dialog_title)
        val storageDescription = h9(Zv0.u(comp, R.string.storage_access_dialog_desc))
        val cancelText = Zv0.u(comp, R.string.cancel)
        val authorizeText = Zv0.u(comp, R.string.perm_go_authorize)
        comp.X(-221780004)
        // onGrantStorageAccess is dirty1's fifth slot (bits 13-15); 4 shl 12 = 16384.
        val grantChanged = (dirty1 and 0xe000) == 16384
        var cached8 = comp.M()
        if (grantChanged || cached8 === empty) {
            cached8 = { onGrantStorageAccess.invoke() }
            comp.h0(cached8)
        }
        val grant = cached8 as Function0<*>
        comp.p(false)
        // The storage dialog is called on every full run, independent of the two flags above.
        Wg.b(dialogState, storageTitle, storageDescription, cancelText, authorizeText, null, null, grant, null, comp,
            0, 352)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> SettingsScreen(state, toggled, onBack, onFirstItem, onSecondItem, onThirdItem, onFourthItem, onFifthItem, onSixthItem, onSeventhItem, onEighthItem, onNinthItem, onConfirmAction, onSubmit, onGrantStorageAccess, events, c, RecomposeFlags.updateChangedFlags(changed or 1), changed1) }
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

fun backgroundColor(modifier: bd0, color: Long, shape: kF0): bd0 {
    return modifier.then(He(color, null, shape, 2))
}

fun touchInt(i: Int) {
    java.lang.Integer(i)
}

fun wrapContext(ei: EI0): sv0 {
    return sv0(ei)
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

fun AddImageButton(onClick: Function0<*>, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(-426850796)
    val dirty = (if (comp.h(onClick)) 4 else 2) or changed
    if ((dirty and 3) == 2 && comp.B()) {
        comp.S()
    } else {
        val modifier = Yc0.a
        val rounded = T51.U(T51.M(modifier, 1.0f), Sy0.a(16f))
        comp.X(30667509)
        val colorsLocal = rR0.b
        val colors = comp.j(colorsLocal) as Z10
        comp.p(false)
        val background = backgroundColor(rounded, (colors.g.value as ko).a, Ie.d)
        comp.X(-659096572)
        val clickChanged = (dirty and 0xe) == 4
        var cached = comp.M()
        if (clickChanged || cached === Pq.a) {
            cached = { onClick.invoke() }
            comp.h0(cached)
        }
        val handleClick = cached as Function0<*>
        comp.p(false)
        val clickable = Lv0.u(7, comp, background, handleClick, false)
        val boxPolicy = eh.d(U61.g, false)
        val hash = java.lang.Long.hashCode(comp.T)
        val localMap = comp.l()
        val materialized = Y00.H(comp, clickable)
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
        val icon = x31.c0(R.drawable.add, comp, 0)
        val description = Zv0.u(comp, R.string.feedback_add_image)
        val iconModifier = rG0.f(modifier, 30f)
        comp.X(30667509)
        val iconColors = comp.j(colorsLocal) as Z10
        comp.p(false)
        pV.b(icon, description, iconModifier, (iconColors.o.value as ko).a, comp, 392)
        comp.p(true)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> AddImageButton(onClick, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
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

fun PermissionVerificationDialog(
    onDismiss: Function0<*>,
    onConfirm: Function0<*>,
    onAlternative: Function0<*>,
    composer: Qq,
    changed: Int
) {
    val comp = composer as Yq
    comp.Y(446536512)
    if (((changed or (if (comp.h(onConfirm)) 32 else 16) or (if (comp.h(onAlternative)) 256 else 128)) and 0x93) == 146 &&
        comp.B()
    ) {
        comp.S()
    } else {
        qa0.c(onDismiss, sD(0.0f, 0L, null, 27), Wg.O(-1990434298, qE0(onConfirm, onAlternative, 0), comp), comp,
            390, 0)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> PermissionVerificationDialog(onDismiss, onConfirm, onAlternative, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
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

fun isDetachedRoot(node: c30): Boolean {
    if (node.i != null) {
        val parent = node.u()
        if ((parent?.i) == null || node.P.b) {
            return true
        }
    }
    return false
}

fun ensureDiscriminatorSupport(json: zZ, descriptor: SerialDescriptor) {
    if (descriptor.c() == bL0.j) {
        json.a
    }
}

/**
 * Nulls array[from until to]; when from >= to the array is left as it is.
 */
fun clearRange(array: Array<Any?>, from: Int, to: Int) {
    for (index in from until to) {
        array[index] = null
    }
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

/**
 * Locale.US keeps the decimal separator a '.', whatever the device locale. Alpha 0-255 becomes
 * 0.0-1.0 with three decimals, so 0x80FF0000 gives rgba(255,0,0,0.502).
 */
fun colorToRgbaString(color: Int): String {
    return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", Color.red(color), Color.green(color), Color.blue(color),
        Color.alpha(color) / 255.0)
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

fun FeedbackImageItem(item: ImageItem, onRemove: Function0<*>, onRetry: Function0<*>, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(-1654197571)
    val dirty = changed or (if (comp.h(item)) 4 else 2) or (if (comp.h(onRemove)) 32 else 16) or
        (if (comp.h(onRetry)) 256 else 128)
    if ((dirty and 0x93) == 146 && comp.B()) {
        comp.S()
    } else {
        val uri = item.uri
        comp.X(-1322185258)
        val context = comp.j(AndroidCompositionLocals_androidKt.b) as Context
        comp.X(1223896055)
        // A new uri resets the bitmap state to null, so nothing from the previous uri is drawn
        // until the state is filled again.
        val uriChanged = comp.f(uri)
        var cached = comp.M()
        val empty = Pq.a
        if (uriChanged || cached === empty) {
            cached = bt0.w(null)
            comp.h0(cached)
        }
        val bitmapState = cached as We0
        comp.p(false)
        comp.X(1223898861)
        val loadChanged = comp.h(context) or comp.h(uri) or comp.f(bitmapState)
        var cached1 = comp.M()
        if (loadChanged || cached1 === empty) {
            cached1 = { scope: Any?, _: Any? -> (scope as CoroutineScope).launch { bitmapState.value = loadImageBitmap(context, uri) } }
            comp.h0(cached1)
        }
        val loadImage = cached1 as wP
        comp.p(false)
        tO0.g(comp, loadImage, uri)
        val bitmap = bitmapState.value as ImageBitmap?
        comp.p(false)
        val modifier = Yc0.a
        val fullWidth = T51.M(modifier, 1.0f)
        val corner = 12f
        val framed = T51.O(T51.U(fullWidth, Sy0.a(corner)), 0.5f, Y00.v(comp).l(), Sy0.a(corner))
        comp.X(1011672552)
        val uploadStatus = item.status
        val failed = uploadStatus is UploadFailed
        val retryModifier: bd0
        // Only a failed upload makes the tile clickable for retry.
        if (failed) {
            comp.X(1011675115)
            val retryChanged = (dirty and 0x380) == 256
            var cached2 = comp.M()
            if (retryChanged || cached2 === empty) {
                cached2 = { onRetry.invoke() }
                comp.h0(cached2)
            }
            val retry = cached2 as Function0<*>
            comp.p(false)
            retryModifier = Lv0.u(7, comp, modifier, retry, false)
        } else {
            retryModifier = modifier
        }
        comp.p(false)
        val combined = framed.then(retryModifier)
        val boxPolicy = eh.d(U61.c, false)
        val hash = java.lang.Long.hashCode(comp.T)
        val localMap = comp.l()
        val materialized = Y00.H(comp, combined)
        val constructor = Jq.b
        comp.a0()
        if (comp.S) {
            comp.k(constructor)
        } else {
            comp.k0()
        }
        val setMeasurePolicy = Jq.e
        bt0.C(comp, setMeasurePolicy, boxPolicy)
        val setLocals = Jq.d
        bt0.C(comp, setLocals, localMap)
        val setHash = Jq.f
        bt0.t(comp, hash, setHash)
        val applyHash = Jq.g
        bt0.y(comp, applyHash)
        val setModifier = Jq.c
        bt0.C(comp, setModifier, materialized)
        val boxScope = jF.c
        val shape = Ie.d
        if (bitmap != null) {
            comp.X(2108387944)
            fx.e(bitmap, null, rG0.c, ContentScale.Crop, comp)
            comp.p(false)
        } else {
            comp.X(2108612725)
            eh.a(backgroundColor(rG0.c, Y00.v(comp).h(), shape), comp, 0)
            comp.p(false)
        }
        comp.X(-209066689)
        // A pending upload adds an overlay and hides the close_f remove button below.
        val uploading = uploadStatus is UploadPending
        val center = U61.g
        if (uploading) {
            val overlay = backgroundColor(rG0.c, (Y00.v(comp).o.value as ko).a, shape)
            val overlayPolicy = eh.d(center, false)
            val overlayHash = java.lang.Long.hashCode(comp.T)
            val overlayLocals = comp.l()
            val overlayMaterialized = Y00.H(comp, overlay)
            comp.a0()
            if (comp.S) {
                comp.k(constructor)
            } else {
                comp.k0()
            }
            bt0.C(comp, setMeasurePolicy, overlayPolicy)
            bt0.C(comp, setLocals, overlayLocals)
            xI0.t(overlayHash, comp, setHash, comp, applyHash)
            bt0.C(comp, setModifier, overlayMaterialized)
            fu0.a(rG0.f(modifier, 24f), (Y00.v(comp).p.value as ko).a, 2f, 0L, 0, 0.0f, comp, 390, 56)
            comp.p(true)
        }
        comp.p(false)
        comp.X(-209048908)
        if (failed) {
            val overlay = backgroundColor(rG0.c, (Y00.v(comp).o.value as ko).a, shape)
            val overlayPolicy = eh.d(center, false)
            val overlayHash = java.lang.Long.hashCode(comp.T)
            val overlayLocals = comp.l()
            val overlayMaterialized = Y00.H(comp, overlay)
            comp.a0()
            if (comp.S) {
                comp.k(constructor)
            } else {
                comp.k0()
            }
            bt0.C(comp, setMeasurePolicy, overlayPolicy)
            bt0.C(comp, setLocals, overlayLocals)
            xI0.t(overlayHash, comp, setHash, comp, applyHash)
            bt0.C(comp, setModifier, overlayMaterialized)
            pV.b(x31.c0(R.drawable.exclamation_f, comp, 0), null, rG0.f(modifier, 24f), Y00.v(comp).f(), comp, 440)
            comp.p(true)
        }
        comp.p(false)
        comp.X(-209029320)
        if (!uploading) {
            val aligned = boxScope.l(modifier, U61.e)
            comp.X(-209024041)
            val removeChanged = (dirty and 0x70) == 32
            var cached2 = comp.M()
            if (removeChanged || cached2 === empty) {
                cached2 = { onRemove.invoke() }
                comp.h0(cached2)
            }
            val remove = cached2 as Function0<*>
            comp.p(false)
            val iconModifier = rG0.f(Y00.J(Lv0.u(7, comp, aligned, remove, false), 4f), 20f)
            pV.b(x31.c0(R.drawable.close_f, comp, 0), Zv0.u(comp, R.string.content_desc_delete), iconModifier,
                Y00.v(comp).i(), comp, 8)
        }
        comp.p(false)
        comp.p(true)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> FeedbackImageItem(item, onRemove, onRetry, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

fun FeedbackScreen(viewModel: FeedbackUploader, onBack: Function0<*>, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(1289497564)
    val dirty = (if (comp.h(viewModel)) 4 else 2) or changed or (if (comp.h(onBack)) 32 else 16)
    if ((dirty and 0x13) == 18 && comp.B()) {
        comp.S()
    } else {
        val context = comp.j(AndroidCompositionLocals_androidKt.b) as Context
        val contentState = bt0.l(viewModel.f, comp)
        val contactState = bt0.l(viewModel.contact, comp)
        val submitState = bt0.l(viewModel.fileTransferStatusManager, comp)
        // Input is disabled unless the status is Idle.
        val enabled = !((submitState.value as TransferStatus) is Idle)
        val attachmentsState = bt0.l(viewModel.queue, comp)
        val optionsState = bt0.l(viewModel.m, comp)
        var collectingText = Zv0.u(comp, R.string.feedback_collecting)
        var loadingText: String? = Zv0.u(comp, R.string.feedback_submitting)
        val status = submitState.value as TransferStatus
        // Idle clears loadingText. FL0 shows the collecting text. Collecting extends the collecting text
        // with status.percent and '%'. Uploading keeps the submitting text. Any other status throws.
        if (status is Idle) {
            loadingText = null
        } else if (status !is FL0) {
            if (status !is Collecting) {
                if (status !is Uploading) {
                    throw NoWhenBranchMatchedException()
                }
            } else {
                collectingText = xI0.m(StringBuilder().append(collectingText).append(' '), status.percent, '%')
                loadingText = collectingText
            }
        } else {
            loadingText = collectingText
        }
        comp.X(560651289)
        var cached = comp.M()
        val empty = Pq.a
        if (cached === empty) {
            cached = eN()
            comp.h0(cached)
        }
        val focusRequester = cached as eN
        comp.p(false)
        val unitKey = fV0.a
        comp.X(560653073)
        var cached1 = comp.M()
        if (cached1 === empty) {
            cached1 = { scope: Any?, _: Any? -> (scope as CoroutineScope).launch { focusRequester.requestFocus() } }
            comp.h0(cached1)
        }
        val focusEffect = cached1 as wP
        comp.p(false)
        tO0.g(comp, focusEffect, unitKey)
        val successText = Zv0.u(comp, R.string.feedback_submit_success)
        val failedText = Zv0.u(comp, R.string.feedback_submit_failed)
        comp.X(560660820)
        // The result effect is rebuilt when the view model, either message or onBack (bits 4-6,
        // value 32) changes.
        val resultChanged = comp.h(viewModel) or comp.f(successText) or ((dirty and 0x70) == 32) or comp.f(failedText)
        var cached2 = comp.M()
        if (resultChanged || cached2 === empty) {
            cached2 = { scope: Any?, _: Any? ->
                // A sent feedback closes the screen; a failure shows its reason.
                (scope as CoroutineScope).launch {
                    viewModel.events.collect { event ->
                        when (event) {
                            is FeedbackSuccess -> { Toaster.show(successText); onBack.invoke() }
                            is StatusMessage -> Toaster.show(failedText + ": " + event.message)
                        }
                    }
                }
            }
            comp.h0(cached2)
        }
        val resultEffect = cached2 as wP
        comp.p(false)
        tO0.g(comp, resultEffect, unitKey)
        val firstContract = U1(0)
        comp.X(560680231)
        val firstChanged = comp.h(viewModel)
        var cached3 = comp.M()
        if (firstChanged || cached3 === empty) {
            cached3 = xJ(viewModel, 0)
            comp.h0(cached3)
        }
        val firstResult = cached3 as tP
        comp.p(false)
        val firstLauncher = Y00.R(firstContract, firstResult, comp)
        val secondContract = U1(1)
        comp.X(560688802)
        val secondChanged = comp.h(viewModel)
        var cached4 = comp.M()
        if (secondChanged || cached4 === empty) {
            cached4 = xJ(viewModel, 1)
            comp.h0(cached4)
        }
        val secondResult = cached4 as tP
        comp.p(false)
        val secondLauncher = Y00.R(secondContract, secondResult, comp)
        val title = Zv0.u(comp, R.string.feedback_title)
        val content = Wg.O(-762012528, BJ(enabled, viewModel, focusRequester, contentState, optionsState,
            contactState, secondLauncher, firstLauncher, attachmentsState), comp)
        qa0.k(title, false, onBack, null, enabled, loadingText, content, comp, ((dirty shl 3) and 0x380) or 0x180000,
            10)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> FeedbackScreen(viewModel, onBack, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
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

fun SectionHeader(title: String, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(-689572184)
    val dirty = changed or (if (comp.f(title)) 4 else 2)
    if ((dirty and 3) == 2 && comp.B()) {
        comp.S()
    } else {
        comp.X(-1012411812)
        val typography = comp.j(rR0.c) as s00
        comp.p(false)
        val style = typography.i
        comp.X(30667509)
        val colors = comp.j(rR0.b) as Z10
        comp.p(false)
        val color = colors.k()
        FQ0.b(title, Y00.N(rG0.a, 32f, 20f, 0.0f, 8f, 4), color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style,
            comp, (dirty and 0xe) or 0x30, 0, 131064)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> SectionHeader(title, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

fun SettingsCard(content: Ep, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(1815215579)
    if ((changed and 3) == 2 && comp.B()) {
        comp.S()
    } else {
        val fill = rG0.a
        val padding = 16f
        val padded = Y00.L(fill, padding, 0.0f, 2)
        comp.X(30667509)
        val colors = comp.j(rR0.b) as Z10
        comp.p(false)
        val cardColors = ee1.C(colors.a(), comp, 0)
        co.f(padded, Sy0.a(padding), cardColors, ee1.D(62, 0), Wg.O(-687126451, ax(content, 1), comp), comp, 196614,
            16)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> SettingsCard(content, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

fun SettingsDivider(composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(-1969114464)
    if (changed == 0 && comp.B()) {
        comp.S()
    } else {
        comp.X(30667509)
        val colors = comp.j(rR0.b) as Z10
        comp.p(false)
        val color = colors.l()
        val inset = 16f
        fx.c(Y00.N(Yc0.a, inset, 0.0f, inset, 0.0f, 10), 0.5f, color, comp, 54, 0)
    }
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> SettingsDivider(c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}
