package unnamed

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.AccessibilityServiceInfo
import android.view.View
import android.view.ViewGroup
import com.garnolio.kimiclaw.AppStart
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.view.inputmethod.InputMethod
import android.text.InputType
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.garnolio.kimiclaw.api.automation.KimiClawAccessibilityService
import com.garnolio.kimiclaw.api.automation.KimiClawIME
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class AutomationTest {

    private fun node(text: String? = null, id: String? = null, description: String? = null): AccessibilityNodeInfo =
        AccessibilityNodeInfo.obtain().apply {
            this.text = text
            viewIdResourceName = id
            contentDescription = description
            isVisibleToUser = true
        }

    /** A chat screen: a title and two "Send" buttons (a draft's and the message's). */
    private fun screen(): AccessibilityNodeInfo {
        val root = node(id = "com.garnolio.kimiclaw:id/content")
        shadowOf(root).addChild(node(text = "Messages", id = "com.garnolio.kimiclaw:id/title"))
        shadowOf(root).addChild(node(text = "Send draft", id = "com.garnolio.kimiclaw:id/send_draft"))
        shadowOf(root).addChild(node(text = "Send", id = "com.garnolio.kimiclaw:id/send"))
        return root
    }

    private fun matches(root: AccessibilityNodeInfo, criteria: NodeCriteria) =
        (0 until root.childCount).map { root.getChild(it) }.filter { NodeMatcher.matches(it, criteria) }

    private fun resolve(action: String): ResolveInfo {
        val context = RuntimeEnvironment.getApplication()
        return context.packageManager.queryIntentServices(Intent(action).setPackage(context.packageName), PackageManager.GET_META_DATA).single()
    }

    @Test
    fun manifestOffersBothServicesToTheSystem() {
        val accessibility = resolve(AccessibilityService.SERVICE_INTERFACE)
        assertEquals(KimiClawAccessibilityService::class.java.name, accessibility.serviceInfo.name)
        assertEquals("android.permission.BIND_ACCESSIBILITY_SERVICE", accessibility.serviceInfo.permission)
        // Read the way the system reads it: ids are reported (for id targets) and gestures allowed (for taps).
        val info = ReflectionHelpers.callConstructor(AccessibilityServiceInfo::class.java,
            ClassParameter.from(ResolveInfo::class.java, accessibility),
            ClassParameter.from(Context::class.java, RuntimeEnvironment.getApplication()))
        assertTrue(info.flags and AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS != 0)
        assertTrue(info.capabilities and AccessibilityServiceInfo.CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT != 0)
        assertTrue(info.capabilities and AccessibilityServiceInfo.CAPABILITY_CAN_PERFORM_GESTURES != 0)

        val ime = resolve(InputMethod.SERVICE_INTERFACE)
        assertEquals(KimiClawIME::class.java.name, ime.serviceInfo.name)
        assertEquals("android.permission.BIND_INPUT_METHOD", ime.serviceInfo.permission)
        assertTrue(ime.serviceInfo.metaData.containsKey(InputMethod.SERVICE_META_DATA))
    }

    @Test
    fun connectedServiceIsSeenAndSearchesTheActiveWindow() {
        val start = AppStart(firstRun = false)
        val controller = Robolectric.buildService(KimiClawAccessibilityService::class.java).create()
        val service = controller.get()
        ReflectionHelpers.callInstanceMethod<Unit>(service, "onServiceConnected")
        assertTrue(KimiClawAccessibilityService.enabledFlow.value)

        shadowOf(service).setRootInActiveWindow(screen())
        val sends = matches(service.rootInActiveWindow, NodeCriteria(text = "send"))
        assertEquals(listOf("Send draft", "Send"), sends.map { it.text.toString() })

        controller.destroy()
        assertFalse(KimiClawAccessibilityService.enabledFlow.value)
        start.close()
    }

    @Test
    fun criteriaMatchTextOrDescriptionAndBareOrFullIds() {
        val root = screen()
        shadowOf(root).addChild(node(id = "com.garnolio.kimiclaw:id/attach", description = "Attach file"))
        // Text is found in the content description too, and in any case.
        assertEquals(listOf("com.garnolio.kimiclaw:id/attach"), matches(root, NodeCriteria(text = "ATTACH")).map { it.viewIdResourceName })
        // A bare id is the full resource name's id, not any name ending the same way.
        assertEquals(listOf("Send"), matches(root, NodeCriteria(viewId = "send")).map { it.text.toString() })
        assertEquals(listOf("Send"), matches(root, NodeCriteria(viewId = "com.garnolio.kimiclaw:id/send")).map { it.text.toString() })
        assertTrue(matches(root, NodeCriteria(viewId = "end")).isEmpty())
        // Text and id must both hold.
        assertTrue(matches(root, NodeCriteria(text = "Messages", viewId = "send")).isEmpty())
        // Nothing to look for: no search.
        assertFalse(NodeCriteria(text = "", viewId = null).searchEnabled)
    }

    private fun startInput(ime: KimiClawIME, field: EditText): InputConnection {
        val info = EditorInfo()
        val connection = field.onCreateInputConnection(info)
        ReflectionHelpers.callInstanceMethod<Unit>(ime, "doStartInput",
            ClassParameter.from(InputConnection::class.java, connection),
            ClassParameter.from(EditorInfo::class.java, info),
            ClassParameter.from(Boolean::class.javaPrimitiveType, false))
        return connection
    }

    /** The window's views as the system hands them to an accessibility service; a node's actions reach its view. */
    private fun nodeOf(view: View): AccessibilityNodeInfo = view.createAccessibilityNodeInfo().also { node ->
        shadowOf(node).setOnPerformActionListener { action, arguments -> view.performAccessibilityAction(action, arguments) }
        if (view is ViewGroup) (0 until view.childCount).forEach { shadowOf(node).addChild(nodeOf(view.getChildAt(it))) }
    }

    @Test
    fun agentFindsClicksAndTypesOnTheScreen() {
        // Both services run; the screen (two buttons and a field) is put on the running app's window.
        val start = AppStart(firstRun = false)
        val activity = start.activity
        val accessibility = Robolectric.buildService(KimiClawAccessibilityService::class.java).create()
        ReflectionHelpers.callInstanceMethod<Unit>(accessibility.get(), "onServiceConnected")
        val ime = Robolectric.buildService(KimiClawIME::class.java).create()
        var clicked = listOf<String>()
        val field = EditText(activity).apply {
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEND
        }
        var actions = listOf<Int>()
        field.setOnEditorActionListener { _, actionId, _ -> actions = actions + actionId; true }
        val screen = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            for (label in listOf("Approve", "Decline")) {
                addView(Button(activity).apply { text = label; isAllCaps = false; setOnClickListener { clicked = clicked + label } })
            }
            addView(field)
        }
        activity.addContentView(screen, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        start.idle()
        // The window shown to the user, as the system tells a resumed activity's window (Robolectric doesn't).
        ReflectionHelpers.callInstanceMethod<Unit>(activity.window.decorView.parent, "dispatchAppVisibility",
            ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        start.idle()
        shadowOf(accessibility.get()).setRootInActiveWindow(nodeOf(screen))
        val root = accessibility.get().rootInActiveWindow

        val found = PlatformHelper.findNode(root, NodeCriteria(text = "decline"))
        assertEquals("Decline", found.node!!.text.toString())
        assertTrue(found.node!!.performAction(AccessibilityNodeInfo.ACTION_CLICK))
        assertEquals(listOf("Decline"), clicked)

        // A label not on the screen: no node, every node visited.
        val missing = PlatformHelper.findNode(root, NodeCriteria(text = "Cancel"))
        assertNull(missing.node)
        assertEquals(SearchStats(4, 0, 0, missing.stats.elapsedMillis), missing.stats)

        startInput(ime.get(), field)
        assertTrue(ComposeHelpers.commitText("hello", false))
        assertTrue(ComposeHelpers.commitText("hi there", true))
        assertEquals("hi there", field.text.toString())
        assertEquals("SEND", ComposeHelpers.performImeAction())
        assertEquals(listOf(EditorInfo.IME_ACTION_SEND), actions)

        ime.destroy()
        accessibility.destroy()
        start.close()
    }

    @Test
    fun imeSendsNoActionForAFieldThatAsksForNoneAndNothingWithoutTheService() {
        val start = AppStart(firstRun = false)
        val activity = start.activity
        val controller = Robolectric.buildService(KimiClawIME::class.java).create()
        val ime = controller.get()
        assertSame(ime, KimiClawIME.instanceRef?.get())

        // A multi-line field asks for no enter action: its action stays, the options keep the flag, and none is sent.
        val notes = EditText(activity).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            imeOptions = EditorInfo.IME_ACTION_DONE
        }
        var actions = listOf<Int>()
        notes.setOnEditorActionListener { _, actionId, _ -> actions = actions + actionId; true }
        startInput(ime, notes)
        assertEquals(EditorInfo.IME_ACTION_DONE, ime.editorAction)
        assertTrue(ime.editorOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION != 0)
        assertNull(ComposeHelpers.performImeAction())
        assertEquals(listOf<Int>(), actions)

        // With the input method gone, nothing is typed or sent.
        controller.destroy()
        assertNull(KimiClawIME.instanceRef)
        assertFalse(ComposeHelpers.commitText("hi", true))
        assertNull(ComposeHelpers.performImeAction())
        start.close()
    }

    @Test
    fun aClickWithoutTargetPointsCoordinatesToTap() {
        assertEquals("Missing 'target' in click/find command.", SharedUtils.missingTargetMessage(JSONObject("""{"x":5}""")))
        assertEquals("Missing 'target' in click/find command. If you want to click at coordinates (x=5, y=9), use the 'tap' command instead.",
            SharedUtils.missingTargetMessage(JSONObject("""{"x":5,"y":9}""")))
    }
}
