package unnamed

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.AccessibilityServiceInfo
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
import android.widget.EditText
import com.garnolio.kimiclaw.api.automation.KimiClawAccessibilityService
import com.garnolio.kimiclaw.api.automation.KimiClawIME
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
        val start = AppStart()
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

    @Test
    fun imeTypesIntoTheFocusedFieldAndSendsItsAction() {
        // The field is put on the running app's screen, over the setup wizard.
        val start = AppStart()
        val activity = start.activity
        val controller = Robolectric.buildService(KimiClawIME::class.java).create()
        val ime = controller.get()
        assertSame(ime, KimiClawIME.instanceRef?.get())

        val field = EditText(activity).apply {
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEND or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        }
        activity.addContentView(field, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        var actions = listOf<Int>()
        field.setOnEditorActionListener { _, actionId, _ -> actions = actions + actionId; true }
        startInput(ime, field)
        // The action is the options' action part, without their flags.
        assertEquals(EditorInfo.IME_ACTION_SEND, ime.editorAction)

        val connection = ime.currentInputConnection
        connection.commitText("hello", 1)
        connection.performContextMenuAction(android.R.id.selectAll)
        connection.commitText("hi there", 1)
        assertEquals("hi there", field.text.toString())
        assertTrue(connection.performEditorAction(ime.editorAction))
        assertEquals(listOf(EditorInfo.IME_ACTION_SEND), actions)

        // A multi-line field asks for no enter action, and the options keep that flag.
        val notes = EditText(activity).apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE }
        startInput(ime, notes)
        assertTrue(ime.editorOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION != 0)

        controller.destroy()
        assertNull(KimiClawIME.instanceRef)
        start.close()
    }
}
