package unnamed

import android.view.accessibility.AccessibilityNodeInfo
import java.util.LinkedList

/**
 * The accessibility node search of the merged PlatformHelper, moved out of it (the rest waits in
 * src/pending): a search of the active window's tree (KimiClawAccessibilityService's root) for a
 * [NodeCriteria].
 */
object PlatformHelper {
    // Breadth-first search for nodes matching the criteria; queued nodes are always recycled.
    @JvmStatic
    fun findNode(root: AccessibilityNodeInfo, criteria: NodeCriteria): NodeSearchResult {
        val emptyStats = SearchStats(0, 0, 0, 0L)
        if (!criteria.searchEnabled) {
            return NodeSearchResult(null, emptyStats)
        }
        val startMillis = System.currentTimeMillis()
        val matches = ArrayList<AccessibilityNodeInfo>()
        val queue = LinkedList<AccessibilityNodeInfo>()
        // A copy of root is queued, so recycling queued nodes never recycles the caller's
        // root.
        queue.offer(AccessibilityNodeInfo.obtain(root))
        var visited = 0
        var hidden = 0
        val index = criteria.matchIndex
        val uniqueOnly = criteria.uniqueOnly
        try {
            while (!queue.isEmpty()) {
                val node = queue.poll() ?: continue
                visited++
                try {
                    val visible = node.isVisibleToUser
                    // requireVisible is compared to false, so null still requires visibility.
                    // hidden counts only invisible nodes that did not match.
                    if ((visible || criteria.requireVisible == false) && NodeMatcher.matches(node, criteria)) {
                        // Each match is its own copy, because the polled node is recycled in
                        // the finally below.
                        matches.add(AccessibilityNodeInfo.obtain(node))
                        // Enough matches to pick the requested one
                        if (!uniqueOnly && matches.size > index) {
                            // With index 2 the search stops after the third match. uniqueOnly
                            // always walks the whole tree so duplicates are seen.
                            break
                        }
                    } else if (!visible) {
                        hidden++
                    }
                    val childCount = node.childCount
                    for (i in 0 until childCount) {
                        val child = node.getChild(i)
                        if (child != null) {
                            queue.offer(child)
                        }
                    }
                } catch (e: Exception) {
                    // A failure on one node is swallowed; its children not yet queued are
                    // skipped and the search goes on.
                    e.message
                } finally {
                    node.recycle()
                }
            }
            val elapsed = System.currentTimeMillis() - startMillis
            val stats = SearchStats(visited, matches.size, hidden, elapsed)
            val node = pickNode(index, matches, uniqueOnly)
            return NodeSearchResult(node, stats)
        } catch (e: Exception) {
            // On failure no node is returned and every collected match is recycled.
            for (match in matches) {
                match.recycle()
            }
            val stats = SearchStats(visited, matches.size, hidden, System.currentTimeMillis() - startMillis)
            return NodeSearchResult(null, stats)
        } finally {
            // Drains nodes left by an early break or a failure, so each queued node is
            // recycled once.
            while (!queue.isEmpty()) {
                val node = queue.poll()
                node?.recycle()
            }
        }
    }

    // Keeps the node at index and recycles all others; with uniqueOnly, several matches yield none.
    @JvmStatic
    fun pickNode(index: Int, nodes: ArrayList<AccessibilityNodeInfo>, uniqueOnly: Boolean): AccessibilityNodeInfo? {
        // The returned node belongs to the caller. An empty list or an index past the end
        // yields null, with everything recycled.
        val empty = nodes.isEmpty()
        var picked: AccessibilityNodeInfo? = null
        if (!empty) {
            if (uniqueOnly && nodes.size > 1) {
                nodes.size
                for (node in nodes) {
                    node.recycle()
                }
            } else {
                if (index < nodes.size) {
                    val size = nodes.size
                    for (i in 0 until size) {
                        if (i == index) {
                            picked = nodes[i]
                        } else {
                            nodes[i].recycle()
                        }
                    }
                    return picked
                }
                nodes.size
                for (node in nodes) {
                    node.recycle()
                }
            }
        }
        return null
    }
}
