@file:Suppress("UNCHECKED_CAST", "ClassName", "UNUSED_PARAMETER")

package unnamed

import android.os.Build
import android.os.Parcel
import android.view.KeyEvent
import android.view.View
import androidx.collection.IntObjectMap
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsNode
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.net.Socket
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import okio.AsyncTimeout
import okio.Buffer
import okio.Sink
import okio.Source
import okio.Timeout

/*
 * Stand-ins for what the library copies in KimiClawComposablesKt call in Compose, navigation-compose,
 * kotlinx.serialization, Okio and androidx.core that those libraries keep non-public (internal or
 * private classes and members). Each holds only what KimiClawComposablesKt calls; those copies have
 * no caller here and wait uncalled.
 */

/**
 * navigation-compose's internal BackStackEntryIdViewModel: the entry's saveable-state key (c) and holder (d).
 * The first commit's copy, BackStackEntryKeyHolder, waits in src/pending.
 */
class De(handle: SavedStateHandle) : ViewModel() {
    @JvmField val c: UUID = handle.get<UUID>("SaveableStateHolder_BackStackEntryKey")
        ?: UUID.randomUUID().also { handle["SaveableStateHolder_BackStackEntryKey"] = it }
    @JvmField var d: WeakReference<SaveableStateHolder>? = null
    override fun onCleared() { d?.get()?.removeState(c); d?.clear() }
}

/** navigation-compose's private LocalOwnersProvider content: the entry's saveable state around content. */
class Hf0(private val screen: Cz0, private val content: wP) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val comp = composer as Composer
        if (((changed as Int) and 3) == 2 && comp.skipping) comp.skipToGroupEnd() else ViewModelHost(screen, content, comp, 0)
        return Unit
    }
}

/** kotlinx.serialization's internal DescriptorSchemaCache.Key (kind 16: the alternative-names map). */
class re1(val kind: Int)

/** kotlinx.serialization's internal DescriptorSchemaCache of a Json: per descriptor, its cached maps (b). */
class DescriptorSchemaCache { @JvmField val b = ConcurrentHashMap<Any, Any>() }
private val schemaCaches = WeakHashMap<Json, DescriptorSchemaCache>()
/** Json's internal schema cache. */
val Json.c: DescriptorSchemaCache get() = synchronized(schemaCaches) { schemaCaches.getOrPut(this) { DescriptorSchemaCache() } }

/** kotlinx.coroutines' internal Symbol, which R8 merged into O31 (kind 15, "NO_OWNER"). */
fun O31(symbol: String, kind: Int): O31 = O31(kind)

/** foundation's internal PagerScrollPosition: the current page (c) and page offset fraction (d) states. */
class PagerScrollPosition(@JvmField val c: Any, @JvmField val d: Any)
/** PagerState's internal scrollPosition, read from its public page and offset fraction. */
val PagerState.d: PagerScrollPosition
    get() = PagerScrollPosition(mutableIntStateOf(currentPage), mutableFloatStateOf(currentPageOffsetFraction))
/** PagerState's internal pageSizeWithSpacing. */
fun PagerState.n(): Int = layoutInfo.pageSize + layoutInfo.pageSpacing

/** ui's internal LayoutNode (ViewGroupState) as isDetachedRoot reads it: lookahead root, parent, layout delegate. */
typealias c30 = ViewGroupState
val ViewGroupState.i: ViewGroupState? get() = lookaheadRoot
fun ViewGroupState.u(): ViewGroupState? = parent
val ViewGroupState.P: LayoutPasses get() = lifecycleState
val LayoutPasses.b: Boolean get() = detachedFromParentLookaheadPass

/** ui's internal AndroidContentCaptureManager: its current semantics nodes by id (e). */
interface S4 { fun e(): IntObjectMap<jD0> }
fun IntObjectMap<*>.b(key: Int): Any? = get(key)
/** ui's internal SemanticsNodeWithAdjustedBounds: its node (a). */
interface jD0 { val a: SemanticsNode? }

/** ui's internal AndroidContentType (ContentType is sealed to ui's own module): the Android autofill hints (b). */
class U4(@JvmField val b: Set<String>)

/** ui's internal EncodeHelper (kind 8): the Parcel (b) a span style is written into. */
class I41(val kind: Int, val flag: Boolean) {
    @JvmField var b: Any? = null
    fun t(value: Byte) = (b as Parcel).writeByte(value)
    fun u(value: Float) = (b as Parcel).writeFloat(value)
    /** A packed TextUnit: its type code, then its value unless unspecified. */
    fun v(textUnit: Long) {
        val type = ((textUnit ushr 32) and 0xff).toInt()
        t(type.toByte())
        if (type != 0) u(Float.fromBits(textUnit.toInt()))
    }
}

/** androidx.core's package-private ViewCompat.dispatchUnhandledKeyEventBeforeCallback. */
object vX0 {
    /** From API 28 the platform dispatches unhandled keys; below, no view here holds an unhandled-key listener. */
    fun d(root: View?, event: KeyEvent): Boolean = false
}

/**
 * The cast of an unhandled-key listener list's element that R8 left as a throw: no class here is an
 * OnUnhandledKeyEventListenerCompat.
 */
fun xI0.d(index: Int, listeners: List<*>): Throwable = ClassCastException(listeners[index]?.javaClass?.name)

/** Okio's private SocketAsyncTimeout: closes the socket when the timeout fires. */
class rI0(private val socket: Socket) : AsyncTimeout() {
    override fun timedOut() { runCatching { socket.close() } }
}

/** Okio's private OutputStreamSink. */
class mn0(private val out: OutputStream, private val timeout: Timeout) : Sink {
    override fun write(source: Buffer, byteCount: Long) { timeout.throwIfReached(); source.writeTo(out, byteCount) }
    override fun flush() = out.flush()
    override fun close() = out.close()
    override fun timeout() = timeout
}

/** Okio's private InputStreamSource: at most one segment (8192 bytes) a read, -1 at the end. */
fun uc(input: InputStream, timeout: Timeout): Source = object : Source {
    override fun read(sink: Buffer, byteCount: Long): Long {
        if (byteCount == 0L) return 0L
        timeout.throwIfReached()
        val bytes = ByteArray(minOf(byteCount, 8192L).toInt())
        val read = input.read(bytes)
        if (read == -1) return -1L
        sink.write(bytes, 0, read)
        return read.toLong()
    }
    override fun close() = input.close()
    override fun timeout() = timeout
}

/**
 * The base64 decoding table decodeBase64Char reads below '~' (whose library the sources don't name): the
 * standard alphabet, -1 elsewhere.
 */
object am {
    @JvmField val b = ByteArray(126) { -1 }.also { table ->
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".forEachIndexed { i, ch -> table[ch.code] = i.toByte() }
    }
}

/** An R8-named library class that the sources use only as the type of the facade's cachedState field. */
class QV

/** An R8-named modifier element over a block; the sources show nothing of it beyond this constructor. */
class w2(@JvmField val block: wP) : Modifier.Element
