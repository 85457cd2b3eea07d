package unnamed

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Names the copies of lifecycle, fragment and activity internals use for those libraries' public API.

/** androidx.lifecycle's Lifecycle. */
typealias ObserverRegistry = Lifecycle

/** androidx.lifecycle's LifecycleOwner and activity's back-press callback and result callback. */
typealias LifecycleOwner = androidx.lifecycle.LifecycleOwner
typealias OnBackPressedCallback = androidx.activity.OnBackPressedCallback
typealias ResultCallback<O> = androidx.activity.result.ActivityResultCallback<O>

/** The superclass of a back-press callback's entry: a plain object. */
typealias BackHandlerEntry = Any

/** A fragment with its host, as fragment strict mode walks it. */
typealias HostedFragment = Fragment
val Fragment.added: Boolean get() = isAdded
fun Fragment.parentManager(): FragmentManager = parentFragmentManager

/** Fragment strict mode's policy. */
typealias StrictPolicy = FragmentStrictMode.Policy

/** Fragment strict mode's violation and its reuse violation, as the first commit's copies hold them. */
typealias StrictModeViolation = FragmentException
typealias ReuseViolation = FragmentReuseException
fun FragmentException.fragment(): Fragment = fragment

/** FragmentManager's logging switch for a log level. */
object FragmentLogging {
    fun isEnabled(level: Int): Boolean = FragmentManager.isLoggingEnabled(level)
}

/** androidx.lifecycle's SavedStateHandle. */
typealias StateHolder = androidx.lifecycle.SavedStateHandle

/**
 * A fragment strict-mode violation: the fragment it concerns and what is wrong. (The library's own
 * Violation cannot be extended outside it.)
 */
abstract class FragmentException(val fragment: Fragment, message: String?) : RuntimeException(message)

/** The lock repeatOnLifecycle takes so that one run of the block ends before the next starts. */
fun Lock(): Mutex = Mutex()

/**
 * The observer repeatOnLifecycle registers: on [startEvent] it launches [block] in [scope] (under
 * [mutex]), on [stopEvent] it cancels that run, and on ON_DESTROY it resumes [continuation].
 */
class RepeatObserver(
    private val startEvent: Lifecycle.Event?,
    private val launchedJob: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val stopEvent: Lifecycle.Event?,
    private val continuation: CancellableContinuation<Unit>,
    private val mutex: Mutex,
    private val block: suspend CoroutineScope.() -> Unit,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == startEvent) {
            launchedJob.element = scope.launch {
                mutex.withLock { coroutineScope { block() } }
            }
            return
        }
        if (event == stopEvent) {
            launchedJob.element?.cancel()
            launchedJob.element = null
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            continuation.resume(Unit)
        }
    }
}

/** The closeables a CloseableViewModel holds, keyed and unkeyed, with the lock that guards them. */
class CloseableMap {
    @Volatile
    var isCleared: Boolean = false
    val lock = Any()
    val keyToCloseables = mutableMapOf<String, AutoCloseable>()
    val unkeyedCloseables = mutableSetOf<AutoCloseable>()

    companion object {
        /** Closes [closeable] (if any), rethrowing a failure as a RuntimeException. */
        fun closeResource(closeable: AutoCloseable?) {
            try {
                closeable?.close()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }
}

/** Reads an ActivityResultData in the order writeToParcel writes it. */
class ActivityResultDataCreator(private val kind: Int) : Parcelable.Creator<ActivityResultData> {
    override fun createFromParcel(source: Parcel): ActivityResultData {
        val resultCode = source.readInt()
        val data = if (source.readInt() == 0) null else Intent.CREATOR.createFromParcel(source)
        return ActivityResultData(data, resultCode)
    }

    override fun newArray(size: Int): Array<ActivityResultData?> = arrayOfNulls(size)
}
