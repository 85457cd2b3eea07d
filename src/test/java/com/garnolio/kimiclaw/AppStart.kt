package com.garnolio.kimiclaw

import ai.openclaw.OpenClawCli
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.android.providers.calendar.CalendarProvider
import com.android.providers.contacts.ContactsProvider
import com.android.providers.telephony.TelephonyProvider
import com.termux.app.BootstrapChecker
import com.termux.app.ProotDistro
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kimi.backend.KimiBackend
import npm.registry.NpmRegistry
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import unnamed.ApiEnvStore
import unnamed.ClawConfigStore
import unnamed.KvStore
import unnamed.LocalBinder
import unnamed.PrivacyConsent
import unnamed.RegistryLatency

/**
 * The app started as Android starts it: the stand-ins laid where the code looks (Termux prefix with
 * proot Debian and the OpenClaw CLI, the phone's providers, the backend behind the API host
 * setting), then the launcher activity from the manifest's MAIN/LAUNCHER intent and the service it
 * starts and binds. [firstRun] starts with no OpenClaw config, as a new user does; [agreed] tells
 * whether the user agreed to the privacy agreement at an earlier start (else the start asks).
 */
class AppStart(firstRun: Boolean = true, backendConfig: String = "{}", agreed: Boolean = true) {
    val app = RuntimeEnvironment.getApplication()
    val backend: KimiBackend
    /** The npm registry and its China mirror that the install's network check pings. */
    val npmRegistry = NpmRegistry(0)
    val chinaRegistry = NpmRegistry(0)
    val activity: MainActivity
    val service: KimiClawService
    private val activityController: ActivityController<out MainActivity>
    private val serviceController: ServiceController<KimiClawService>

    init {
        // Frames come as the clock passes their vsync, so idle() ends while an animation runs on
        // (an unpaused choreographer moves the clock at each frame, and idle() then never ends).
        ShadowChoreographer.setPaused(true)
        reviveComposeDispatchers()
        BootstrapChecker.ensureBootstrap(Robolectric.buildActivity(Activity::class.java).get(), {}, null)
        ProotDistro.install(File("/data/data/com.garnolio.kimiclaw/files/usr/bin"))
        OpenClawCli.install()
        if (firstRun) ClawConfigStore.configFile.delete() else ClawConfigStore.initialize(false)
        Robolectric.setupContentProvider(CalendarProvider::class.java, "com.android.calendar")
        Robolectric.setupContentProvider(ContactsProvider::class.java, "com.android.contacts")
        Robolectric.setupContentProvider(TelephonyProvider::class.java, "sms;mms")
        backend = KimiBackend(File.createTempFile("config", ".json").apply { writeText(backendConfig) })
        ApiEnvStore.setManualHost(backend.baseUrl)
        KvStore.defaultKV.encode(RegistryLatency.KEY_NPM_REGISTRY, npmRegistry.baseUrl)
        KvStore.defaultKV.encode(RegistryLatency.KEY_CHINA_REGISTRY, chinaRegistry.baseUrl)
        // The kept agreement, as the app's process reads it when it starts.
        KvStore.defaultKV.encode(PrivacyConsent.KEY_AGREED, agreed)
        PrivacyConsent.agreed.value = agreed

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Robolectric starts no service by itself: the service the activity binds is created here
        // and its binder handed to the binding, as the system would.
        val serviceComponent = ComponentName(app, KimiClawService::class.java)
        serviceController = Robolectric.buildService(KimiClawService::class.java, Intent().setComponent(serviceComponent))
        shadowOf(app).setComponentNameAndServiceForBindService(serviceComponent, LocalBinder(serviceController.get()))
        activityController = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(MainActivity::class.java), launch)
        activity = activityController.setup().get()
        check(shadowOf(app).nextStartedService.component == serviceComponent)
        service = serviceController.create().startCommand(0, 1).get()
        idle()
    }

    /**
     * Compose's main-thread UI dispatchers outlive each test in Robolectric's sandbox, while the main
     * looper's queue and Choreographer are new in each: the thread's own one is dropped (Compose makes
     * a new one on the next composition), and the Main one is told again of what it still holds.
     */
    private fun reviveComposeDispatchers() {
        val type = AndroidUiDispatcher::class.java
        fun field(name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        (field("currentThread").get(null) as ThreadLocal<*>).remove()
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        synchronized(field("lock").get(dispatcher)) {
            val callback = field("dispatchCallback").get(dispatcher)
            field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
            field("scheduledFrameDispatch").setBoolean(dispatcher, false)
            if ((field("toRunTrampolined").get(dispatcher) as Collection<*>).isNotEmpty()) {
                field("scheduledTrampolineDispatch").setBoolean(dispatcher, true)
                (field("handler").get(dispatcher) as Handler).post(callback as Runnable)
            }
            if ((field("toRunOnFrame").get(dispatcher) as Collection<*>).isNotEmpty()) {
                field("scheduledFrameDispatch").setBoolean(dispatcher, true)
                dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
            }
        }
    }

    /** Lets a few frames pass, so the screen recomposes with the state that changed. */
    fun idle() {
        // As Compose's test rule does: state written off the main thread reaches the composition.
        Snapshot.sendApplyNotifications()
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
    }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.ownTexts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The semantics nodes on the screen now, in reading order, each with the texts at and below it. */
    private fun nodes(): List<Pair<SemanticsNode, List<String>>> {
        idle()
        val into = mutableListOf<Pair<SemanticsNode, List<String>>>()
        fun collect(node: SemanticsNode): List<String> {
            val at = into.size
            into += node to emptyList()
            val all = node.ownTexts() + node.children.flatMap(::collect)
            into[at] = node to all
            return all
        }
        // The activity's window and the dialogs' over it.
        val windows = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView } + popups()
        windows.flatMap(::roots).forEach { collect(it.semanticsOwner.unmergedRootSemanticsNode) }
        return into
    }

    /** Compose's popup windows (a dropdown menu's), as the window manager holds them. */
    private fun popups(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return views.filterIsInstance<View>().filter { it.javaClass.simpleName == "PopupLayout" && it.isAttachedToWindow }
    }

    /** The texts on the screen now (an icon's by its description). */
    fun texts(): List<String> = nodes().flatMap { it.first.ownTexts() }

    /** The [nth] clickable element labelled [label]. */
    private fun clickable(label: String, nth: Int): SemanticsNode {
        val matches = nodes().filter { (node, texts) -> node.config.contains(SemanticsActions.OnClick) && label in texts }.map { it.first }
        // The innermost ones: the screen's own tap-anywhere box holds every label.
        return matches.filter { m -> matches.none { generateSequence(it.parent) { p -> p.parent }.any { p -> p.id == m.id } } }[nth]
    }

    /** Taps the [nth] clickable element labelled [label]; a disabled one takes no tap. */
    fun click(label: String, nth: Int = 0) {
        val node = clickable(label, nth)
        if (SemanticsProperties.Disabled !in node.config) node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Whether the [nth] clickable element labelled [label] takes taps. */
    fun enabled(label: String, nth: Int = 0): Boolean = !clickable(label, nth).config.contains(SemanticsProperties.Disabled)

    /** Types [value] into the [nth] text field. */
    fun enterText(value: String, nth: Int = 0) {
        nodes().filter { it.first.config.contains(SemanticsActions.SetText) }[nth]
            .first.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    /** Waits up to [seconds] for [text] to show. */
    fun await(text: String, seconds: Int = 30): Boolean = await(seconds) { texts().any { text in it } }

    /** Waits up to [seconds] for what the app does off the main thread. */
    fun await(seconds: Int = 30, condition: () -> Boolean): Boolean {
        repeat(seconds * 10) { if (condition()) return true; idle(); Thread.sleep(100) }
        return condition()
    }

    /** Saves what the screen shows (the activity and its dialogs) as target/screens/[name].png. */
    fun screenshot(name: String): File {
        idle()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // The dialogs over it, centred as the window manager places them.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.forEach {
            canvas.save()
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        val out = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }

    /** Ends the activity and the service, so nothing of this start (screen, collectors, jobs) outlives the test. */
    fun close() {
        activityController.pause().stop().destroy()
        serviceController.destroy()
        backend.close()
        npmRegistry.close()
        chinaRegistry.close()
    }
}
