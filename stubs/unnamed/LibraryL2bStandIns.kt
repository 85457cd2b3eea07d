package unnamed

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.AccessibilityDelegateCompat
import android.provider.Settings
import androidx.compose.runtime.Recomposer
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

/*
 * Stand-ins for non-public library classes and members that the group L2 library copies taken from
 * the W end call; each says which library class or member it stands for and holds only what those
 * copies call.
 */

/* Compose runtime's internal Recomposer.recomposeCoroutineContext (WindowRecomposerLifecycle). */
val Recomposer.recomposeContext: CoroutineContext get() = EmptyCoroutineContext

/* The block the runtime's private Recomposer.recompositionRunner runs (WindowRecomposerLifecycle). */
class RecomposeStep(val recomposer: Recomposer, completion: Continuation<*>?)

/* The runtime's private Recomposer.recompositionRunner loop, run through the public
 * runRecomposeAndApplyChanges (WindowRecomposerLifecycle). */
fun RecomposeLoop(recomposer: Recomposer, step: RecomposeStep, frameClock: FrameClock, completion: Continuation<*>?):
    suspend CoroutineScope.() -> Unit = { recomposer.runRecomposeAndApplyChanges() }

/* ui's private getAnimationScaleFlowFor (WindowRecomposer.android.kt): the animator duration scale of
 * the application context as a state flow (WindowRecomposerLifecycle). */
private val animationScales = mutableMapOf<Context, StateFlow<Float>>()

fun animationScaleFlowFor(applicationContext: Context): StateFlow<Float> = synchronized(animationScales) {
    animationScales.getOrPut(applicationContext) {
        val resolver = applicationContext.contentResolver
        val uri = Settings.Global.getUriFor(Settings.Global.ANIMATOR_DURATION_SCALE)
        val channel = Channel<Unit>(Channel.CONFLATED)
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) { channel.trySend(Unit) }
        }
        flow { AnimationScaleCollector(resolver, uri, observer, channel, applicationContext).invoke(this) }
            .stateIn(MainScope(), SharingStarted.WhileSubscribed(), Settings.Global.getFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f))
    }
}

/* ui's internal AndroidViewsHandler: only its holder and layout node maps (ViewLayoutAttacher). */
abstract class ViewsHandler(context: Context) : ViewGroup(context) {
    val holderToLayoutNode = HashMap<ViewHolderGroup, ViewGroupState>()
    val layoutNodeToHolder = HashMap<ViewGroupState, ViewHolderGroup>()
}

/* ui's internal AndroidViewHolder and its ViewFactoryHolder: only the hosted view (ViewLayoutAttacher). */
abstract class ViewHolderGroup(context: Context) : ViewGroup(context) {
    abstract val view: View
}
abstract class ViewFactoryHolderGroup(context: Context) : ViewHolderGroup(context)

/* The accessibility delegate ui's AndroidComposeView.addAndroidView gives a hosted view; only its
 * constructor is called (ViewLayoutAttacher). */
class OwnerCallback(owner: OwnerView, layoutNode: ViewGroupState, composeView: OwnerView) : AccessibilityDelegateCompat()

/* kotlinx.serialization.json's InternalJsonWriter (a friend-module API): the writes Composer calls (UnsignedWriter);
 * and JsonToStringWriter's buffer, position and ensureCapacity (JsonValueWriter). */
interface JsonBufferWriter {
    fun writeLong(value: Long)
    fun write(text: String)
    fun writeQuoted(text: String)
    var position: Int
    val array: CharArray
    fun ensureCapacity(oldSize: Int, additional: Int)
}

/* kotlinx.serialization.json's internal Composer: its number prints and its plain and quoted string
 * prints (UnsignedWriter). */
internal open class JsonComposer(@JvmField val writer: JsonBufferWriter) {
    open fun writeByte(value: Byte) = writer.writeLong(value.toLong())
    open fun writeShort(value: Short) = writer.writeLong(value.toLong())
    open fun writeInt(value: Int) = writer.writeLong(value.toLong())
    open fun writeLong(value: Long) = writer.writeLong(value)
    fun writeString(value: String) = writer.write(value)
    fun writeEscapedString(value: String) = writer.writeQuoted(value)
}
