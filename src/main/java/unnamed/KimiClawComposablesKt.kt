/*
 * Groups top-level helpers that otherwise share little: lazily created directories under the app's
 * files dir, composable wrappers that supply owners or a view model, key dispatch and Canvas
 * Z-ordering for older API levels, lookup of serial element names, and converters for clipboard
 * text, colors, units and JSON tokens. The directory getters are @Synchronized top-level
 * functions, so they share one lock on the file's facade class, and getFlushDirectory and
 * getPersistentDirectory call getRootDirectory while holding it. Reflective lookups run at most
 * once per process, because each lookup-done flag is set even when the lookup fails. A missing
 * method or field therefore stays null and is not looked up again.
 */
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
 * Cached result of getFlushDirectory. It is null until the first call and is never reset.
 */
@JvmField
var flushDirectory: File? = null

/**
 * Cached result of getPersistentDirectory. Which of its two paths is stored depends on the process
 * that makes the first call.
 */
@JvmField
var persistentDirectory: File? = null

/**
 * Cached result of getRootDirectory. Both other directory getters build their paths from it.
 */
@JvmField
var rootDir: File? = null

/**
 * Hidden Canvas.insertReorderBarrier, resolved by setCanvasZ below API 29. It stays null if the
 * lookup failed.
 */
@JvmField
var reorderBarrierMethod: Method? = null

/**
 * Hidden Canvas.insertInorderBarrier, resolved together with reorderBarrierMethod.
 */
@JvmField
var inorderBarrierMethod: Method? = null

/**
 * Set after the first lookup attempt whether or not it succeeded, so setCanvasZ never retries the
 * lookup.
 */
@JvmField
var barrierMethodsResolved: Boolean = false

@JvmField
var cachedState: QV? = null

/**
 * Set once dispatchKeyEvent has tried to find onMenuKeyEvent on the action bar class. A failed
 * search is not repeated.
 */
@JvmField
var menuKeyLookupDone: Boolean = false

/**
 * The action bar's onMenuKeyEvent(KeyEvent) method, or null when the first lookup found none.
 */
@JvmField
var onMenuKeyEventMethod: Method? = null

/**
 * Set once dispatchKeyEvent has tried to read Dialog's private mOnKeyListener field.
 */
@JvmField
var onKeyListenerLookupDone: Boolean = false

/**
 * Dialog.mOnKeyListener made accessible, or null if the field does not exist on this platform.
 */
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
 * Returns root/flush and creates it on the first call. The cached File is stored even if mkdirs
 * fails, so later calls return the path without checking it again.
 */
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
 * Fetches the De view model from the current ViewModelStoreOwner and renders screen with it. Bits
 * 1-3 of changed carry screen's state and bits 4-6 carry content's. When the caller left a slot
 * unknown, comp.h decides between 4 and 2 for screen, or between 32 and 16 for content.
 */
fun ViewModelHost(screen: Cz0, content: wP, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(1211832233)
    var dirty = if ((changed and 6) == 0) (if (comp.h(screen)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (comp.h(content)) 32 else 16)
    }
    // 0x13 covers bit 0 and the low "same" bit of each parameter. Example: with changed=0 and
    // comp.h false for both, dirty = 2|16 = 18, so the body is skipped only when comp.B() is also
    // true. Any set bit 0 or "different" flag takes the else branch.
    if ((dirty and 0x13) == 18 && comp.B()) {
        comp.S()
    } else {
        comp.T(null, 1729797275, null, 0)
        val storeOwner = b70.a(comp)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val extras: ev = if (storeOwner is tR) storeOwner.f() else cv.b
        val viewModel = cw0.u(De::class, storeOwner, extras, comp)
        comp.p(false)
        val holder = viewModel as De
        // The screen is stored weakly, so the view model, which can outlive this composition, does
        // not keep the screen reachable.
        holder.d = WeakReference(screen)
        // Moves screen's flag bits 1-3 up to bits 7-9 and keeps content's bits 4-6 in place, so
        // each value's flags line up with its position in screen.b.
        screen.b(holder.c, content, comp, ((dirty shl 6) and 0x380) or (dirty and 0x70))
    }
    // Registers a restart lambda that calls this function again with the same arguments. Bit 0 is
    // ORed into changed before RecomposeFlags.updateChangedFlags adjusts it.
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> ViewModelHost(screen, content, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}

/**
 * True only when the slice array[offset, offset+length) has the list's size and equal elements,
 * compared with ==. A zero length matches an empty list. The caller must keep offset+length inside
 * the array.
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
 * Formats a slice the way collections print. An element identical to self prints as "(this
 * Collection)" instead of recursing into itself. Example: the slice ["a", self] gives "[a, (this
 * Collection)]". The capacity length*3+2 is only a starting size for the builder.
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

/**
 * Layers a He background that uses the brush with a 0L color and the Ie.d shape over modifier.
 */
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
 * Looks up c in the am.b table when its code is below '~' (126), so the table must cover indexes
 * 0-125. '~' and every higher character yield 0.
 */
fun decodeBase64Char(c: Char): Byte {
    if (c < '~') {
        return am.b[c.code]
    }
    return 0
}

/**
 * Throws the malformed-container Ro0 when condition is false and does nothing otherwise.
 */
@Throws(Ro0::class)
fun checkOrThrow(message: String?, condition: Boolean) {
    if (!condition) {
        throw Ro0.createForMalformedContainer(message, null)
    }
}

/**
 * The first GZ annotation on the descriptor supplies the discriminator. Without one, the value
 * configured in json.a.i is used.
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
 * ratio is how many target units make up one source unit. If it is positive, the value is
 * multiplied by it: for a ratio of 1000, 1.5 becomes 1500.0. If the target is coarser, ratio
 * truncates to 0, and the value is instead divided by how many source units make up one target
 * unit: 1500.0 / 1000 = 1.5.
 */
fun convertDouble(value: Double, sourceUnit: JE, targetUnit: JE): Double {
    val ratio = targetUnit.a().convert(1L, sourceUnit.a())
    if (ratio > 0L) {
        return value * ratio
    }
    return value / sourceUnit.a().convert(1L, targetUnit.a())
}

/**
 * Integer conversion done entirely by convert, so rounding and overflow follow that method.
 */
fun convertLong(value: Long, sourceUnit: JE, targetUnit: JE): Long {
    return targetUnit.a().convert(value, sourceUnit.a())
}

fun convertLongUnit(value: Long, sourceUnit: JE, targetUnit: JE): Long {
    return targetUnit.a().convert(value, sourceUnit.a())
}

/**
 * Multiplies both parts of source.d by source.n(). The c part becomes a Long product directly, the
 * d part is passed through qa0.e0, and the two results are added.
 */
fun scaledTotal(source: fo0): Long {
    val whole = (source.d.c as Ho0).g().toLong() * source.n()
    return qa0.e0((source.d.d as Go0).g() * source.n()) + whole
}

/**
 * Works only below API 28 and returns false otherwise. A manager stored in the view's tag
 * remembers, per key code, a weakly held view. It returns true when such a view is recorded for
 * the event's key code, even if that view is detached or already collected.
 */
fun dispatchUnhandledKey(view: View, event: KeyEvent): Boolean {
    if (Build.VERSION.SDK_INT < 28) {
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
        // The last event is held weakly. The same KeyEvent object arriving a second time skips the
        // lookup, and the call returns false.
        if (lastEvent == null || lastEvent.get() !== event) {
            manager.c = WeakReference(event)
            if (manager.b == null) {
                manager.b = SparseArray()
            }
            val capturedViews = manager.b
            // Action 1 is KeyEvent.ACTION_UP. On key up the recorded view is removed, which ends
            // the pairing for that key code. For other actions the entry is only read.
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
                return true
            }
        }
    }
    return false
}

/**
 * From API 28 on, the whole decision is delegated to dispatcher.d. Earlier versions copy the
 * platform order by hand: Activity, then Dialog, then a plain view. The function returns false
 * only when dispatcher is null or, in the plain-view case, when both vX0.d and dispatcher.d
 * decline.
 */
fun dispatchKeyEvent(dispatcher: X00?, view: View?, callback: Window.Callback?, event: KeyEvent): Boolean {
    var handled = false
    if (dispatcher != null) {
        if (Build.VERSION.SDK_INT >= 28) {
            return dispatcher.d(event)
        }
        var result = true
        if (callback is Activity) {
            callback.onUserInteraction()
            val window = callback.window
            // Feature 8 is Window.FEATURE_ACTION_BAR, and key code 82 is KEYCODE_MENU. In that
            // case the menu key goes first to the action bar's onMenuKeyEvent, which is found by
            // reflection.
            if (window.hasFeature(8)) {
                val actionBar = callback.actionBar
                if (event.keyCode == 82 && actionBar != null) {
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
                    // If the action bar consumed the key, the function returns true and the window
                    // never sees it.
                    if (handled) {
                        return result
                    }
                }
            }
            // The order is: the window, then vX0.d on the decor view, and finally
            // KeyEvent.dispatch to the activity. result stays true unless that last step reports
            // the key as unhandled.
            if (!window.superDispatchKeyEvent(event)) {
                val decorView = window.decorView
                if (!vX0.d(decorView, event)) {
                    result = event.dispatch(callback, decorView?.keyDispatcherState, callback)
                }
            }
            return result
        }
        if (callback is Dialog) {
            // Dialog keeps its OnKeyListener in a private field, which is read once by reflection.
            // If it cannot be read, the listener counts as absent.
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
            // A listener that returns true consumes the key, and the window is skipped. Otherwise
            // the same window, decor and dispatch chain as for activities runs.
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
        // For neither an Activity nor a Dialog, the view is tried first and dispatcher.d second.
        if (view != null && vX0.d(view, event) || dispatcher.d(event)) {
            return true
        }
    }
    return false
}

/**
 * For each virtual view id in responses, it takes the translated text from the response, finds the
 * semantics node with that id and invokes that node's ZC0.l action with the text wrapped in h9. A
 * null at any step skips that entry quietly. Long keys are narrowed to Int ids.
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
 * From API 29 the public enableZ and disableZ are used. On older versions enable inserts a reorder
 * barrier and disable inserts an inorder barrier, through hidden Canvas methods. Lookup and call
 * failures are swallowed, so drawing continues without the barrier.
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
    if (!barrierMethodsResolved) {
        try {
            if (sdk == 28) {
                // Resolved through reflection on reflection to get past the hidden API check.
                val getDeclaredMethod = Class::class.java.getDeclaredMethod("getDeclaredMethod", String::class.java,
                    arrayOf<Class<*>>().javaClass)
                reorderBarrierMethod = getDeclaredMethod.invoke(Canvas::class.java, "insertReorderBarrier",
                    arrayOf<Class<*>>()) as Method?
                inorderBarrierMethod = getDeclaredMethod.invoke(Canvas::class.java, "insertInorderBarrier",
                    arrayOf<Class<*>>()) as Method?
            } else {
                // Below API 28 the hidden methods are reachable directly through
                // getDeclaredMethod.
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
 * Copies the strings in U4.b into an array. Any It that is not a U4 fails the cast with
 * ClassCastException.
 */
fun toAutofillTypes(contentType: It): Array<String> {
    @Suppress("UNCHECKED_CAST")
    return ((contentType as U4).b as Collection<String>).toTypedArray()
}

/**
 * Returns the element index for name, or -3 (the unknown-name result) when no element matches.
 * Alternative names are searched only when the declared name misses and json.a.k is set. Example:
 * "user_id" not declared but mapped to 2 in the alternative-name map returns 2; otherwise -3.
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
    // The map is built once per descriptor through DispatchLambda2 and kept in json.c under
    // nameIndexCacheKey, so later misses for the same descriptor reuse it.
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
    if (names == null) {
        names = factory.invoke()
        @Suppress("UNCHECKED_CAST")
        val store = cache.b as ConcurrentHashMap<Any, Any>
        var entry = store[descriptor]
        if (entry == null) {
            // The map for each descriptor starts with capacity 2.
            entry = ConcurrentHashMap<Any, Any>(2)
            store.put(descriptor, entry)
        }
        @Suppress("UNCHECKED_CAST")
        (entry as MutableMap<Any?, Any?>).put(key, names)
    }
    val position = (names as Map<*, *>)[name] as Int?
    if (position != null) {
        return position
    }
    return -3
}

/**
 * Like indexOfElement, but a miss throws TD0 instead. Example: name "age" with an empty suffix
 * gives "<descriptor.b()> does not contain element with name 'age'".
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
 * Maps an encoding id to a fixed bitrate ceiling, for example 20 to 63750 and both 30 and 8 to
 * 2250000. Any unlisted id returns -2147483647, one above Int.MIN_VALUE.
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
 * True only for an AssertionError that has a cause and whose message matches "getsockname failed"
 * under YK0.x. A null message counts as no match.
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
 * Checks a column or row of 16 floats for exact identity: 1.0f at 0, 5, 10 and 15 and 0.0f
 * everywhere else. Arrays shorter than 16 return false, and elements past index 15 are ignored.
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

/**
 * True only when node.i is set and either the parent or its i is missing, or node.P.b is true.
 */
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
 * Nulls array[from, to). When from >= to, nothing changes.
 */
fun clearRange(array: Array<Any?>, from: Int, to: Int) {
    for (index in from until to) {
        array[index] = null
    }
}

/**
 * Wraps the socket's output stream in mn0 with a timeout built from the same socket.
 * getOutputStream throws IOException when the socket is closed or not connected.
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
 * Builds its own rI0 from the socket, independent of any timeout created by openSink.
 */
@Throws(IOException::class)
fun openSource(socket: Socket): uc {
    val timeout = rI0(socket)
    val inputStream = socket.getInputStream()
    val source = uc(inputStream, timeout)
    return uc(timeout, source)
}

/**
 * Reads one attribute from android.R.style.Animation_Activity and returns its resource id, or -1
 * if the style does not define it. The TypedArray is recycled before the function returns.
 */
fun resolveThemeResourceId(context: Context, attribute: Int): Int {
    val array = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attribute))
    val resourceId = array.getResourceId(0, -1)
    array.recycle()
    return resourceId
}

/**
 * Copies the text to a plain-text ClipData labelled "plain text". Null input returns null. If the
 * text has span styles, each one is written field by field into a Parcel, Base64-encoded with
 * flags 0 (default) and attached as an Annotation with the key androidx.compose.text.SpanStyle.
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
            // Each field is written as a tag byte from 1 to 12 followed by its value. Colors equal
            // to ko.g, sizes equal to mR0.c, and null fields are left out entirely.
            val textColor = style.a.c()
            val unspecifiedColor = ko.g
            if (!ko.c(textColor, unspecifiedColor)) {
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
                // A font style value of 1 writes 1. Every other value writes 0.
                encoder.t(if (styleValue == 0 || styleValue != 1) 0.toByte() else 1.toByte())
            }
            val synthesis = style.e
            if (synthesis != null) {
                encoder.t(5.toByte())
                val synthesisValue = synthesis.a
                // Synthesis codes are 0→0, 65535→1, 1→2 (the initial value), 2→3, and any other
                // value → 0.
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
                val offset = shadow.b
                // The shadow offset Long holds two float bit patterns, and the high 32 bits are
                // written before the low 32 bits, followed by shadow.c.
                encoder.u(java.lang.Float.intBitsToFloat((offset shr 32).toInt()))
                encoder.u(java.lang.Float.intBitsToFloat((offset and 0xffffffffL).toInt()))
                encoder.u(shadow.c)
            }
            val encoded = Base64.encodeToString((encoder.b as Parcel).marshall(), 0)
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the annotation does not grow when
            // text is inserted at its edges.
            spannable.setSpan(android.text.Annotation("androidx.compose.text.SpanStyle", encoded), range.b, range.c,
                33)
        }
        content = spannable
    }
    val data = ClipData.newPlainText("plain text", content)
    return pn(data)
}

/**
 * Locale.US keeps the decimal point a dot. Example: 0x80FF0000 gives "rgba(255,0,0,0.502)",
 * because 128/255 ≈ 0.50196.
 */
fun colorToRgbaString(color: Int): String {
    return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", Color.red(color), Color.green(color), Color.blue(color),
        Color.alpha(color) / 255.0)
}

/**
 * Describes token codes in words. Code 127 is "invalid token", and codes with no entry, such as 3,
 * fall through to "valid token".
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

/**
 * Provides owner as three composition locals (b70.a, U60.a and the saved-state registry owner),
 * then composes Hf0(screen, content) inside them. The parameters use flag slots 1-3, 4-6 and 7-9,
 * marked with 4/2, 32/16 and 256/128.
 */
fun ProvideEntryOwners(owner: Gf0, screen: Cz0, content: wP, composer: Qq, changed: Int) {
    val comp = composer as Yq
    comp.Y(-1579360880)
    var dirty = if ((changed and 6) == 0) (if (comp.h(owner)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (comp.h(screen)) 32 else 16)
    }
    // 0x93 keeps bit 0 and the low "same" bit of each parameter. The body is skipped only when all
    // three read as same, which is 2+16+128 = 146, and comp.B() is true.
    if (((if ((changed and 0x180) == 0) dirty or (if (comp.h(content)) 256 else 128) else dirty) and 0x93) == 146 &&
        comp.B()
    ) {
        comp.S()
    } else {
        km0.b(arrayOf<M9>(b70.a.a(owner), U60.a.a(owner),
            AndroidCompositionLocals_androidKt.getLocalSavedStateRegistryOwner().a(owner)),
            Wg.O(-52928304, Hf0(screen, content), comp), comp, 56)
    }
    // Registers a restart lambda that calls this function again with the same arguments. Bit 0 is
    // ORed into changed before RecomposeFlags.updateChangedFlags adjusts it.
    val scope = comp.s()
    if (scope != null) {
        scope.d = { c, _ -> ProvideEntryOwners(owner, screen, content, c, RecomposeFlags.updateChangedFlags(changed or 1)) }
    }
}
