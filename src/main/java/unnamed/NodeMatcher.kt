package unnamed

import android.view.accessibility.AccessibilityNodeInfo

/** Whether one accessibility node meets a [NodeCriteria]; every criterion given must hold. */
object NodeMatcher {
    @JvmStatic
    fun matches(node: AccessibilityNodeInfo, criteria: NodeCriteria): Boolean {
        val text = criteria.text
        if (!text.isNullOrEmpty()) {
            // The text may be the node's text or its content description (icons have only the latter).
            val shown = node.text?.toString()
            val described = node.contentDescription?.toString()
            if (shown?.contains(text, ignoreCase = true) != true && described?.contains(text, ignoreCase = true) != true) {
                return false
            }
        }
        val viewId = criteria.viewId
        if (!viewId.isNullOrEmpty()) {
            // A bare id ("send") matches the full resource name ("com.example:id/send").
            val name = node.viewIdResourceName ?: return false
            if (name != viewId && !name.endsWith(":id/$viewId")) {
                return false
            }
        }
        return true
    }
}
