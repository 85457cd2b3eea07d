package unnamed

import android.view.accessibility.AccessibilityNodeInfo

/** What PlatformHelper.findNode found: the picked node (the caller's to recycle), or null, and how the search went. */
data class NodeSearchResult(val node: AccessibilityNodeInfo?, val stats: SearchStats)
