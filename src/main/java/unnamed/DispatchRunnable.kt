/*
 * Packs many small deferred actions into one Runnable: the kind code fixed at construction selects
 * which action run() performs, and target is cast to whatever type that action expects, so a kind
 * paired with the wrong target fails with ClassCastException only when run. The branches are
 * independent and share no state beyond target. Some act inline; others call private helpers that
 * load an emoji font and notify a callback, reset a bitrate meter after a network-type change,
 * send lifecycle pause/stop events, settle a side sheet, release a surface, detach a view, or
 * apply queued keyboard commands.
 */
package unnamed

import android.app.ProgressDialog
import android.os.SystemClock
import android.os.Trace
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.ViewGroup

import com.google.android.material.button.MaterialButton
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.common.base.Ascii

import java.io.File
import java.util.Locale
import java.util.concurrent.ScheduledFuture
import java.util.stream.DoubleStream
import java.util.stream.IntStream
import java.util.stream.LongStream
import java.util.stream.Stream

class DispatchRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> buildEmojiConfig()
            1 -> Futures.b(target as ScheduledFuture<*>)
            2 -> MaterialButtonLambdas.a(target as MaterialButton)
            3 -> refreshNetworkState()
            4 -> confirmDeviceIdentity()
            5 -> (target as OperationTracker).pendingOperations--
            6 -> (target as DeferredUpdater).runUpdate()
            7 -> (target as RedrawTarget).invalidate()
            8 -> dispatchLifecycleEvents()
            9 -> (target as SelectionController).ensureSelection()
            10 -> Keypad.generateRandomKeypad(target as Keypad)
            11 -> updateSheetState()
            12 -> releaseSurface()
            13 -> Streams.e(target as Array<IntStream>)
            14 -> (target as IntStream).close()
            15 -> (target as DoubleStream).close()
            16 -> (target as LongStream).close()
            17 -> Streams.d(target as Array<DoubleStream>)
            18 -> Streams.f(target as Array<LongStream>)
            19 -> (target as Stream<*>).close()
            20 -> Streams.a(target as Array<Stream<*>>)
            21 -> removeAttachedView()
            22 -> com.termux.app.b.a(target as ProgressDialog)
            23 -> {
                val activity = (target as TermuxActivityTask).activity
                InsetsDispatcher.notifySystemBarsInsets(activity, activity.J)
            }
            24 -> (target as TextInputLayout).e.requestLayout()
            25 -> applyKeyboardCommands()
            else -> {
                // Registers the task itself as a vsync callback with its own choreographer field.
                val callback = target as VsyncCallbackTask
                callback.choreographer.postVsyncCallback(callback)
            }
        }
    }

    /**
     * Fetches a font, builds a typeface and metadata repository from the mapped font file, then
     * reports either the repository or the thrown error to the loader's callback under the
     * loader's lock.
     */
    private fun buildEmojiConfig() {
        val loader = target as FontRequestLoader
        synchronized(loader.lock) {
            // With no callback registered nothing is fetched, since there is no one to notify.
            if (loader.callback == null) return
        }
        try {
            val font = loader.fetchFont()
            val resultCode = font.resultCode
            if (resultCode == 2) {
                synchronized(loader.lock) { }
            }
            // Any non-zero result code is thrown and ends up in the catch below, which reports it
            // through onFailure.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            // Each beginSection is paired with an endSection in a finally block, so trace sections
            // stay balanced even when typeface or repository creation throws.
            val repo = try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val fonts = arrayOf(font)
                TraceHelper.beginSection("TypefaceCompat.createFromFontInfo")
                val typeface = try {
                    TypefaceFactory.impl.createFromFontInfo(loader.context, fonts, 0)
                } finally {
                    Trace.endSection()
                }
                val buffer = FileMapper.mmap(loader.context, font.uri)
                // A failed mapping or a null typeface is thrown and reported through onFailure.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    HandlerRegistry(typeface, CloseUtils.readMetadata(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock and skipped if it has been cleared since
            // the check at the start.
            synchronized(loader.lock) {
                loader.callback?.onSuccess(repo)
            }
            loader.cleanUp()
        } catch (e: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.onFailure(e)
            }
            loader.cleanUp()
        }
    }

    /**
     * Resets the meter's estimate and sample state when the network type changes, reporting the
     * bytes gathered so far before zeroing them.
     */
    private fun refreshNetworkState() {
        val update = target as NetworkTypeUpdate
        // Stops when the reference no longer yields a listener.
        val listener = update.listenerRef.get() ?: return
        val newNetType = update.networkTypeSource.currentNetworkType()
        val meter = listener.meter
        synchronized(meter) {
            val oldNetType = meter.networkType
            // Once a non-zero type is recorded, later changes are ignored unless
            // resetOnNetworkChange is set, e.g. old type 2 with reset off returns here.
            if (oldNetType != 0 && !meter.resetOnNetworkChange) return
            if (oldNetType == newNetType && meter.countryCode != null) return
            // The type is stored before the skip check below, so types 0, 1 and 8 are still
            // recorded.
            meter.networkType = newNetType
            // Types 0, 1 and 8 leave the estimate untouched
            if (newNetType == 1 || newNetType == 0 || newNetType == 8) return
            // The country code is resolved only once: the telephony network country ISO if
            // non-empty, otherwise the default locale's country, uppercased.
            if (meter.countryCode == null) {
                val ctx = meter.context
                val tm = ctx?.getSystemService("phone") as TelephonyManager?
                val countryIso = tm?.networkCountryIso
                meter.countryCode = if (countryIso != null && !TextUtils.isEmpty(countryIso)) {
                    Ascii.toUpperCase(countryIso)
                } else {
                    Ascii.toUpperCase(Locale.getDefault().country)
                }
            }
            meter.bitrateEstimate = meter.initialBitrate(newNetType)
            val now = SystemClock.elapsedRealtime()
            // Elapsed time counts only while transfers are active, e.g. start 1000 and now 4500
            // give 3500 ms; otherwise it is 0.
            val sessionMs = if (meter.activeTransfers > 0) (now - meter.sampleStartMs).toInt() else 0
            meter.notifySample(meter.sampleBytes, sessionMs, meter.bitrateEstimate)
            meter.sampleStartMs = now
            meter.sampleBytes = 0L
            meter.totalBytesTransferred = 0L
            meter.totalElapsedMs = 0L
            // Clearing the sample window makes later estimates start from the new initial bitrate
            // alone.
            val window = meter.sampleWindow
            window.samples.clear()
            window.sortOrder = -1
            window.nextIndex = 0
            window.totalWeight = 0
        }
    }

    private fun confirmDeviceIdentity() {
        // The file check runs only when the shell command does not succeed.
        if (ProcessRunner.runShellCommand("openclaw gateway status").isSuccess || (target as File).exists()) {
            try {
                FileUtils.defaultKV.j("openclaw_device_identity_initialized", true)
            } catch (e: Exception) {
                e.message
            }
        }
    }

    /**
     * Sends ON_PAUSE when nothing is resumed and ON_STOP when nothing is started, so stop is never
     * sent before pause.
     */
    private fun dispatchLifecycleEvents() {
        val tracker = target as AppLifecycleTracker
        val registry = tracker.registry
        if (tracker.resumedCount == 0) {
            tracker.pauseSent = true
            registry.handleEvent(LifecycleEvent.ON_PAUSE)
        }
        // E.g. resumedCount 0 with startedCount 1 sends only ON_PAUSE; with both 0, both events go
        // out in order.
        if (tracker.startedCount == 0 && tracker.pauseSent) {
            registry.handleEvent(LifecycleEvent.ON_STOP)
            tracker.stopSent = true
        }
    }

    private fun updateSheetState() {
        val settle = target as SettleRunnable
        // Cleared first so that schedule below can post this runnable again.
        settle.isPosted = false
        val behavior = settle.behavior as SideSheetBehavior<*>
        val dragHelper = behavior.i
        if (dragHelper != null && dragHelper.continueSettling()) {
            // While settling continues, the runnable reschedules itself with the same target state
            // on each pass.
            settle.schedule(settle.targetState)
        } else if (behavior.h == 2) {
            behavior.r(settle.targetState)
        }
    }

    private fun releaseSurface() {
        val holder = target as SurfaceTextureHolder
        val surface = holder.surface
        if (surface != null) {
            // Players drop the surface as output before it is released below.
            for (listener in holder.listeners) {
                listener.player.setOutputSurface(null)
            }
        }
        holder.surfaceTexture?.release()
        surface?.release()
        // Nulling both fields makes a repeated call release nothing.
        holder.surfaceTexture = null
        holder.surface = null
    }

    private fun removeAttachedView() {
        val view = (target as AttachedViewHolder).view
        val parent = view.parent
        // A view with no parent, or a parent that is not a ViewGroup, is left as it is.
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }

    private fun applyKeyboardCommands() {
        val controller = target as TextInputController
        // Cleared so that the next queued command can schedule a new pass.
        controller.pendingRunnable = null
        val view = controller.view
        val focused = view.isFocused
        val commands = controller.commands
        // When another text editor holds focus, the whole queue is dropped so this view does not
        // take the keyboard from it.
        if (!focused) {
            val focusedView = view.rootView.findFocus()
            if (focusedView != null && focusedView.onCheckIsTextEditor()) {
                commands.clear()
                return
            }
        }
        var restartInput: Boolean? = null
        var showKeyboard: Boolean? = null
        val content = commands.content
        val size = commands.size
        // Later commands override earlier ones: ordinal 1 followed by ShowKeyboard leaves
        // restartInput false, so the show is ignored and the keyboard is hidden.
        for (i in 0 until size) {
            val command = content[i] as KeyboardCommand
            // Ordinals 0 and 1 set both flags; 2 and 3 only toggle the keyboard unless input was stopped
            when (command.ordinal) {
                0 -> {
                    restartInput = true
                    showKeyboard = true
                }
                1 -> {
                    restartInput = false
                    showKeyboard = false
                }
                // A null restartInput also passes, so show and hide commands apply when no start
                // or stop has been queued.
                2, 3 -> if (restartInput != false) {
                    showKeyboard = command == KeyboardCommand.ShowKeyboard
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        commands.clear()
        val inputMethods = controller.inputMethods
        // When starting, input restarts before the keyboard is shown; when stopping, the restart
        // below comes after the hide.
        if (restartInput == true) {
            inputMethods.imm.value.restartInput(inputMethods.view)
        }
        val show = showKeyboard
        if (show != null) {
            if (show) {
                inputMethods.keyboardController.impl.show()
            } else {
                inputMethods.keyboardController.impl.hide()
            }
        }
        if (restartInput == false) {
            inputMethods.imm.value.restartInput(inputMethods.view)
        }
    }
}
